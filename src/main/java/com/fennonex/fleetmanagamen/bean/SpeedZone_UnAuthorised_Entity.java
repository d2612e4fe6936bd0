/*
 * Holds one speed-zone report row: a sequence number, device identifier, GPS date-time, address,
 * speed zone, speed and vehicle number, all as Strings except the number. It is filled through the
 * seven-argument constructor or through setters after the empty one. Getters return the stored
 * values unchanged.
 */
package com.fennonex.fleetmanagamen.bean;

public class SpeedZone_UnAuthorised_Entity {
    private int No;
    private String DeviceID;
    private String GpsDatetime;
    private String Gaddress;
    private String Speed;
    private String Vehicle_no;
    private String SpeedZone;

    public SpeedZone_UnAuthorised_Entity() {
    }

    /**
     * speedZone comes before speed and vehicle_no comes last, unlike the field order. Since speed
     * and speedZone are both Strings, swapping them still compiles and stores each in the other's
     * field.
     */
    public SpeedZone_UnAuthorised_Entity(int no, String deviceID, String gpsDatetime, String gaddress, String speedZone, String speed, String vehicle_no) {
        No = no;
        DeviceID = deviceID;
        GpsDatetime = gpsDatetime;
        Gaddress = gaddress;
        SpeedZone = speedZone;
        Speed = speed;
        Vehicle_no = vehicle_no;
    }

    public String getVehicle_no() {
        return Vehicle_no;
    }

    public void setVehicle_no(String vehicle_no) {
        Vehicle_no = vehicle_no;
    }
    public String getSpeedZone() {
        return SpeedZone;
    }

    public void setSpeedZone(String speedZone) {
        SpeedZone = speedZone;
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

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }
}
