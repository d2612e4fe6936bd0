/*
 * Holds one alert record: a database key, device and vehicle identifiers, time, location, type,
 * monitoring attribute, result and message text. It can be built empty and filled through setters,
 * or filled in one step by the ten-argument constructor. The accessors do no conversion.
 */
package com.fennonex.fleetmanagamen.bean;

/**
 * 报警信息
 * */
public class DtAlert_Entity {
	private int No;// 数据库主键号
	private String Did;// 设备号
	private String vehicleno;// 车牌号号
	private String AlertTime;// 报警时间
	private String DeviceAlias;// 设备通讯时间间隔
	private String Location;// 车辆的位置
	private String GroupName;// 报警类型
	private String Monitor;// 监控属性
	private String Result;// 报警结果
	private String AlertInfo;// 报警信息

	/**
	 * No reads 0 and every String is null until set.
	 */
	public DtAlert_Entity() {

	}

	/**
	 * Parameter order differs from field order because vehicleno comes last, after alertInfo. For
	 * example, new DtAlert_Entity(5, "D1", time, alias, loc, group, mon, res, info, "ABC123")
	 * stores "ABC123" in vehicleno. Since all nine trailing parameters are Strings, swapping two
	 * of them still compiles and silently fills the wrong fields.
	 */
	public DtAlert_Entity(int no, String did, String alertTime, String deviceAlias, String location, String groupName, String monitor, String result, String alertInfo,
			String vehicleno) {
		super();
		this.No = no;
		this.Did = did;
		this.AlertTime = alertTime;
		this.DeviceAlias = deviceAlias;
		this.Location = location;
		this.GroupName = groupName;
		this.Monitor = monitor;
		this.Result = result;
		this.AlertInfo = alertInfo;
		this.vehicleno = vehicleno;
	}

	public String getVehicleno() {
		return vehicleno;
	}

	public void setVehicleno(String vehicleno) {
		this.vehicleno = vehicleno;
	}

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

	public String getAlertTime() {
		return AlertTime;
	}

	public void setAlertTime(String alertTime) {
		AlertTime = alertTime;
	}

	public String getDeviceAlias() {
		return DeviceAlias;
	}

	public void setDeviceAlias(String deviceAlias) {
		DeviceAlias = deviceAlias;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getMonitor() {
		return Monitor;
	}

	public void setMonitor(String monitor) {
		Monitor = monitor;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public String getAlertInfo() {
		return AlertInfo;
	}

	public void setAlertInfo(String alertInfo) {
		AlertInfo = alertInfo;
	}

}
