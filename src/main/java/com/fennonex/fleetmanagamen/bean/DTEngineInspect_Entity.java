/*
 * Holds one vehicle's engine inspection summary in 30 String fields. These cover identifiers,
 * mileage and time totals, maxima for speed, RPM and temperature, cruise, brake, fuel and idle
 * figures, and speed-band figures. All values are stored as text exactly as supplied, so units and
 * number formats are whatever the producer wrote. Any arithmetic must parse the values first. The
 * class has only a no-argument constructor and one getter/setter pair per field, and each field
 * reads null until set.
 */
package com.fennonex.fleetmanagamen.bean;

public class DTEngineInspect_Entity {
	/**
	 * The three identifier fields are independent: nothing ties them together or requires any of
	 * them, so a record can exist with some or all of them null.
	 */
	private String DeviceID;
	private String VIN;
	private String Vehicleno;
	/**
	 * Measurements are kept as String, so comparing them as values needs parsing. Compared as
	 * text, "9" sorts after "10" because '9' is greater than '1'.
	 */
	private String TotalMileage;
	private String KeyOntime;
	private String InitialEnginetime;
	private String EngineRuntime;
	private String Idletime;
	private String RunningTime;
	private String MaxSpeed;
	private String MaxRPM;
	private String Price;
	private String PTOTime;
	private String MaxTemperature;
	private String CruiseTimes;
	private String Curisehours;
	/**
	 * The cruise accessors keep their field spellings, getCurisehours and getCuriseKm, while the
	 * count uses getCruiseTimes. Reflective or name-based mapping must match each one exactly.
	 */
	private String CuriseKm;
	private String BrakeTime;
	private String FuelUsed;
	/**
	 * IdleMorethan and IdleLessthan are two independent fields, and the class stores no boundary
	 * value between them, so their meaning rests on whoever fills them.
	 */
	private String IdleMorethan;
	private String IdleLessthan;
	private String IdleFuelUsed;
	private String TankVolume;
	/**
	 * Speed30, Speed60, Speed90, Speed100 and SpeedOver are five separate values. Nothing here
	 * requires them to add up to a total or to follow any order.
	 */
	private String Speed30;
	private String Speed60;
	private String Speed90;
	private String Speed100;
	private String SpeedOver;
	private String RPMMorethen;
	private String TemperatureMorethen;

	/**
	 * Only a no-argument constructor exists, so instances are built empty and filled field by
	 * field.
	 */
	public DTEngineInspect_Entity() {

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

	public String getVIN() {
		return VIN;
	}

	public void setVIN(String vIN) {
		VIN = vIN;
	}

	public String getTotalMileage() {
		return TotalMileage;
	}

	public void setTotalMileage(String totalMileage) {
		TotalMileage = totalMileage;
	}

	public String getKeyOntime() {
		return KeyOntime;
	}

	public void setKeyOntime(String keyOntime) {
		KeyOntime = keyOntime;
	}

	public String getInitialEnginetime() {
		return InitialEnginetime;
	}

	public void setInitialEnginetime(String initialEnginetime) {
		InitialEnginetime = initialEnginetime;
	}

	public String getEngineRuntime() {
		return EngineRuntime;
	}

	public void setEngineRuntime(String engineRuntime) {
		EngineRuntime = engineRuntime;
	}

	public String getIdletime() {
		return Idletime;
	}

	public void setIdletime(String idletime) {
		Idletime = idletime;
	}

	public String getRunningTime() {
		return RunningTime;
	}

	public void setRunningTime(String runningTime) {
		RunningTime = runningTime;
	}

	public String getMaxSpeed() {
		return MaxSpeed;
	}

	public void setMaxSpeed(String maxSpeed) {
		MaxSpeed = maxSpeed;
	}

	public String getMaxRPM() {
		return MaxRPM;
	}

	public void setMaxRPM(String maxRPM) {
		MaxRPM = maxRPM;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getPTOTime() {
		return PTOTime;
	}

	/**
	 * The parameter pTOTime differs from the field PTOTime only in the case of its first letter,
	 * so the bare assignment writes the field.
	 */
	public void setPTOTime(String pTOTime) {
		PTOTime = pTOTime;
	}

	public String getMaxTemperature() {
		return MaxTemperature;
	}

	public void setMaxTemperature(String maxTemperature) {
		MaxTemperature = maxTemperature;
	}

	public String getCruiseTimes() {
		return CruiseTimes;
	}

	public void setCruiseTimes(String cruiseTimes) {
		CruiseTimes = cruiseTimes;
	}

	public String getCurisehours() {
		return Curisehours;
	}

	public void setCurisehours(String curisehours) {
		Curisehours = curisehours;
	}

	public String getCuriseKm() {
		return CuriseKm;
	}

	public void setCuriseKm(String curiseKm) {
		CuriseKm = curiseKm;
	}

	public String getBrakeTime() {
		return BrakeTime;
	}

	public void setBrakeTime(String brakeTime) {
		BrakeTime = brakeTime;
	}

	public String getFuelUsed() {
		return FuelUsed;
	}

	public void setFuelUsed(String fuelUsed) {
		FuelUsed = fuelUsed;
	}

	public String getIdleMorethan() {
		return IdleMorethan;
	}

	public void setIdleMorethan(String idleMorethan) {
		IdleMorethan = idleMorethan;
	}

	public String getIdleLessthan() {
		return IdleLessthan;
	}

	public void setIdleLessthan(String idleLessthan) {
		IdleLessthan = idleLessthan;
	}

	public String getIdleFuelUsed() {
		return IdleFuelUsed;
	}

	public void setIdleFuelUsed(String idleFuelUsed) {
		IdleFuelUsed = idleFuelUsed;
	}

	public String getTankVolume() {
		return TankVolume;
	}

	public void setTankVolume(String tankVolume) {
		TankVolume = tankVolume;
	}

	public String getSpeed30() {
		return Speed30;
	}

	public void setSpeed30(String speed30) {
		Speed30 = speed30;
	}

	public String getSpeed60() {
		return Speed60;
	}

	public void setSpeed60(String speed60) {
		Speed60 = speed60;
	}

	public String getSpeed90() {
		return Speed90;
	}

	public void setSpeed90(String speed90) {
		Speed90 = speed90;
	}

	public String getSpeed100() {
		return Speed100;
	}

	public void setSpeed100(String speed100) {
		Speed100 = speed100;
	}

	public String getSpeedOver() {
		return SpeedOver;
	}

	public void setSpeedOver(String speedOver) {
		SpeedOver = speedOver;
	}

	public String getRPMMorethen() {
		return RPMMorethen;
	}

	/**
	 * The same case difference applies here: rPMMorethen is the parameter and RPMMorethen is the
	 * field.
	 */
	public void setRPMMorethen(String rPMMorethen) {
		RPMMorethen = rPMMorethen;
	}

	public String getTemperatureMorethen() {
		return TemperatureMorethen;
	}

	public void setTemperatureMorethen(String temperatureMorethen) {
		TemperatureMorethen = temperatureMorethen;
	}

}
