/*
 * Holds one PTO event record: a key number, device and vehicle identifiers, GPS time, address and
 * event number, all except the key as Strings. It is built either empty or through the
 * six-argument constructor, whose order follows the field order.
 */
package com.fennonex.fleetmanagamen.bean;

public class ExceptionPTO_Entity {
	private int no;// 数据库的主键号
	private String DeviceID;// 设备号
	private String Vehicleno;// 车牌号
	private String GPSDateTime;// 当前GPS时间
	private String Gaddress;// 当前异常PTO开启地点
	/**
	 * EventNO is a String, so event numbers compare and sort as text unless parsed first.
	 */
	private String EventNO;// 异常PTO开启号

	public ExceptionPTO_Entity() {

	}

	public ExceptionPTO_Entity(int no, String deviceID, String vehicleno, String gpsDateTime, String gaddress, String eventNO) {
		super();
		this.no = no;
		DeviceID = deviceID;
		Vehicleno = vehicleno;
		GPSDateTime = gpsDateTime;
		Gaddress = gaddress;
		EventNO = eventNO;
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

	public String getGPSDateTime() {
		return GPSDateTime;
	}

	/**
	 * The accessor here is getGPSDateTime with GPS in capitals, unlike getGpsDatetime in
	 * DtSpeed_Entity, so name-based mapping must follow each class's own spelling.
	 */
	public void setGPSDateTime(String gPSDateTime) {
		GPSDateTime = gPSDateTime;
	}

	public String getGaddress() {
		return Gaddress;
	}

	public void setGaddress(String gaddress) {
		Gaddress = gaddress;
	}

	public String getEventNO() {
		return EventNO;
	}

	public void setEventNO(String eventNO) {
		EventNO = eventNO;
	}

}
