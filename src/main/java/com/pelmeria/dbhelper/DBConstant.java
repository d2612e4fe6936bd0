package com.pelmeria.dbhelper;

import android.net.Uri;

public class DBConstant {


    /**
     * This is the host part of every URI below. A ContentProvider must be declared under this same
     * authority for a ContentResolver to route these URIs to it.
     */
    public static final String AUTHORITY = "com.fennonex.fleetmanagamen_db.firstContentProvider";

    /**
     * These table names are non-final statics except Tab_LockScreen. Several URI paths below
     * repeat these values as literals instead of reading the fields.
     */
    public static String Tab_userinfo = "user_info";
    public static String Tab_vehicle_info = "vehicle_info";
    public static final String Tab_LockScreen ="lockscreen";
    public static String Tab_get_livetracking_final_postion ="get_livetracking_final_postion";
    /**
     * The value has a single underscore between history and livetracking, which matches the path
     * in GetHistory_LiveTracking_Final_Postion's URI.
     */
    public static String Tab_get_history__livetracking_final_postion ="get_history_livetracking_final_postion";
    public static String Tab_historytriggerstatus ="historytriggerstatus";
    public static String Tab_trajectory ="trajectory";


    /**
     * Holds the column keys for the user_info table.
     */
    public static class User_Info {
        public static String _id = "_id";//Integer
        public static String username = "username";//String
        public static String userpwd = "userpwd";//String
        /**
         * The path is a literal equal to Tab_userinfo's value. Reassigning Tab_userinfo at runtime
         * leaves this URI unchanged.
         */
        public static final String uri = "content://" + AUTHORITY + "/" + "user_info";
        /**
         * Uri.parse runs once, during class initialization, and every caller shares the resulting
         * Uri.
         */
        public static final Uri center_url = Uri.parse(uri);

    }

    /**
     * Holds the column keys for the vehicle_info table. The comments beside the keys record the
     * stored type of each column.
     */
    public static class Vehicle_Info {
        public static String _id = "_id";//Integer
        public static String deviceid = "deviceid";//String
        public static String vehicleno = "vehicleno";//String
        public static String userid = "userid";//String
        public static String checked = "checked";//String
        /**
         * As with user_info, the path is a literal that equals Tab_vehicle_info's value rather
         * than a reference to that field.
         */
        public static final String uri = "content://" + AUTHORITY + "/" + "vehicle_info";
        public static final Uri center_url = Uri.parse(uri);

    }
    public static class LockScreen {

        public static String _id = "_id";
        public static String lockscreen = "lockscreen";
        public static String kaiscreen = "kaiscreen";
        public static String armisstop = "armisstop";
        public static String isjiesuo = "isjiesuo";
        public static String create_time = "create_time";
        /**
         * Here the path comes from Tab_LockScreen, which is final, so this URI always matches that
         * table name.
         */
        public static final String uri = "content://" + AUTHORITY + "/" + Tab_LockScreen;
        public static final Uri center_url = Uri.parse(uri);

    }

    /**
     * Holds the column keys for get_livetracking_final_postion.
     * GetHistory_LiveTracking_Final_Postion repeats every key, so a key added here is not present
     * there unless it is added to that class too.
     */
    public static class GetLiveTracking_Final_Postion {

        public static String _id = "_id";
        public static String status = "status";
        public static String ignition = "ignition";
        public static String engine = "engine";
        public static String power = "power";
        public static String alert = "alert";
        public static String arm = "arm";
        public static String gpsdatetime = "gpsdatetime";
        public static String vehicleno = "vehicleno";


        public static String latitude = "latitude";
        public static String longitude = "longitude";
        public static String location = "location";


        public static String speed = "speed";
        public static String fuel = "fuel";

        public static String odometer = "odometer";

        public static String gsm = "gsm";

        public static String gps = "gps";

        public static String mode = "mode";
        public static String eventinfo = "eventinfo";
        public static String eventno = "eventno";
        public static String drivername = "drivername";
        public static String idleTime = "idleTime";
        public static String totalacc = "totalacc";
        public static String deviceid = "deviceid";
        public static String vehicletype = "vehicletype";
        public static String maintenance = "maintenance";//车辆当前保养状态;（红:已过期,黄:接近过期,绿：仍有效）

        public static String pto = "pto";
        public static String trailer = "trailer";
        public static String battery = "battery";
        public static String batterylow = "batterylow";
        public static String angle = "angle";
        public static String tpms = "tpms";
        public static String twosim = "twosim";
        public static String companyname = "companyname";//所属公司;
        public static String mobileno = "mobileno";//手机号;
        public static String tel = "tel";//固定号;
        public static String email = "email";//邮箱;
        public static String nextmaintenance = "nextmaintenance";//下次保养时间的显示内容(eg:中型车(缺):502/95/59)注：该处保养内容和颜色会随着下次保养时间变化。

        public static String tpmsgpsdatetime = "tpmsgpsdatetime";//胎压时间;
        public static String contact1mobile = "contact1mobile";//紧急联系人;
        public static String brake = "brake";//刹车线;
        public static String bleconnected = "bleconnected";//蓝牙连接状态;

        public static String profilePhoto = "profilePhoto";
        public static String dsw_profilePhoto = "dsw_profilePhoto";
        public static String trailerno = "trailerno";
        public static String userid = "userid";
        /**
         * lock_row is one more column key, stored like the others under its own name.
         */
        public static String lock_row = "lock_row";
        public static String vin = "vin";//车架号vin码

        public static String temperature = "temperature";//电子狗 温度
        public static String istemphigh = "istemphigh";//电子狗 温度是否过高
        public static String range = "range";//电子狗 一段时间内开车距离



        public static String nextMaintenanceDate = "nextMaintenanceDate";//下次保养时间;
        /**
         * The path literal equals Tab_get_livetracking_final_postion's value.
         */
        public static final String uri = "content://" + AUTHORITY + "/" + "get_livetracking_final_postion";
        public static final Uri center_url = Uri.parse(uri);

    }
    /**
     * Uses the same column keys as GetLiveTracking_Final_Postion, for the
     * get_history_livetracking_final_postion table.
     */
    public static class GetHistory_LiveTracking_Final_Postion {

        public static String _id = "_id";
        public static String status = "status";
        public static String ignition = "ignition";
        public static String engine = "engine";
        public static String power = "power";
        public static String alert = "alert";
        public static String arm = "arm";
        public static String gpsdatetime = "gpsdatetime";
        public static String vehicleno = "vehicleno";


        public static String latitude = "latitude";
        public static String longitude = "longitude";
        public static String location = "location";


        public static String speed = "speed";
        public static String fuel = "fuel";

        public static String odometer = "odometer";

        public static String gsm = "gsm";

        public static String gps = "gps";

        public static String mode = "mode";
        public static String eventinfo = "eventinfo";
        public static String eventno = "eventno";
        public static String drivername = "drivername";
        public static String idleTime = "idleTime";
        public static String totalacc = "totalacc";
        public static String deviceid = "deviceid";
        public static String vehicletype = "vehicletype";
        public static String maintenance = "maintenance";//车辆当前保养状态;（红:已过期,黄:接近过期,绿：仍有效）

        public static String pto = "pto";
        public static String trailer = "trailer";
        public static String battery = "battery";
        public static String batterylow = "batterylow";
        public static String angle = "angle";
        public static String tpms = "tpms";
        public static String twosim = "twosim";
        public static String companyname = "companyname";//所属公司;
        public static String mobileno = "mobileno";//手机号;
        public static String tel = "tel";//固定号;
        public static String email = "email";//邮箱;
        public static String nextmaintenance = "nextmaintenance";//下次保养时间的显示内容(eg:中型车(缺):502/95/59)注：该处保养内容和颜色会随着下次保养时间变化。

        public static String tpmsgpsdatetime = "tpmsgpsdatetime";//胎压时间;
        public static String contact1mobile = "contact1mobile";//紧急联系人;
        public static String brake = "brake";//刹车线;
        public static String bleconnected = "bleconnected";//蓝牙连接状态;

        public static String profilePhoto = "profilePhoto";
        public static String dsw_profilePhoto = "dsw_profilePhoto";
        public static String trailerno = "trailerno";
        public static String userid = "userid";
        public static String lock_row = "lock_row";
        public static String vin = "vin";//车架号vin码

        public static String temperature = "temperature";//电子狗 温度
        public static String istemphigh = "istemphigh";//电子狗 温度是否过高
        public static String range = "range";//电子狗 一段时间内开车距离



        public static String nextMaintenanceDate = "nextMaintenanceDate";//下次保养时间;
        /**
         * The path literal equals Tab_get_history__livetracking_final_postion's value.
         */
        public static final String uri = "content://" + AUTHORITY + "/" + "get_history_livetracking_final_postion";
        public static final Uri center_url = Uri.parse(uri);

    }
    /**
     * Describes the trajectory table, which holds only an _id and a latlngs column. Its URI path
     * literal equals Tab_trajectory's value.
     */
    public static class Fn_Trajectory {

        public static String _id = "_id";
        public static String latlngs = "latlngs";


        public static final String uri = "content://" + AUTHORITY + "/" + "trajectory";
        public static final Uri center_url = Uri.parse(uri);

    }
}
