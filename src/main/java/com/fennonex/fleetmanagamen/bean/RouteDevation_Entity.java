/*
 * Holds one route-deviation event row: a sequence number, device identifier, vehicle number, GPS
 * date-time, address, a State_one value, speed and an event text. It is filled either through the
 * eight-argument constructor or through setters after the empty one. Getters return the stored
 * values unchanged.
 */
package com.fennonex.fleetmanagamen.bean;

public class RouteDevation_Entity {
    private int No;
    private String DeviceID;
    private String GpsDatetime;
    private String Gaddress;
    private String State_one;
    private String Speed;
    private String Vehicle_no;
    private String Event;

    public RouteDevation_Entity() {
    }

    /**
     * Parameter order differs from field order: vehicle_no comes third, right after deviceID,
     * although the field is declared near the end, so callers must follow this parameter list. All
     * arguments but the first are Strings, so a misplaced argument still compiles.
     */
    public RouteDevation_Entity(int no, String deviceID, String vehicle_no, String gpsDatetime, String gaddress, String stateOne, String speed, String event) {
        No = no;
        DeviceID = deviceID;
        Vehicle_no = vehicle_no;
        GpsDatetime = gpsDatetime;
        Gaddress = gaddress;
        State_one = stateOne;
        Speed = speed;
        Event = event;
    }


    public String getVehicle_no() {
        return Vehicle_no;
    }

    public void setVehicle_no(String vehicle_no) {
        Vehicle_no = vehicle_no;
    }


    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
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

    public String getGaddress() {
        return Gaddress;
    }

    public void setGaddress(String gaddress) {
        Gaddress = gaddress;
    }

    public String getState_one() {
        return State_one;
    }

    public void setState_one(String stateOne) {
        State_one = stateOne;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getEvent() {
        return Event;
    }

    public void setEvent(String event) {
        Event = event;
    }
}
