/*
 * Holds one record made of a key number, device and vehicle identifiers, start and end times and
 * positions, and a total time, all except the key as Strings. There are three constructors: an
 * empty one, an eight-argument one that sets every field, and a seven-argument one that sets every
 * field except Vehicleno.
 */
package com.fennonex.fleetmanagamen.bean;

public class DtMaintenance_Entity {
    private int No;// 数据库主键号
    private String Did;// 设备号
    private String Vehicleno; // 车牌号
    private String StartTime; // 行程开始时间
    private String StartPos; // 行程开始位置
    private String EndTime; // 行程结束时间
    private String EndPos;// 行程结束位置
    /**
     * TotoalTime is stored as supplied and is never derived from StartTime and EndTime.
     */
    private String TotoalTime;// 行程总时间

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

    public String getVehicleno() {
        return Vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        Vehicleno = vehicleno;
    }

    /**
     * Here vehicleno is third, matching field order, whereas in DtJourney and DtAlert_Entity it
     * comes last. Java picks between this overload and the seven-argument one purely by argument
     * count, so an int followed by seven Strings selects this constructor.
     */
    public DtMaintenance_Entity(int no, String did, String vehicleno, String startTime, String startPos, String endTime, String endPos, String totoalTime) {
        super();
        No = no;
        Did = did;
        Vehicleno = vehicleno;
        StartTime = startTime;
        StartPos = startPos;
        EndTime = endTime;
        EndPos = endPos;
        TotoalTime = totoalTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getStartPos() {
        return StartPos;
    }

    public void setStartPos(String startPos) {
        StartPos = startPos;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getEndPos() {
        return EndPos;
    }

    public void setEndPos(String endPos) {
        EndPos = endPos;
    }

    public String getTotoalTime() {
        return TotoalTime;
    }

    public void setTotoalTime(String totoalTime) {
        TotoalTime = totoalTime;
    }

    /**
     * No reads 0 and every String is null until set.
     */
    public DtMaintenance_Entity() {
        super();
    }

    /**
     * This overload leaves Vehicleno null. A record built with (1, "D1", start, startPos, end,
     * endPos, total) needs a later setVehicleno call if a vehicle number is wanted.
     */
    public DtMaintenance_Entity(int no, String did, String startTime, String startPos, String endTime, String endPos, String totoalTime) {
        super();
        No = no;
        Did = did;
        StartTime = startTime;
        StartPos = startPos;
        EndTime = endTime;
        EndPos = endPos;
        TotoalTime = totoalTime;
    }
}
