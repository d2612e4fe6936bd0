/*
 * Bundles three String values (user type, vehicle number and device id) behind plain accessors,
 * and each value is null until its setter is called.
 */
package com.fennonex.fleetmanagamen.bean;

public class AddReturnAccountInfo {
	
	private String usertype;
	private String vehicleno;
	private String deviceid;
	public AddReturnAccountInfo(){	
	}
	public String getUsertype() {
		return usertype;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	public String getVehicleno() {
		return vehicleno;
	}
	public void setVehicleno(String vehicleno) {
		this.vehicleno = vehicleno;
	}
	public String getDeviceid() {
		return deviceid;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	
	
}
