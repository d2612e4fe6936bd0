package com.fennonex.fleetmanagamen.bean;

/**
 * One row of the address list: a vehicle's position record (its _id in the live or history
 * final-position table), the time and the address text.
 */
public class Vehicle_Location_Entity {

    private String current_id;
    private String deviceid;
    private String vehicleno;
    private String gpsdatetime;
    private String address;

    public String getCurrent_id() {
        return current_id;
    }

    public void setCurrent_id(String current_id) {
        this.current_id = current_id;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public String getGpsdatetime() {
        return gpsdatetime;
    }

    public void setGpsdatetime(String gpsdatetime) {
        this.gpsdatetime = gpsdatetime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
