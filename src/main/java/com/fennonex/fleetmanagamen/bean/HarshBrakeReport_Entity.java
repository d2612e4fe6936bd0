/*
 * Holds one harsh-brake report row: a sequence number, device identifier, GPS date-time, speed, a
 * state_one value, an address and coordinates, all as Strings except the number. It is built
 * either with all eight values in order, or empty and then filled by setters. Getters return
 * exactly what was stored.
 */
package com.fennonex.fleetmanagamen.bean;

public class HarshBrakeReport_Entity {
    private int no;
    private String deviceid;
    private String gpsdatetime;
    /**
     * Speed is text, so any comparison or threshold check needs the reader to parse it.
     */
    private String speed;
    private String state_one;
    private String gaddress;
    private String latitude;
    private String longitude;

    public HarshBrakeReport_Entity() {
    }

    /**
     * Every field name is lowercase and identical to its parameter, so each assignment below needs
     * this; dropping it would leave that field null or 0. Arguments are positional, so swapping
     * latitude and longitude still compiles.
     */
    public HarshBrakeReport_Entity(int no, String deviceid, String gpsdatetime, String speed, String state_one, String gaddress, String latitude, String longitude) {
        this.no = no;
        this.deviceid = deviceid;
        this.gpsdatetime = gpsdatetime;
        this.speed = speed;
        this.state_one = state_one;
        this.gaddress = gaddress;
        this.latitude = latitude;
        this.longitude = longitude;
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
