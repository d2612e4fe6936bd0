/*
 * Carries one tire reading for a device and vehicle: a timestamp string, a tire label, a pressure
 * and a temperature, all as plain strings with no parsing or checks. It can be built empty and
 * filled by setters, or built in one call through the six-argument constructor.
 */
package com.fennonex.fleetmanagamen.bean;

public class SubTpms_Entity {

    private String DeviceID;
    private String Vehicleno;
    private String GpsDatetime;
    private String Tire ;
    private String Pressure ;
    private String Temperature ;

    public SubTpms_Entity() {
    }

    /**
     * All six parameters are String, so the compiler cannot catch swapped arguments; pass them in
     * the order device, vehicle, timestamp, tire, pressure, temperature.
     */
    public SubTpms_Entity(String deviceID, String vehicleno, String gpsDatetime, String tire, String pressure, String temperature) {
        DeviceID = deviceID;
        Vehicleno = vehicleno;
        GpsDatetime = gpsDatetime;
        Tire = tire;
        Pressure = pressure;
        Temperature = temperature;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getGpsDatetime() {
        return GpsDatetime;
    }

    public void setGpsDatetime(String gpsDatetime) {
        GpsDatetime = gpsDatetime;
    }

    public String getTire() {
        return Tire;
    }

    public void setTire(String tire) {
        Tire = tire;
    }

    public String getPressure() {
        return Pressure;
    }

    public void setPressure(String pressure) {
        Pressure = pressure;
    }

    public String getTemperature() {
        return Temperature;
    }

    public void setTemperature(String temperature) {
        Temperature = temperature;
    }

    public String getVehicleno() {
        return Vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        Vehicleno = vehicleno;
    }
}
