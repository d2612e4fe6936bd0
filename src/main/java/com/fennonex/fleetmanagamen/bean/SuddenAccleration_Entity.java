/*
 * Holds one event record for a vehicle: a sequence number, device and vehicle identifiers, a
 * timestamp, a speed, a state value, an address, and a position split into latitude and longitude
 * strings. An instance built with the empty constructor has no at 0 and every string null; the
 * nine-argument constructor fills everything at once. Setters can change any field afterward.
 */
package com.fennonex.fleetmanagamen.bean;

public class SuddenAccleration_Entity {

    /**
     * no is the only int field and holds whatever the caller passes; nothing here assigns or
     * checks it.
     */
    private int no;
    private String deviceid;
    private String Vehicleno;
    private String gpsdatetime;
    private String speed;
    private String state_one;
    private String gaddress;
    /**
     * Latitude and longitude stay as strings, so a caller wanting a map point must parse them, for
     * example "3.1" to 3.1, and must handle text that is not a number.
     */
    private String latitude;
    private String longitude;

    public SuddenAccleration_Entity() {
    }

    public SuddenAccleration_Entity(int no, String deviceid, String vehicleno, String gpsdatetime, String speed, String state_one, String gaddress, String latitude, String longitude) {
        this.no = no;
        this.deviceid = deviceid;
        Vehicleno = vehicleno;
        this.gpsdatetime = gpsdatetime;
        this.speed = speed;
        this.state_one = state_one;
        this.gaddress = gaddress;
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

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getState_one() {
        return state_one;
    }

    public void setState_one(String state_one) {
        this.state_one = state_one;
    }

    public String getGaddress() {
        return gaddress;
    }

    public void setGaddress(String gaddress) {
        this.gaddress = gaddress;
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
