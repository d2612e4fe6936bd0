/*
 * Holds one per-vehicle summary row: a sequence number, device and vehicle identifiers, and a set
 * of count and total values, each kept as a String. An empty instance has no at 0 and every other
 * field null. The nineteen-argument constructor assigns all of them at once in declared order, and
 * setters replace single values. No value is summed, parsed or checked here.
 */
package com.fennonex.fleetmanagamen.bean;

public class Vialation_Entity {

    /**
     * no is a plain int that defaults to 0 when the empty constructor is used. Nothing here
     * numbers rows, so its value is whatever the caller supplied.
     */
    private int no;
    private String DeviceID;
    private String Vehicleno;

    /**
     * The counts are text, so a caller that totals them across rows must parse each one: "2" plus
     * "5" gives 7, whereas joining the strings directly would give "25".
     */
    private String SpeedCount;
    private String HarshBrakCount;
    private String HarshAccCount;
    private String TrialOffCount;
    private String PTOCount;
    private String BannerCount;
    private String Idle;
    private String TotalWork;
    private String Trave;

    /**
     * The group from ContinueCount to TotalDriver is set apart only by a blank line; this class
     * treats it the same way as the fields above.
     */
    private String ContinueCount;
    private String DriverCount;
    private String WorkCount;
    private String HwyCount;
    private String UnRoad;
    private String UnStop;
    private String TotalDriver;

    public Vialation_Entity() {
    }

    /**
     * After no and the two identifiers come sixteen String parameters in a fixed order that
     * matches the field declarations. Because they share a type, swapping two of them still
     * compiles and stores the values in the wrong fields without any error.
     */
    public Vialation_Entity(int no, String deviceID, String vehicleno, String speedCount, String harshBrakCount, String harshAccCount, String trialOffCount, String ptoCount, String bannerCount, String idle, String totalWork, String trave, String continueCount, String driverCount, String workCount, String hwyCount, String unRoad, String unStop, String totalDriver) {
        this.no = no;
        DeviceID = deviceID;
        Vehicleno = vehicleno;
        SpeedCount = speedCount;
        HarshBrakCount = harshBrakCount;
        HarshAccCount = harshAccCount;
        TrialOffCount = trialOffCount;
        PTOCount = ptoCount;
        BannerCount = bannerCount;
        Idle = idle;
        TotalWork = totalWork;
        Trave = trave;
        ContinueCount = continueCount;
        DriverCount = driverCount;
        WorkCount = workCount;
        HwyCount = hwyCount;
        UnRoad = unRoad;
        UnStop = unStop;
        TotalDriver = totalDriver;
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

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getSpeedCount() {
        return SpeedCount;
    }

    public void setSpeedCount(String speedCount) {
        SpeedCount = speedCount;
    }

    public String getHarshBrakCount() {
        return HarshBrakCount;
    }

    public void setHarshBrakCount(String harshBrakCount) {
        HarshBrakCount = harshBrakCount;
    }

    public String getHarshAccCount() {
        return HarshAccCount;
    }

    public void setHarshAccCount(String harshAccCount) {
        HarshAccCount = harshAccCount;
    }

    public String getTrialOffCount() {
        return TrialOffCount;
    }

    public void setTrialOffCount(String trialOffCount) {
        TrialOffCount = trialOffCount;
    }

    public String getPTOCount() {
        return PTOCount;
    }

    /**
     * setPTOCount names its parameter the same as the field, so this is needed; without it, the
     * parameter would be assigned to itself and the field left unchanged.
     */
    public void setPTOCount(String PTOCount) {
        this.PTOCount = PTOCount;
    }

    public String getBannerCount() {
        return BannerCount;
    }

    public void setBannerCount(String bannerCount) {
        BannerCount = bannerCount;
    }

    public String getIdle() {
        return Idle;
    }

    public void setIdle(String idle) {
        Idle = idle;
    }

    public String getTotalWork() {
        return TotalWork;
    }

    public void setTotalWork(String totalWork) {
        TotalWork = totalWork;
    }

    public String getTrave() {
        return Trave;
    }

    public void setTrave(String trave) {
        Trave = trave;
    }

    public String getContinueCount() {
        return ContinueCount;
    }

    public void setContinueCount(String continueCount) {
        ContinueCount = continueCount;
    }

    public String getDriverCount() {
        return DriverCount;
    }

    public void setDriverCount(String driverCount) {
        DriverCount = driverCount;
    }

    public String getWorkCount() {
        return WorkCount;
    }

    public void setWorkCount(String workCount) {
        WorkCount = workCount;
    }

    public String getHwyCount() {
        return HwyCount;
    }

    public void setHwyCount(String hwyCount) {
        HwyCount = hwyCount;
    }

    public String getUnRoad() {
        return UnRoad;
    }

    public void setUnRoad(String unRoad) {
        UnRoad = unRoad;
    }

    public String getUnStop() {
        return UnStop;
    }

    public void setUnStop(String unStop) {
        UnStop = unStop;
    }

    public String getTotalDriver() {
        return TotalDriver;
    }

    public void setTotalDriver(String totalDriver) {
        TotalDriver = totalDriver;
    }
}
