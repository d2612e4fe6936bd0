/*
 * Builds a SOAP 1.2 request carrying the stored user name and this app's version name, sends it to
 * the web service, and reads the first "Table" row of the XML answer into an
 * Access_Authority_Entity. Every failure, whether network, parsing or an answer without rows, is
 * swallowed, so the caller always gets an entity, with "" for anything not read. BaseActivity also
 * uses appVersion when it compares its own version with the service's.
 */
package com.fennonex.fleetmanagamen.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennonex.fleetmanagamen.tool.XmlUtil;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Asks the service, with fn_CheckAppAuthority, whether the stored account's session is valid and
 * which app version it serves.
 */
public class Access_Authority_Update {

    /**
     * Blocks on network I/O for up to the transport time-out, so it is called from a background
     * thread, as in BaseActivity's doInBackground.
     */
    public static Access_Authority_Entity Update(Context context) {
        Access_Authority_Entity entity = new Access_Authority_Entity();
        // The user name comes from the "myfleet" preferences and is sent as "" when none is
        // stored.
        SharedPreferences preference = context.getSharedPreferences("myfleet", Context.MODE_PRIVATE);

        SoapObject request = new SoapObject("http://tempuri.org/", "fn_CheckAppAuthority");
        PropertyInfo username = new PropertyInfo();
        username.setType(String.class);
        username.setName("UserName");
        username.setValue(preference.getString("username", ""));
        request.addProperty(username);
        PropertyInfo appversion = new PropertyInfo();
        appversion.setType(String.class);
        appversion.setName("Version");
        appversion.setValue(appVersion(context));
        request.addProperty(appversion);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.bodyOut = request;
        // The dotNet flag makes ksoap2 encode the request the way .NET ASMX services expect.
        envelope.dotNet = true;
        // The second argument is the time-out in milliseconds, so 40 seconds.
        HttpTransportSE ht = new HttpTransportSE("http://www.fleetconnect.example/AppWebService/Service1.asmx", 40000);
        try {
            ht.call("http://tempuri.org/fn_CheckAppAuthority", envelope);
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result != null) {
                // The first property of the response holds an XML document as text, which is
                // parsed again here into rows of "Table" elements.
                String xml = result.getProperty(0).toString();
                List<HashMap<String, String>> tables = XmlUtil.readTables(new ByteArrayInputStream(xml.getBytes("UTF-8")), "Table");
                // Only the first row is read; with no rows both fields stay "".
                if (tables.size() > 0) {
                    entity.setMsg(tables.get(0).get("Msg"));
                    entity.setVersion(tables.get(0).get("Version"));
                }
            }
        } catch (Exception e) {
        }
        return entity;
    }

    /** This app's version name, "" when it cannot be read. */
    static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
