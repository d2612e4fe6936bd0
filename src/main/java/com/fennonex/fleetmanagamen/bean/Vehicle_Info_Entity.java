/*
 * A plain bean of three strings and an int flag, with getters and setters that read and write the
 * fields directly and make no checks.
 */
package com.fennonex.fleetmanagamen.bean;

/**
 * A row of vehicle_info: the vehicle, its owner and whether it is ticked (1) or not (0).
 */
public class Vehicle_Info_Entity {

    private String deviceid;
    private String vehicleno;
    private String userid;
    /**
     * A new object leaves this at the int default 0, which reads as not ticked.
     */
    private int checked;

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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
