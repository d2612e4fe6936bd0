/*
 * Creates and rebuilds the app's local SQLite database of seven tables: user login, vehicle list,
 * live and history tracking snapshots, lock-screen state, trigger status history, and trajectory
 * points. SQLiteOpenHelper calls onCreate on a fresh file and onUpgrade when the stored version is
 * lower than the one the caller passes in. Each table has its own create method, and both
 * callbacks run that same set of methods. An upgrade drops every table and clears the "myfleet"
 * preferences, so all stored data is discarded, not migrated.
 */
package com.pelmeria.dbhelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {
	/**
	 * Every instance opens this file, because the constructor passes this constant to super
	 * instead of its own name argument.
	 */
	private static final String DATABASE_NAME = "fleetmanager.db"; // 创建数据库
	private  Context mContext;
	/**
	 * The version passed in decides whether onUpgrade runs, and mContext is kept only so onUpgrade
	 * can reach SharedPreferences.
	 */
	public DBOpenHelper(Context context,String name,
						SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, factory, version);
		mContext =context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		create_userinfoTab(db);
		create_vehicle_info(db);
		create_GetLiveTracking_Final_Postion(db);
		create_LockScreen(db);
		create_historytriggerstatusTab(db);
		create_Get_History_LiveTracking_Final_Postion(db);
		create_tab_Trajectory(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("有没有进入",oldVersion+"");
		Log.d("1有没有进入",newVersion+"");
		// For example, a file stored at version 6 opened by McuProvider with version 7 gives 7 >
		// 6, so everything below runs.
		if (newVersion > oldVersion) {
			// Every key in the "myfleet" preferences is removed, so nothing saved there outlives
			// the rows dropped below; commit writes it synchronously before the drops start.
			SharedPreferences preferences = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
			// The drops must come before the creates: otherwise "if not exists" would keep each
			// old table with its old columns.
			db.execSQL("DROP TABLE IF EXISTS " + DBConstant.Tab_userinfo);
			db.execSQL("DROP TABLE IF EXISTS " + DBConstant.Tab_vehicle_info);
			db.execSQL("DROP TABLE IF EXISTS " + DBConstant.Tab_get_livetracking_final_postion);
			// This table name is a literal, not a DBConstant, and must match the literal in
			// create_LockScreen and in McuProvider.
			db.execSQL("DROP TABLE IF EXISTS lockscreen");
			db.execSQL("DROP TABLE IF EXISTS " + DBConstant.Tab_historytriggerstatus);
			db.execSQL("DROP TABLE IF EXISTS " + DBConstant.Tab_get_history__livetracking_final_postion);
			db.execSQL("DROP TABLE IF EXISTS " + DBConstant.Tab_trajectory);
			create_userinfoTab(db);
			create_vehicle_info(db);
			create_GetLiveTracking_Final_Postion(db);
			create_LockScreen(db);
			create_historytriggerstatusTab(db);
			create_Get_History_LiveTracking_Final_Postion(db);
			create_tab_Trajectory(db);
		}
	}
	/**
	 * No URI in McuProvider maps to this table, so it is only reachable through a direct
	 * SQLiteDatabase handle.
	 */
	public void create_historytriggerstatusTab(SQLiteDatabase db) {
		String sql_tb= "create table if not exists "+ DBConstant.Tab_historytriggerstatus+ "" +
				"(_id Integer primary key autoincrement," +
				"eventno varchar(50)," +
				"deviceid varchar(50)," +
				"event_info varchar(50))";
		db.execSQL(sql_tb);
	}
	public void create_LockScreen(SQLiteDatabase db) {
		String sql_tb= "create table if not exists "+"lockscreen"+ "" +
				"(_id Integer primary key autoincrement," +
				"lockscreen Integer," +
				"kaiscreen Integer," +
				"armisstop Integer,"+
				"isjiesuo Integer,"+
				"create_time varchar(50))";
		db.execSQL(sql_tb);
	}




	/**
	 * Like every create method here, it is a no-op when the table already exists, so both onCreate
	 * and onUpgrade can call it.
	 */
	public void create_userinfoTab(SQLiteDatabase db) {
		String sql_tb= "create table if not exists "+ DBConstant.Tab_userinfo+ "" +
				"(_id Integer primary key autoincrement," +
				"username varchar(100)," +
				"userpwd varchar(50))";
		db.execSQL(sql_tb);
	}
	public void create_vehicle_info(SQLiteDatabase db) {
		String sql_tb= "create table if not exists "+ DBConstant.Tab_vehicle_info+ "" +
				"(_id Integer primary key autoincrement," +
				"deviceid varchar(100)," +
				"vehicleno varchar(100)," +
				"userid varchar(100)," +
				"checked Integer)";
		db.execSQL(sql_tb);
	}
	/**
	 * Its columns are identical, name for name, to the history table built by
	 * create_Get_History_LiveTracking_Final_Postion. The same ContentValues can therefore be
	 * inserted into either table. A column added to only one of them would make such values fail
	 * on the other.
	 */
	public void create_GetLiveTracking_Final_Postion(SQLiteDatabase db) {
		String sql_tb= "create table if not exists "+ DBConstant.Tab_get_livetracking_final_postion+ "" +
				"(_id Integer primary key autoincrement,"+
				"status varchar(100),"+
				"ignition varchar(100),"+
				"engine varchar(100),"+
				"power varchar(100),"+
				"alert varchar(100),"+
				"arm varchar(100),"+
				"gpsdatetime varchar(100),"+
				"vehicleno varchar(100),"+
				"latitude varchar(100),"+
				"longitude varchar(100),"+
				"location varchar(100),"+
				"speed Integer,"+
				"fuel float,"+
				"odometer varchar(100),"+
				"gsm varchar(100),"+
				"gps varchar(100),"+
				"mode varchar(100),"+
				"eventinfo varchar(100),"+
				"eventno varchar(100),"+
				"drivername varchar(100),"+
				"idleTime varchar(100),"+
				"totalacc varchar(100),"+
				"deviceid varchar(100),"+
				"vehicletype varchar(100),"+
				"maintenance varchar(100),"+
				"pto varchar(100),"+
				"trailer varchar(100),"+
				"battery varchar(100),"+
				"batterylow varchar(100),"+
				"angle varchar(100),"+
				"tpms varchar(100),"+
				"twosim varchar(100),"+
				"companyname varchar(100),"+
				"mobileno varchar(100),"+
				"nextmaintenance varchar(100),"+
				"contact1mobile varchar(100),"+
				"brake varchar(100),"+
				"bleconnected varchar(100),"+
				"trailerno varchar(100),"+
				"tpmsgpsdatetime varchar(100),"+
				"tel varchar(100),"+
				  "userid varchar(100),"+
				  "email varchar(100),"+
				  "lock_row Integer,"+
				  "vin varchar(100),"+
				  "profilePhoto varchar(200),"+
				  "dsw_profilePhoto varchar(200),"+
				  "temperature varchar(200),"+
				  "range varchar(100),"+
				  "istemphigh varchar(100),"+
				  "nextMaintenanceDate varchar(100))";
		db.execSQL(sql_tb);
	}
	/**
	 * Mirrors the live tracking table column for column; see create_GetLiveTracking_Final_Postion.
	 */
	public void create_Get_History_LiveTracking_Final_Postion(SQLiteDatabase db) {
		String sql_tb= "create table if not exists "+ DBConstant.Tab_get_history__livetracking_final_postion+ "" +
				"(_id Integer primary key autoincrement,"+
				"status varchar(100),"+
				"ignition varchar(100),"+
				"engine varchar(100),"+
				"power varchar(100),"+
				"alert varchar(100),"+
				"arm varchar(100),"+
				"gpsdatetime varchar(100),"+
				"vehicleno varchar(100),"+
				"latitude varchar(100),"+
				"longitude varchar(100),"+
				"location varchar(100),"+
				"speed Integer,"+
				"fuel float,"+
				"odometer varchar(100),"+
				"gsm varchar(100),"+
				"gps varchar(100),"+
				"mode varchar(100),"+
				"eventinfo varchar(100),"+
				"eventno varchar(100),"+
				"drivername varchar(100),"+
				"idleTime varchar(100),"+
				"totalacc varchar(100),"+
				"deviceid varchar(100),"+
				"vehicletype varchar(100),"+
				"maintenance varchar(100),"+
				"pto varchar(100),"+
				"trailer varchar(100),"+
				"battery varchar(100),"+
				"batterylow varchar(100),"+
				"angle varchar(100),"+
				"tpms varchar(100),"+
				"twosim varchar(100),"+
				"companyname varchar(100),"+
				"mobileno varchar(100),"+
				"nextmaintenance varchar(100),"+
				"contact1mobile varchar(100),"+
				"brake varchar(100),"+
				"bleconnected varchar(100),"+
				"trailerno varchar(100),"+
				"tpmsgpsdatetime varchar(100),"+
				  "tel varchar(100),"+
				  "userid varchar(100),"+
				  "email varchar(100),"+
				  "lock_row Integer,"+
				  "vin varchar(100),"+
				  "profilePhoto varchar(200),"+
				  "dsw_profilePhoto varchar(200),"+
				  "temperature varchar(200),"+
				  "range varchar(100),"+
				  "istemphigh varchar(100),"+
				  "nextMaintenanceDate varchar(100))";
		db.execSQL(sql_tb);
	}
	/**
	 * Each row holds a latlngs text and a number_no text; both are plain varchar, so any parsing
	 * happens in the callers.
	 */
	public void create_tab_Trajectory(SQLiteDatabase db) {
		String sql_tb= "create table if not exists "+ DBConstant.Tab_trajectory+ "" +
				"(_id Integer primary key autoincrement," +
				"latlngs varchar(50)," +
				"number_no varchar(50))";
		db.execSQL(sql_tb);
	}

}
