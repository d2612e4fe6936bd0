/*
 * Map-ready record of one tracked vehicle's latest reading: many public string fields, plus an int
 * speed and a LatLng position, each paired with a plain getter and setter. Implementing
 * ClusterItem lets the maps clustering utility group these records on a map, and it places each
 * one by getPosition, which reads only mPosition. mPosition is not derived from the latitude and
 * longitude strings, so a caller must build and set it, and changing latitude or longitude later
 * does not move the item. The fields are public, so code can also read and write them directly,
 * bypassing the accessors.
 */
package com.pelmeria.entity;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class fn_GetLiveTracking_Entity implements ClusterItem {

    /**
     * Every field is public and starts as null (or 0 for speed) until a setter or direct
     * assignment fills it; no accessor converts or checks the stored text.
     */
    public  String status;
    
    public String profilePhoto;

    public String ignition;
    public String engine;
    public String power;
    public String alert;
    public String arm;
    public String gpsdatetime;
    public String vehicleno;
    /**
     * latitude and longitude hold coordinates as text exactly as set; nothing in this class parses
     * them, so they and mPosition can drift apart if only one side is updated.
     */
    public String latitude;
    public String longitude;
    public String location;
    /**
     * speed is the only numeric reading here, so it defaults to 0 rather than null when never set.
     */
    public int speed;
    public String temperature;
    public String istemphigh;
    public String range;
    public String fuel;
    public String odometer;
    public String gsm;
    public String gps;
    public String mode;
    public String eventinfo;
    public String eventno;
    public String drivername;
    public String idleTime;
    public String totalacc;
    public String deviceid;
    public String vehicletype;
    public String maintenance;
    /**
     * nextMaintenanceDate and the later nextmaintenance field are separate, each with its own
     * accessor pair, so setting one leaves the other untouched.
     */
    public String nextMaintenanceDate;
    public String pto;
    public String trailer;
    public String battery;
    public String angle;
    public String tpms;
    public String twosim;
    public String companyname;
    public String mobileno;
    public String tel;
    public String email;
    public String nextmaintenance;
    /**
     * tpmsgpsdatetime is kept apart from gpsdatetime; each is set through its own setter, and
     * neither is updated by the other.
     */
    public String tpmsgpsdatetime;
    public String contact1mobile;
    public String brake;
    public String bleconnected;
    public String trailerno;
    public String userid;
    /**
     * lock_row is a String here, unlike the int lock_row of the other entity classes, so values
     * copied across must be converted by the caller.
     */
    public String lock_row;
    public String vin;
    /**
     * Position handed to the clustering library; read both by getmPosition and by the ClusterItem
     * getPosition, and written only through setmPosition or direct assignment.
     */
    public LatLng mPosition;
    public String dsw_profilePhoto;

    /**
     * Accessor for dsw_profilePhoto, a field separate from profilePhoto; its setter sits further
     * down among the other setters.
     */
    public String getDsw_profilePhoto() {
        return dsw_profilePhoto;
    }

    /**
     * batterylow is declared apart from the other fields but behaves the same: a public string
     * with a plain accessor pair.
     */
    public String batterylow;

    /**
     * Getters from here down return the stored field as is; none falls back to another field or
     * substitutes a default when the value is null.
     */
    public String getStatus() {
        return status;
    }

    public String getIgnition() {
        return ignition;
    }

    public String getEngine() {
        return engine;
    }

    public String getPower() {
        return power;
    }

    public String getAlert() {
        return alert;
    }

    public String getArm() {
        return arm;
    }

    public String getGpsdatetime() {
        return gpsdatetime;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLocation() {
        return location;
    }

    public int getSpeed() {
        return speed;
    }

    public String getFuel() {
        return fuel;
    }

    public String getOdometer() {
        return odometer;
    }

    public String getGsm() {
        return gsm;
    }

    public String getGps() {
        return gps;
    }

    public String getMode() {
        return mode;
    }

    public String getEventinfo() {
        return eventinfo;
    }

    public String getEventno() {
        return eventno;
    }

    public String getDrivername() {
        return drivername;
    }

    public String getIdleTime() {
        return idleTime;
    }

    public String getTotalacc() {
        return totalacc;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public String getMaintenance() {
        return maintenance;
    }

    public String getPto() {
        return pto;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getBattery() {
        return battery;
    }

    public String getAngle() {
        return angle;
    }

    public String getTpms() {
        return tpms;
    }

    public String getTwosim() {
        return twosim;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getNextmaintenance() {
        return nextmaintenance;
    }

    public String getTpmsgpsdatetime() {
        return tpmsgpsdatetime;
    }

    public String getContact1mobile() {
        return contact1mobile;
    }

    public String getBrake() {
        return brake;
    }

    public String getBleconnected() {
        return bleconnected;
    }

    public String getTrailerno() {
        return trailerno;
    }

    public String getUserid() {
        return userid;
    }

    public String getLock_row() {
        return lock_row;
    }

    public String getVin() {
        return vin;
    }

    /**
     * Returns the same value as getPosition; this name follows the field's m prefix, while
     * getPosition is the one the clustering library calls.
     */
    public LatLng getmPosition() {
        return mPosition;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setDsw_profilePhoto(String dsw_profilePhoto) {
        this.dsw_profilePhoto = dsw_profilePhoto;
    }

    public String getBatterylow() {
        return batterylow;
    }

    public void setBatterylow(String batterylow) {
        this.batterylow = batterylow;
    }

    /**
     * Setters from here down only assign the argument; none trims, parses or rejects null, and
     * none updates mPosition.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setIgnition(String ignition) {
        this.ignition = ignition;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setArm(String arm) {
        this.arm = arm;
    }

    public void setGpsdatetime(String gpsdatetime) {
        this.gpsdatetime = gpsdatetime;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }

    public void setGsm(String gsm) {
        this.gsm = gsm;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setEventinfo(String eventinfo) {
        this.eventinfo = eventinfo;
    }

    public void setEventno(String eventno) {
        this.eventno = eventno;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public void setIdleTime(String idleTime) {
        this.idleTime = idleTime;
    }

    public void setTotalacc(String totalacc) {
        this.totalacc = totalacc;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public void setPto(String pto) {
        this.pto = pto;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public void setTpms(String tpms) {
        this.tpms = tpms;
    }

    public void setTwosim(String twosim) {
        this.twosim = twosim;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNextmaintenance(String nextmaintenance) {
        this.nextmaintenance = nextmaintenance;
    }

    public void setTpmsgpsdatetime(String tpmsgpsdatetime) {
        this.tpmsgpsdatetime = tpmsgpsdatetime;
    }

    public void setContact1mobile(String contact1mobile) {
        this.contact1mobile = contact1mobile;
    }

    public void setBrake(String brake) {
        this.brake = brake;
    }

    public void setBleconnected(String bleconnected) {
        this.bleconnected = bleconnected;
    }

    public void setTrailerno(String trailerno) {
        this.trailerno = trailerno;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setLock_row(String lock_row) {
        this.lock_row = lock_row;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setmPosition(LatLng mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * ClusterItem hook: the clustering algorithm buckets the item by this LatLng, so until
     * setmPosition is called this returns null.
     */
    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * Returns null, so the clustering library receives no title for this item's marker; the same
     * holds for the snippet below.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    /**
     * The setters for profilePhoto, temperature, istemphigh, range and nextMaintenanceDate sit
     * after the ClusterItem methods but work like the rest, storing the argument unchanged.
     */
    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getIstemphigh() {
        return istemphigh;
    }

    public void setIstemphigh(String istemphigh) {
        this.istemphigh = istemphigh;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getNextMaintenanceDate() {
        return nextMaintenanceDate;
    }

    public void setNextMaintenanceDate(String nextMaintenanceDate) {
        this.nextMaintenanceDate = nextMaintenanceDate;
    }
}
