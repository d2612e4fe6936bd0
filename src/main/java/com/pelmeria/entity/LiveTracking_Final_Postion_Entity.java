/*
 * Plain mutable record of five values (an integer current_id, a column name, an integer data_type,
 * a string value and an integer lock_row), each exposed through one getter and one setter that
 * store and return it unchanged, with no validation or derived state.
 */
package com.pelmeria.entity;

public class LiveTracking_Final_Postion_Entity {


    private int current_id;
    private String column;
    private int data_type;
    private String value;
    private int lock_row;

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
}
