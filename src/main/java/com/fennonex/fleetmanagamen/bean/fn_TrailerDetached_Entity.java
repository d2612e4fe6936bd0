/*
 * Holds one event row: a sequence number, device and vehicle identifiers, a timestamp, an address,
 * a driver name, an event number, and latitude and longitude strings. It can be created empty,
 * leaving no at 0 and all strings null, or filled completely by the nine-argument constructor.
 * Setters can change any field later, and no value is parsed or validated.
 */
package com.fennonex.fleetmanagamen.bean;

public class fn_TrailerDetached_Entity {

    private int no;
    private String deviceid;

    private String Vehicleno;

    private String gpsdatetime;
    private String gaddress;
    private String drivername;
    /**
     * eventno is a String, so it is stored and compared as text; "07" and "7" stay different
     * values.
     */
    private String eventno;
    private String latitude;
    private String longitude;

    public fn_TrailerDetached_Entity() {
    }

    /**
     * Eight String parameters follow no in declared field order. Since they share a type, swapping
     * latitude and longitude compiles silently.
     */
    public fn_TrailerDetached_Entity(int no, String deviceid, String vehicleno, String gpsdatetime, String gaddress, String drivername, String eventno, String latitude, String longitude) {
        this.no = no;
        this.deviceid = deviceid;
        Vehicleno = vehicleno;
        this.gpsdatetime = gpsdatetime;
        this.gaddress = gaddress;
        this.drivername = drivername;
        this.eventno = eventno;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getVehicleno() {
        return Vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        Vehicleno = vehicleno;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getGpsdatetime() {
        return gpsdatetime;
    }

    public void setGpsdatetime(String gpsdatetime) {
        this.gpsdatetime = gpsdatetime;
    }

    public String getGaddress() {
        return gaddress;
    }

    public void setGaddress(String gaddress) {
        this.gaddress = gaddress;
    }

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getEventno() {
        return eventno;
    }

    public void setEventno(String eventno) {
        this.eventno = eventno;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
