/*
 * Plain mutable record with the same current_id, column, data_type, value and lock_row fields as
 * LiveTracking_Final_Postion_Entity, plus a vehicleno string; every accessor stores or returns its
 * field unchanged.
 */
package com.pelmeria.entity;

public class fn_Vehicle_Entity {

    private int current_id;
    private String column;
    private int data_type;
    private String value;
    private int lock_row;
    /**
     * vehicleno is the only field beyond the shared five and starts as null; lock_row here is an
     * int, unlike the string lock_row of fn_GetLiveTracking_Entity.
     */
    private String vehicleno;


    public int getCurrent_id() {
        return current_id;
    }

    public void setCurrent_id(int current_id) {
        this.current_id = current_id;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getLock_row() {
        return lock_row;
    }

    public void setLock_row(int lock_row) {
        this.lock_row = lock_row;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }
}
