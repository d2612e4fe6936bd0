package com.fennonex.fleetmanagamen.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fennonex.fleetmanagamen.bean.AddReturnAccountInfo;
import com.fennonex.fleetmanagamen.bean.TruckDriverAccountInfo;
import com.pelmeria.dbhelper.DBConstant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
    static List<HashMap<String, String>> readTables(InputStream inputStream, String recordName) throws ParserConfigurationException, IOException, SAXException {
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
    public static void Pase_fn_GetVehicle(Context context, String userid, InputStream inputStream, boolean checkall) throws Exception {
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
        HashMap<String, Boolean> added = new HashMap<>();
        for (HashMap<String, String> table : tables) {
            String deviceid = table.get(DBConstant.Vehicle_Info.deviceid);
            if (deviceid == null || added.containsKey(deviceid)) {
                continue;
            }
            added.put(deviceid, true);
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
    public static TruckDriverAccountInfo Pase_TruckAccountInfo(Context context, InputStream inputStream) throws Exception {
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
}
