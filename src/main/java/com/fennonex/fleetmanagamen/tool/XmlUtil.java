package com.fennonex.fleetmanagamen.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fennonex.fleetmanagamen.bean.Textsearch_PlaceSearchEntity;
import com.pelmeria.dbhelper.DBConstant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses the service's XML results (a NewDataSet of Table records) and stores them through the
 * content provider.
 */
public class XmlUtil {

    /**
     * Every Table record of a NewDataSet as a map from element name to text, in document order.
     */
    static List<HashMap<String, String>> readTables(InputStream inputStream, String recordName) throws Exception {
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
    static Element child(Element parent, String name) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The trimmed text of the first child element of that name, or null. */
    static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }
}
