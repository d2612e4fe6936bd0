package com.fennonex.fleetmanagamen.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.fennonex.fleetmanagamen.bean.AddReturnAccountInfo;
import com.fennonex.fleetmanagamen.bean.TruckDriverAccountInfo;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.bean.Textsearch_PlaceSearchEntity;
import com.google.android.gms.maps.model.LatLng;
import com.pelmeria.dbhelper.DBConstant;
import com.pelmeria.dbhelper.DBConstant.GetLiveTracking_Final_Postion;
import com.pelmeria.entity.fn_GetLiveTracking_Entity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Parses the service's XML results (a NewDataSet of Table records) and stores them through the
 * content provider.
 */
public class XmlUtil {

    /**
     * Every Table record of a NewDataSet as a map from element name to text, in document order.
     */
    public static List<HashMap<String, String>> readTables(InputStream inputStream, String recordName) throws ParserConfigurationException, IOException, SAXException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
        NodeList records = document.getElementsByTagName(recordName);
        List<HashMap<String, String>> tables = new ArrayList<>();
        for (int i = 0; i < records.getLength(); i++) {
            HashMap<String, String> fields = new LinkedHashMap<>();
            NodeList children = records.item(i).getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                Node child = children.item(j);
                if (child instanceof Element) {
                    fields.put(child.getNodeName(), child.getTextContent().trim());
                }
            }
            tables.add(fields);
        }
        return tables;
    }

    /**
     * Makes vehicle_info hold the service's vehicles of this user, one row per device. At log-in
     * (checkall) every vehicle is ticked; otherwise the ticks already there stay, new vehicles come
     * unticked and vehicles the service no longer lists are dropped.
     */
    public static void Parse_fn_GetVehicle(Context context, String userid, InputStream inputStream, boolean checkall) throws Exception {
        List<HashMap<String, String>> tables = readTables(inputStream, "Table");
        HashMap<String, Integer> ticks = new HashMap<>();
        Cursor cursor = context.getContentResolver().query(DBConstant.Vehicle_Info.center_url, null,
                DBConstant.Vehicle_Info.userid + "=?", new String[]{userid}, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                ticks.put(cursor.getString(cursor.getColumnIndex(DBConstant.Vehicle_Info.deviceid)),
                        cursor.getInt(cursor.getColumnIndex(DBConstant.Vehicle_Info.checked)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        context.getContentResolver().delete(DBConstant.Vehicle_Info.center_url,
                DBConstant.Vehicle_Info.userid + "=?", new String[]{userid});
        Set<String> added = new HashSet<>();
        for (HashMap<String, String> table : tables) {
            String deviceid = table.get(DBConstant.Vehicle_Info.deviceid);
            if (deviceid == null || !added.add(deviceid)) {
                continue;
            }
            Integer tick = ticks.get(deviceid);
            ContentValues values = new ContentValues();
            values.put(DBConstant.Vehicle_Info.deviceid, deviceid);
            values.put(DBConstant.Vehicle_Info.vehicleno, table.get(DBConstant.Vehicle_Info.vehicleno));
            values.put(DBConstant.Vehicle_Info.userid, userid);
            values.put(DBConstant.Vehicle_Info.checked, checkall ? 1 : (tick == null ? 0 : tick));
            context.getContentResolver().insert(DBConstant.Vehicle_Info.center_url, values);
        }
    }

    /**
     * The truck account of fn_GetTruckAccountInfo: each element of its first Table sets the field
     * of the same name. No Table gives an account with every field null.
     */
    public static TruckDriverAccountInfo Parse_TruckAccountInfo(Context context, InputStream inputStream) throws Exception {
        TruckDriverAccountInfo info = new TruckDriverAccountInfo();
        List<HashMap<String, String>> tables = readTables(inputStream, "Table");
        if (tables.size() > 0) {
            for (Map.Entry<String, String> entry : tables.get(0).entrySet()) {
                try {
                    Field field = TruckDriverAccountInfo.class.getDeclaredField(entry.getKey());
                    field.setAccessible(true);
                    field.set(info, entry.getValue());
                } catch (NoSuchFieldException e) {
                }
            }
        }
        return info;
    }

    /**
     * The vehicle fn_AddVehicleByUserNamePassword attached (usertype, vehicleno, deviceid of its
     * first Table); no Table, as for a wrong truck account, leaves them null.
     */
    public static AddReturnAccountInfo parseAddVehicle(Context context, InputStream inputStream) throws ParserConfigurationException, IOException, SAXException {
        AddReturnAccountInfo info = new AddReturnAccountInfo();
        List<HashMap<String, String>> tables = readTables(inputStream, "Table");
        if (tables.size() > 0) {
            info.setUsertype(tables.get(0).get("usertype"));
            info.setVehicleno(tables.get(0).get("vehicleno"));
            info.setDeviceid(tables.get(0).get("deviceid"));
        }
        return info;
    }

    /**
     * The fn_GetLiveTracking records (a NewDataSet of Table records named by the live-tracking
     * columns), null when the text holds none or cannot be read. Each record gets its map position
     * and, as decimal text, the resource id of its status icon. With store, each record is kept for
     * the user in "myfleet": live records replace the vehicle's earlier row (its lock_row kept),
     * history records are added to the history table.
     */
    public static List<fn_GetLiveTracking_Entity> getfn_GetLiveTracking_Entity(Context context, InputStream inputStream, boolean store, boolean history) {
        List<HashMap<String, String>> tables;
        try {
            tables = readTables(inputStream, "Table");
        } catch (Exception e) {
            return null;
        }
        String userid = context.getSharedPreferences("myfleet", Context.MODE_PRIVATE).getString("userid", "");
        Uri uri = history ? DBConstant.GetHistory_LiveTracking_Final_Postion.center_url : GetLiveTracking_Final_Postion.center_url;
        List<fn_GetLiveTracking_Entity> entities = new ArrayList<>();
        for (HashMap<String, String> t : tables) {
            fn_GetLiveTracking_Entity e = new fn_GetLiveTracking_Entity();
            e.setStatus(t.get(GetLiveTracking_Final_Postion.status));
            e.setIgnition(t.get(GetLiveTracking_Final_Postion.ignition));
            e.setEngine(t.get(GetLiveTracking_Final_Postion.engine));
            e.setPower(t.get(GetLiveTracking_Final_Postion.power));
            e.setAlert(t.get(GetLiveTracking_Final_Postion.alert));
            e.setArm(t.get(GetLiveTracking_Final_Postion.arm));
            e.setGpsdatetime(t.get(GetLiveTracking_Final_Postion.gpsdatetime));
            e.setVehicleno(t.get(GetLiveTracking_Final_Postion.vehicleno));
            e.setLatitude(t.get(GetLiveTracking_Final_Postion.latitude));
            e.setLongitude(t.get(GetLiveTracking_Final_Postion.longitude));
            e.setLocation(t.get(GetLiveTracking_Final_Postion.location));
            e.setSpeed(toInt(t.get(GetLiveTracking_Final_Postion.speed)));
            e.setFuel(t.get(GetLiveTracking_Final_Postion.fuel));
            e.setOdometer(t.get(GetLiveTracking_Final_Postion.odometer));
            e.setGsm(t.get(GetLiveTracking_Final_Postion.gsm));
            e.setGps(t.get(GetLiveTracking_Final_Postion.gps));
            e.setMode(t.get(GetLiveTracking_Final_Postion.mode));
            e.setEventinfo(t.get(GetLiveTracking_Final_Postion.eventinfo));
            e.setEventno(t.get(GetLiveTracking_Final_Postion.eventno));
            e.setDrivername(t.get(GetLiveTracking_Final_Postion.drivername));
            e.setIdleTime(t.get(GetLiveTracking_Final_Postion.idleTime));
            e.setTotalacc(t.get(GetLiveTracking_Final_Postion.totalacc));
            e.setDeviceid(t.get(GetLiveTracking_Final_Postion.deviceid));
            e.setVehicletype(t.get(GetLiveTracking_Final_Postion.vehicletype));
            e.setMaintenance(t.get(GetLiveTracking_Final_Postion.maintenance));
            e.setPto(t.get(GetLiveTracking_Final_Postion.pto));
            e.setTrailer(t.get(GetLiveTracking_Final_Postion.trailer));
            e.setBattery(t.get(GetLiveTracking_Final_Postion.battery));
            e.setBatterylow(t.get(GetLiveTracking_Final_Postion.batterylow));
            e.setAngle(t.get(GetLiveTracking_Final_Postion.angle));
            e.setTpms(t.get(GetLiveTracking_Final_Postion.tpms));
            e.setTwosim(t.get(GetLiveTracking_Final_Postion.twosim));
            e.setCompanyname(t.get(GetLiveTracking_Final_Postion.companyname));
            e.setMobileno(t.get(GetLiveTracking_Final_Postion.mobileno));
            e.setTel(t.get(GetLiveTracking_Final_Postion.tel));
            e.setEmail(t.get(GetLiveTracking_Final_Postion.email));
            e.setNextmaintenance(t.get(GetLiveTracking_Final_Postion.nextmaintenance));
            e.setTpmsgpsdatetime(t.get(GetLiveTracking_Final_Postion.tpmsgpsdatetime));
            e.setContact1mobile(t.get(GetLiveTracking_Final_Postion.contact1mobile));
            e.setBrake(t.get(GetLiveTracking_Final_Postion.brake));
            e.setBleconnected(t.get(GetLiveTracking_Final_Postion.bleconnected));
            e.setTrailerno(t.get(GetLiveTracking_Final_Postion.trailerno));
            e.setVin(t.get(GetLiveTracking_Final_Postion.vin));
            e.setTemperature(t.get(GetLiveTracking_Final_Postion.temperature));
            e.setIstemphigh(t.get(GetLiveTracking_Final_Postion.istemphigh));
            e.setRange(t.get(GetLiveTracking_Final_Postion.range));
            e.setNextMaintenanceDate(t.get(GetLiveTracking_Final_Postion.nextMaintenanceDate));
            try {
                e.setmPosition(new LatLng(Double.parseDouble(e.getLatitude()), Double.parseDouble(e.getLongitude())));
            } catch (Exception ignored) {
            }
            String icon = String.valueOf(statusIcon(e.getStatus()));
            e.setProfilePhoto(icon);
            e.setDsw_profilePhoto(icon);
            e.setUserid(userid);
            if (store) {
                ContentValues values = new ContentValues();
                for (String column : t.keySet()) {
                    if (COLUMNS.contains(column)) {
                        values.put(column, t.get(column));
                    }
                }
                values.put(GetLiveTracking_Final_Postion.speed, e.getSpeed());
                values.put(GetLiveTracking_Final_Postion.profilePhoto, icon);
                values.put(GetLiveTracking_Final_Postion.dsw_profilePhoto, icon);
                values.put(GetLiveTracking_Final_Postion.userid, userid);
                // One store at a time: two fetches of a vehicle (a reload started while one runs) must not both insert it.
                synchronized (XmlUtil.class) {
                    int updated = 0;
                    if (!history) {
                        // lock_row is not among the values, so the row keeps it.
                        updated = context.getContentResolver().update(uri, values,
                                GetLiveTracking_Final_Postion.deviceid + "=? and " + GetLiveTracking_Final_Postion.userid + "=?",
                                new String[]{String.valueOf(e.getDeviceid()), userid});
                    }
                    if (updated == 0) {
                        values.put(GetLiveTracking_Final_Postion.lock_row, 0);
                        context.getContentResolver().insert(uri, values);
                    }
                }
            }
            entities.add(e);
        }
        return entities.isEmpty() ? null : entities;
    }

    /** The columns of the live-tracking tables (both share them), for picking a record's elements. */
    private static final Set<String> COLUMNS = new HashSet<>(Arrays.asList(
            "status", "ignition", "engine", "power", "alert", "arm", "gpsdatetime", "vehicleno", "latitude", "longitude",
            "location", "speed", "fuel", "odometer", "gsm", "gps", "mode", "eventinfo", "eventno", "drivername", "idleTime",
            "totalacc", "deviceid", "vehicletype", "maintenance", "pto", "trailer", "battery", "batterylow", "angle", "tpms",
            "twosim", "companyname", "mobileno", "nextmaintenance", "contact1mobile", "brake", "bleconnected", "trailerno",
            "tpmsgpsdatetime", "tel", "email", "vin", "temperature", "range", "istemphigh", "nextMaintenanceDate"));

    /**
     * The icon of a status code: 0 active, 1 idle, 2 idle past the first threshold, 3 past the
     * second, 4 stopped, 5 woken up, 6 (or anything else) inactive.
     */
    private static int statusIcon(String status) {
        switch (TextUtils.isEmpty(status) ? "" : status.trim()) {
            case "0":
                return R.mipmap.active_nomal;
            case "1":
                return R.mipmap.idle_three_min_nomal;
            case "2":
                return R.mipmap.idle_one_ten_nomal;
            case "3":
                return R.mipmap.idle_tow_thirty_min_nomal;
            case "4":
                return R.mipmap.stop_nomal;
            case "5":
                return R.mipmap.wakeup_nomal;
            default:
                return R.mipmap.inactive_nomal;
        }
    }

    private static int toInt(String value) {
        try {
            return (int) Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The results of a Places text search XML answer (PlaceSearchResponse): name, formatted_address
     * and the lat and lng of geometry/location (the viewport's corners are not the place). An answer
     * without results (ZERO_RESULTS and the like) or one that cannot be read gives an empty list.
     */
    public static ArrayList<Textsearch_PlaceSearchEntity> ResolvePlaceSearchResponse(InputStream inputStream) {
        ArrayList<Textsearch_PlaceSearchEntity> list = new ArrayList<>();
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
            NodeList results = document.getElementsByTagName("result");
            for (int i = 0; i < results.getLength(); i++) {
                Element result = (Element) results.item(i);
                Element location = child(child(result, "geometry"), "location");
                Textsearch_PlaceSearchEntity entity = new Textsearch_PlaceSearchEntity();
                entity.setName(text(result, "name"));
                entity.setFormatted_address(text(result, "formatted_address"));
                entity.setLat(text(location, "lat"));
                entity.setLng(text(location, "lng"));
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The first child element of that name, or null. */
    private static Element child(Element parent, String name) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The trimmed text of the first child element of that name, or null. */
    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }
}
