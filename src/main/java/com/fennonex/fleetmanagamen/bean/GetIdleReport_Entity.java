/*
 * Holds one idle report row: a sequence number, device and vehicle identifiers, enter and exit
 * values, an address, coordinates, idle time, fuel and idle cost, all as text except the number.
 * It is filled either positionally through the eleven-argument constructor or through setters
 * after the no-argument one. Getters return the stored values unchanged.
 */
package com.fennonex.fleetmanagamen.bean;

public class GetIdleReport_Entity {
    private int No;
    private String Did;
    private String vehicleno;
    private String Enter;
    private String Exit;
    private String Gaddress;
    /**
     * Latitude and Longitude are kept as Strings and never parsed here, so converting them to
     * numbers and handling empty or null text falls to the caller.
     */
    private String Latitude;
    private String Longitude;
    private String IdleTime;
    private String Fuel;
    private String IdleCost;

    public GetIdleReport_Entity() {
    }

    /**
     * Ten String arguments in a row mean that a swapped pair, such as enter and exit or latitude
     * and longitude, still compiles and stores the values in the wrong fields.
     */
    public GetIdleReport_Entity(int no, String did, String vehicleno, String enter, String exit, String gaddress, String latitude, String longitude, String idleTime, String fuel, String idleCost) {
        No = no;
        Did = did;
        // The lowercase field vehicleno matches its parameter, so this is needed to avoid
        // assigning the parameter to itself.
        this.vehicleno = vehicleno;
        Enter = enter;
        Exit = exit;
        Gaddress = gaddress;
        Latitude = latitude;
        Longitude = longitude;
        IdleTime = idleTime;
        Fuel = fuel;
        IdleCost = idleCost;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }
    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public String getDid() {
        return Did;
    }

    public void setDid(String did) {
        Did = did;
    }

    public String getEnter() {
        return Enter;
    }

    public void setEnter(String enter) {
        Enter = enter;
    }

    public String getExit() {
        return Exit;
    }

    public void setExit(String exit) {
        Exit = exit;
    }

    public String getGaddress() {
        return Gaddress;
    }

    public void setGaddress(String gaddress) {
        Gaddress = gaddress;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getIdleTime() {
        return IdleTime;
    }

    public void setIdleTime(String idleTime) {
        IdleTime = idleTime;
    }

    public String getFuel() {
        return Fuel;
    }

    public void setFuel(String fuel) {
        Fuel = fuel;
    }

    public String getIdleCost() {
        return IdleCost;
    }

    public void setIdleCost(String idleCost) {
        IdleCost = idleCost;
    }
}
