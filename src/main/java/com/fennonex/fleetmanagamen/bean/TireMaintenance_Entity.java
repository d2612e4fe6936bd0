/*
 * Holds one tire maintenance record for a vehicle: identifiers, a creation string, the tire
 * position and number, a maintenance mileage, a remark, and odometer and run-time readings. Every
 * value is a String with no parsing, so any comparison between readings is left to callers. It can
 * be created empty, with every field null, or filled in one step by the eleven-argument
 * constructor; after that, any setter can change a field.
 */
package com.fennonex.fleetmanagamen.bean;

public class TireMaintenance_Entity {

    private String DeviceID;
    private String Vehicleno;
    private String CreateIn;
    private String TireLocation;
    private String TireNo;
    /**
     * Mileage, odometer and run-time values are all text. A caller that compares them must parse
     * both sides; for example, "15200" and "12000" give a difference of 3200. This class neither
     * does that work nor checks that the strings are numeric.
     */
    private String MaintenanceMileage;
    private String Remark;
    private String StartOdometer;
    private String MaintenanceRunTime;
    private String CurrentRunTime;
    private String CurrentOdometer;

    public TireMaintenance_Entity() {
    }

    /**
     * Because there are eleven String parameters in a row, swapped arguments still compile. The
     * assignments follow the declared field order.
     */
    public TireMaintenance_Entity(String deviceID, String vehicleno, String createIn, String tireLocation, String tireNo, String maintenanceMileage, String remark, String startOdometer, String maintenanceRunTime, String currentRunTime, String currentOdometer) {
        DeviceID = deviceID;
        Vehicleno = vehicleno;
        CreateIn = createIn;
        TireLocation = tireLocation;
        TireNo = tireNo;
        MaintenanceMileage = maintenanceMileage;
        Remark = remark;
        StartOdometer = startOdometer;
        MaintenanceRunTime = maintenanceRunTime;
        CurrentRunTime = currentRunTime;
        CurrentOdometer = currentOdometer;
    }

    public String getVehicleno() {
        return Vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        Vehicleno = vehicleno;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getCreateIn() {
        return CreateIn;
    }

    public void setCreateIn(String createIn) {
        CreateIn = createIn;
    }

    public String getTireLocation() {
        return TireLocation;
    }

    public void setTireLocation(String tireLocation) {
        TireLocation = tireLocation;
    }

    public String getTireNo() {
        return TireNo;
    }

    public void setTireNo(String tireNo) {
        TireNo = tireNo;
    }

    public String getMaintenanceMileage() {
        return MaintenanceMileage;
    }

    public void setMaintenanceMileage(String maintenanceMileage) {
        MaintenanceMileage = maintenanceMileage;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getStartOdometer() {
        return StartOdometer;
    }

    public void setStartOdometer(String startOdometer) {
        StartOdometer = startOdometer;
    }

    public String getMaintenanceRunTime() {
        return MaintenanceRunTime;
    }

    public void setMaintenanceRunTime(String maintenanceRunTime) {
        MaintenanceRunTime = maintenanceRunTime;
    }

    public String getCurrentRunTime() {
        return CurrentRunTime;
    }

    public void setCurrentRunTime(String currentRunTime) {
        CurrentRunTime = currentRunTime;
    }

    public String getCurrentOdometer() {
        return CurrentOdometer;
    }

    public void setCurrentOdometer(String currentOdometer) {
        CurrentOdometer = currentOdometer;
    }
}
