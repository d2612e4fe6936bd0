/*
 * Pairs a GPS date-time String with a Data String as a plain bean, plus an int no that callers set
 * separately.
 */
package com.fennonex.fleetmanagamen.bean;

public class GetEngineTemperature_Entity {
    private String GPSDateTime;
    private String Data;
    private int no;


    public GetEngineTemperature_Entity() {
    }

    /**
     * Leaves no at 0; it can only change through setNo.
     */
    public GetEngineTemperature_Entity(String GPSDateTime, String data) {
        this.GPSDateTime = GPSDateTime;
        Data = data;
    }

    public String getGPSDateTime() {
        return GPSDateTime;
    }

    public void setGPSDateTime(String GPSDateTime) {
        this.GPSDateTime = GPSDateTime;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }
}
