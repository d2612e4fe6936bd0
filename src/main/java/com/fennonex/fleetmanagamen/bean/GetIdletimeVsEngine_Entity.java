/*
 * Holds one date-time with two data Strings and an int no. With no constructor declared, it starts
 * with null Strings and no at 0, and every value comes in through a setter.
 */
package com.fennonex.fleetmanagamen.bean;

public class GetIdletimeVsEngine_Entity {

    private int no ;
    private String DateTime;
    private String Data;
    private String Data2;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getData2() {
        return Data2;
    }

    public void setData2(String data2) {
        Data2 = data2;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
