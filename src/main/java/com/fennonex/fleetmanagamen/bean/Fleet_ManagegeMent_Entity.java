/*
 * Holds one row of vehicle summary figures as a plain mutable bean: an int sequence value and
 * thirty-one String values naming a device, vehicle, time and driver and carrying distance,
 * timing, fuel, cost, speed and event-count figures. Values go in through the all-arguments
 * constructor, or through the no-argument constructor followed by setters. Getters hand back
 * exactly what was stored. Nothing is parsed, validated or derived here, so figures that look
 * numeric stay as text, and any conversion happens in the code that fills or reads the object.
 */
package com.fennonex.fleetmanagamen.bean;

public class Fleet_ManagegeMent_Entity {
    /**
     * The only non-String field; it stays 0 when the no-argument constructor is used and setNo is
     * never called.
     */
    private int no;
    private String Deviceid;
    private String Vehicleno;
    private String DateTime;
    private String Driver;
    private String Distance;
    private String Duration;
    private String Runtime;
    private String Idletime;
    private String Stoptime;
    /**
     * Fuelcost, Idlecost and Price are independent text values; nothing here computes a cost from
     * a price or a fuel figure, so changing one leaves the others as they were.
     */
    private String Fuelcost;
    private String Idlecost;
    /**
     * Literkm and Kmliter are stored side by side but never derived from each other, so setting
     * one does not update the other.
     */
    private String Literkm;
    private String Kmliter;
    private String costkm;
    private String Maxspeed;
    private String Avrspeed;
    /**
     * The counters from here through Unauthorisedcount are Strings, so "0", an empty string and
     * null all stay distinct; a reader that adds or compares them has to parse them first.
     */
    private String overspeedcount;
    private String Harshbreakcount;
    private String Suddenaccecount;
    private String Fueltheftcount;
    private String Crashcount;
    private String Soscount;
    private String Powercutcount;
    private String Gpsunplugcount;
    private String Gsmunplugcount;
    private String Routedevcount;
    private String Unauthorisedcount;
    private String Refuel;
    private String IdleHr;
    private String Price;
    private String OilName;

    /**
     * Arguments are positional and all but the first are Strings, so passing two of them in
     * swapped order still compiles and stores each value in the wrong field; the parameter order
     * matches the field declaration order from no through oilName.
     */
    public Fleet_ManagegeMent_Entity(int no, String deviceid, String vehicleno, String dateTime,
                                     String driver, String distance, String duration, String runtime,
                                     String idletime, String stoptime, String fuelcost, String idlecost,
                                     String literkm, String kmliter, String costkm, String maxspeed,
                                     String avrspeed, String overspeedcount, String harshbreakcount,
                                     String suddenaccecount, String fueltheftcount, String crashcount,
                                     String soscount, String powercutcount, String gpsunplugcount,
                                     String gsmunplugcount, String routedevcount, String unauthorisedcount,
                                     String refuel, String idleHr, String price, String oilName) {
        this.no = no;
        // Assignments without this work here because the capitalised field name differs from the
        // lowercase parameter.
        Deviceid = deviceid;
        Vehicleno = vehicleno;
        DateTime = dateTime;
        Driver = driver;
        Distance = distance;
        Duration = duration;
        Runtime = runtime;
        Idletime = idletime;
        Stoptime = stoptime;
        Fuelcost = fuelcost;
        Idlecost = idlecost;
        Literkm = literkm;
        Kmliter = kmliter;
        // The field and the parameter share the lowercase name costkm, so this is required;
        // without it the parameter would be assigned to itself and the field would stay null. The
        // same holds for no and overspeedcount.
        this.costkm = costkm;
        Maxspeed = maxspeed;
        Avrspeed = avrspeed;
        this.overspeedcount = overspeedcount;
        Harshbreakcount = harshbreakcount;
        Suddenaccecount = suddenaccecount;
        Fueltheftcount = fueltheftcount;
        Crashcount = crashcount;
        Soscount = soscount;
        Powercutcount = powercutcount;
        Gpsunplugcount = gpsunplugcount;
        Gsmunplugcount = gsmunplugcount;
        Routedevcount = routedevcount;
        Unauthorisedcount = unauthorisedcount;
        Refuel = refuel;
        IdleHr=idleHr;
        Price=price;
        OilName=oilName;
    }

    /**
     * Returns the stored reference as is, which is null after the no-argument constructor until
     * setVehicleno runs; every other getter below behaves the same way for its own field.
     */
    public String getVehicleno() {
        return Vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        Vehicleno = vehicleno;
    }

    /**
     * Leaves every String field null and no at 0, so callers that use this path must set each
     * field they later read.
     */
    public Fleet_ManagegeMent_Entity() {
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getDeviceid() {
        return Deviceid;
    }

    public void setDeviceid(String deviceid) {
        Deviceid = deviceid;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getDriver() {
        return Driver;
    }

    public void setDriver(String driver) {
        Driver = driver;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getRuntime() {
        return Runtime;
    }

    public void setRuntime(String runtime) {
        Runtime = runtime;
    }

    public String getIdletime() {
        return Idletime;
    }

    public void setIdletime(String idletime) {
        Idletime = idletime;
    }

    public String getStoptime() {
        return Stoptime;
    }

    public void setStoptime(String stoptime) {
        Stoptime = stoptime;
    }

    public String getFuelcost() {
        return Fuelcost;
    }

    public void setFuelcost(String fuelcost) {
        Fuelcost = fuelcost;
    }

    public String getIdlecost() {
        return Idlecost;
    }

    public void setIdlecost(String idlecost) {
        Idlecost = idlecost;
    }

    public String getLiterkm() {
        return Literkm;
    }

    public void setLiterkm(String literkm) {
        Literkm = literkm;
    }

    public String getKmliter() {
        return Kmliter;
    }

    public void setKmliter(String kmliter) {
        Kmliter = kmliter;
    }

    public String getCostkm() {
        return costkm;
    }

    /**
     * Setters replace the value without any check, so an object can be changed field by field
     * after construction, and no rule links related fields such as costkm with Distance or
     * Fuelcost.
     */
    public void setCostkm(String costkm) {
        this.costkm = costkm;
    }

    public String getMaxspeed() {
        return Maxspeed;
    }

    public void setMaxspeed(String maxspeed) {
        Maxspeed = maxspeed;
    }

    public String getAvrspeed() {
        return Avrspeed;
    }

    public void setAvrspeed(String avrspeed) {
        Avrspeed = avrspeed;
    }

    public String getOverspeedcount() {
        return overspeedcount;
    }

    public void setOverspeedcount(String overspeedcount) {
        this.overspeedcount = overspeedcount;
    }

    public String getHarshbreakcount() {
        return Harshbreakcount;
    }

    public void setHarshbreakcount(String harshbreakcount) {
        Harshbreakcount = harshbreakcount;
    }

    public String getSuddenaccecount() {
        return Suddenaccecount;
    }

    public void setSuddenaccecount(String suddenaccecount) {
        Suddenaccecount = suddenaccecount;
    }

    public String getFueltheftcount() {
        return Fueltheftcount;
    }

    public void setFueltheftcount(String fueltheftcount) {
        Fueltheftcount = fueltheftcount;
    }

    public String getCrashcount() {
        return Crashcount;
    }

    public void setCrashcount(String crashcount) {
        Crashcount = crashcount;
    }

    public String getSoscount() {
        return Soscount;
    }

    public void setSoscount(String soscount) {
        Soscount = soscount;
    }

    public String getPowercutcount() {
        return Powercutcount;
    }

    public void setPowercutcount(String powercutcount) {
        Powercutcount = powercutcount;
    }

    public String getGpsunplugcount() {
        return Gpsunplugcount;
    }

    public void setGpsunplugcount(String gpsunplugcount) {
        Gpsunplugcount = gpsunplugcount;
    }

    public String getGsmunplugcount() {
        return Gsmunplugcount;
    }

    public void setGsmunplugcount(String gsmunplugcount) {
        Gsmunplugcount = gsmunplugcount;
    }

    public String getRoutedevcount() {
        return Routedevcount;
    }

    public void setRoutedevcount(String routedevcount) {
        Routedevcount = routedevcount;
    }

    public String getUnauthorisedcount() {
        return Unauthorisedcount;
    }

    public void setUnauthorisedcount(String unauthorisedcount) {
        Unauthorisedcount = unauthorisedcount;
    }

    public String getRefuel() {
        return Refuel;
    }

    public void setRefuel(String refuel) {
        Refuel = refuel;
    }

    public String getIdleHr() {
        return IdleHr;
    }

    public void setIdleHr(String idleHr) {
        IdleHr = idleHr;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getOilName() {
        return OilName;
    }

    /**
     * OilName is set either by the constructor's last argument or here.
     */
    public void setOilName(String oilName) {
        OilName = oilName;
    }
}
