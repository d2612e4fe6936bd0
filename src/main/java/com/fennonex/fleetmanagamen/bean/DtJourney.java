/*
 * Holds one journey record: a key number, device and vehicle identifiers, start and end time,
 * position text and coordinates, start and end distance readings, and total, stop, idle and
 * running times. Everything except the int key is a String kept exactly as supplied, with no
 * parsing. The record is filled either through setters after the no-argument constructor or all at
 * once by the 17-argument constructor.
 */
package com.fennonex.fleetmanagamen.bean;

/**
 * 行程信息
 * */
public class DtJourney {
	private int no;// 数据库行程信息数据的主键号
	private String Did;// 设备号
	private String vehicleno;// 车牌号号
	private String StartTime;// 行程开始时间
	private String EndTime;// 行程结束时间
	private String StartPos;// 行程开始地址
	private String EndPos;// 行程结束地址
	/**
	 * TotalTime is stored as given, not computed from StartTime and EndTime or from the stop, idle
	 * and run times, so these fields can disagree if they are set separately.
	 */
	private String TotalTime;// 行程时间
	/**
	 * StartDis and EndDis are separate readings, so a journey distance must be derived by parsing
	 * both and subtracting: "1200.5" and "1250.0" give 49.5. Nothing here performs that step or
	 * checks that EndDis is not below StartDis.
	 */
	private String StartDis;// 行程开始里程
	private String EndDis;// 行程结束里程
	private String StopTime;// 停车时间
	private String IdleTime;// 怠速时间
	private String RunTime;// 行驶时间
	/**
	 * Each end of the journey has its own latitude and longitude pair, and the constructor takes
	 * them in the order start latitude, start longitude, end latitude, end longitude.
	 */
	private String StartLatitude;// 开始纬度
	private String StartLongitude;// 开始经度
	private String EndLatitude;// 结束纬度
	private String EndLongitude;// 结束经度

	/**
	 * no reads 0 and every String is null until set.
	 */
	public DtJourney() {

	}

	/**
	 * Sixteen String parameters follow the int, with vehicleno last rather than third as in the
	 * field list. Because all of them are Strings, a misplaced argument compiles and lands in the
	 * wrong field.
	 */
	public DtJourney(int no, String did, String startTime, String endTime, String startPos, String endPos, String totalTime, String startDis, String endDis, String stopTime,
			String idleTime, String runTime, String startLatitude, String startLongitude, String endLatitude, String endLongitude, String vehicleno) {
		super();
		this.no = no;
		this.Did = did;
		this.StartTime = startTime;
		this.EndTime = endTime;
		this.StartPos = startPos;
		this.EndPos = endPos;
		this.TotalTime = totalTime;
		this.StartDis = startDis;
		this.EndDis = endDis;
		this.StopTime = stopTime;
		this.IdleTime = idleTime;
		this.RunTime = runTime;
		this.StartLatitude = startLatitude;
		this.StartLongitude = startLongitude;
		this.EndLatitude = endLatitude;
		this.EndLongitude = endLongitude;
		this.vehicleno = vehicleno;
	}

	public String getVehicleno() {
		return vehicleno;
	}

	public void setVehicleno(String vehicleno) {
		this.vehicleno = vehicleno;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getDid() {
		return Did;
	}

	public void setDid(String did) {
		Did = did;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getStartPos() {
		return StartPos;
	}

	/**
	 * These two setters give the parameter the same name as the field, so this. is required.
	 * Without it, the assignment would only overwrite the parameter.
	 */
	public void setStartPos(String StartPos) {
		this.StartPos = StartPos;
	}

	public String getEndPos() {
		return EndPos;
	}

	public void setEndPos(String EndPos) {
		this.EndPos = EndPos;
	}

	public String getTotalTime() {
		return TotalTime;
	}

	public void setTotalTime(String totalTime) {
		TotalTime = totalTime;
	}

	public String getStartDis() {
		return StartDis;
	}

	public void setStartDis(String startDis) {
		StartDis = startDis;
	}

	public String getEndDis() {
		return EndDis;
	}

	public void setEndDis(String endDis) {
		EndDis = endDis;
	}

	public String getStopTime() {
		return StopTime;
	}

	public void setStopTime(String stopTime) {
		StopTime = stopTime;
	}

	public String getIdleTime() {
		return IdleTime;
	}

	public void setIdleTime(String idleTime) {
		IdleTime = idleTime;
	}

	public String getRunTime() {
		return RunTime;
	}

	public void setRunTime(String runTime) {
		RunTime = runTime;
	}

	public String getStartLatitude() {
		return StartLatitude;
	}

	public void setStartLatitude(String startLatitude) {
		StartLatitude = startLatitude;
	}

	public String getStartLongitude() {
		return StartLongitude;
	}

	public void setStartLongitude(String startLongitude) {
		StartLongitude = startLongitude;
	}

	public String getEndLatitude() {
		return EndLatitude;
	}

	public void setEndLatitude(String endLatitude) {
		EndLatitude = endLatitude;
	}

	public String getEndLongitude() {
		return EndLongitude;
	}

	public void setEndLongitude(String endLongitude) {
		EndLongitude = endLongitude;
	}

}
