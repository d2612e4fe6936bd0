/*
 * Holds one maintenance alert entry: a device identifier, a maintenance name and type, a from date
 * and a to date, and a vehicle number, all as Strings. With no constructor declared, it starts
 * with every field null and is filled only through setters.
 */
package com.fennonex.fleetmanagamen.bean;

public class MaintenanceAlerts {
    private String DeviceID;
    private String MaintenanceName;
    private String MaintenanceType;
    /**
     * FromDate and ToDate are plain text; nothing here checks that they parse or that one comes
     * before the other.
     */
    private String FromDate;
    private String ToDate;
    private String vehicleno;

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getMaintenanceName() {
        return MaintenanceName;
    }

    public void setMaintenanceName(String maintenanceName) {
        MaintenanceName = maintenanceName;
    }

    public String getMaintenanceType() {
        return MaintenanceType;
    }

    public void setMaintenanceType(String maintenanceType) {
        MaintenanceType = maintenanceType;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }
}
