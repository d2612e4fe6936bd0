package com.fennonex.fleetmanagamen.activity;

import android.content.Context;
import android.content.SharedPreferences;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Asks the service, with fn_CheckAppAuthority, whether the stored account's session is valid and
 * which app version it serves.
 */
public class Access_Authority_Update {

    public static Access_Authority_Entity Update(Context context) {
        Access_Authority_Entity entity = new Access_Authority_Entity();
        SharedPreferences preference = context.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        SoapObject request = new SoapObject("http://tempuri.org/", "fn_CheckAppAuthority");
        PropertyInfo username = new PropertyInfo();
        username.setType(String.class);
        username.setName("UserName");
        username.setValue(preference.getString("username", ""));
        request.addProperty(username);
        PropertyInfo appversion = new PropertyInfo();
        appversion.setType(String.class);
        appversion.setName("Version");
        appversion.setValue(version);
        request.addProperty(appversion);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        HttpTransportSE ht = new HttpTransportSE("http://www.fleetconnect.example/AppWebService/Service1.asmx", 40000);
        try {
            ht.call("http://tempuri.org/fn_CheckAppAuthority", envelope);
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result != null) {
                String xml = result.getProperty(0).toString();
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
                entity.setMsg(text(document, "Msg"));
                entity.setVersion(text(document, "Version"));
            }
        } catch (Exception e) {
        }
        return entity;
    }

    private static String text(Document document, String name) {
        NodeList nodes = document.getElementsByTagName(name);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }
}
