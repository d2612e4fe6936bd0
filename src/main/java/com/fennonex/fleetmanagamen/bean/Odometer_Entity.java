/*
 * Holds one odometer row per device: start and end times, start and end readings, a distance and a
 * vehicle number as Strings, plus an int no. With no constructor declared, every value arrives
 * through a setter, and unset Strings read back as null.
 */
package com.fennonex.fleetmanagamen.bean;

public class Odometer_Entity {
    private String Deviceid;
    private String starttime;
    private String endtime;
    private String startdis;
    /**
     * distance is stored on its own; nothing subtracts startdis from enddis, so the three values
     * agree only if the caller sets them that way.
     */
    private String distance;
    private String vehicleno;
    private String enddis;
    private int no;

    public String getDeviceid() {
        return Deviceid;
    }

    public void setDeviceid(String deviceid) {
        Deviceid = deviceid;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStartdis() {
        return startdis;
    }

    public void setStartdis(String startdis) {
        this.startdis = startdis;
    }

    public String getEnddis() {
        return enddis;
    }

    public void setEnddis(String enddis) {
        this.enddis = enddis;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }
}
