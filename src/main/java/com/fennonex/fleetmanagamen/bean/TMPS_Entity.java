/*
 * Holds one listed event for a vehicle: a sequence number, device and vehicle identifiers, a
 * timestamp, a speed, a location string and an event string. An empty instance has no at 0 and
 * every string null. The seven-argument constructor sets them all in one call, and setters replace
 * single fields.
 */
package com.fennonex.fleetmanagamen.bean;

public class TMPS_Entity {

    private int no;
    private String DeviceID;
    private String Vehicleno;
    private String GpsDatetime;
    private String Speed;
    /**
     * Location is a single string rather than separate coordinates, so it is stored and returned
     * as given without being split or parsed.
     */
    private String Location;
    private String Event;

    public TMPS_Entity() {
    }

    public TMPS_Entity(int no, String deviceID, String vehicleno, String gpsDatetime, String speed, String location, String event) {
        this.no = no;
        DeviceID = deviceID;
        Vehicleno = vehicleno;
        GpsDatetime = gpsDatetime;
        Speed = speed;
        Location = location;
        Event = event;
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

    public String getGpsDatetime() {
        return GpsDatetime;
    }

    public void setGpsDatetime(String gpsDatetime) {
        GpsDatetime = gpsDatetime;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getEvent() {
        return Event;
    }

    public void setEvent(String event) {
        Event = event;
    }
}
