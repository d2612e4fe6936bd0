/*
 * Holds one speed sample: a key number, device and vehicle identifiers, GPS time, speed, address
 * text, latitude and longitude, all except the key as Strings. It is built either empty or through
 * the eight-argument constructor, whose parameter order matches the field order.
 */
package com.fennonex.fleetmanagamen.bean;

public class DtSpeed_Entity {
	private int no;
	private String DeviceID;
	private String Vehicleno;
	private String GpsDatetime;
	/**
	 * Speed is text, so thresholds or averages need parsing first. Compared as text, "100" sorts
	 * below "60" because '1' is less than '6'.
	 */
	private String Speed;
	private String Gaddress;
	private String Latitude;
	private String Longitude;

	public DtSpeed_Entity() {

	}

	public DtSpeed_Entity(int no, String deviceID, String vehicleno, String gpsDatetime, String speed,
			String gaddress, String latitude, String longitude) {
		// this.no is needed because the parameter has the same name as the field. The other
		// parameters differ from their fields in letter case, so bare names reach the fields.
		this.no = no;
		DeviceID = deviceID;
		Vehicleno = vehicleno;
		GpsDatetime = gpsDatetime;
		Speed = speed;
		Gaddress = gaddress;
		Latitude = latitude;
		Longitude = longitude;
	}

	public String getVehicleno() {
		return Vehicleno;
	}

	public void setVehicleno(String vehicleno) {
		Vehicleno = vehicleno;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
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

	public String getSpeed() {
		return Speed;
	}

	public void setSpeed(String speed) {
		Speed = speed;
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

}
