/*
 * Checks two rules of the tool package: how XmlUtil.Parse_fn_GetVehicle syncs user "7"'s
 * Vehicle_Info rows, and how AppManager finishes the activities it has been given. The sync helper
 * builds one Table per device id, with the vehicle number "V" plus that id. The rows helper
 * renders the user's rows, sorted by deviceid, as "device:checked" pairs, so that a whole table
 * state compares as one string.
 */
package com.fennonex.fleetmanagamen.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelmeria.dbhelper.DBConstant.Vehicle_Info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class SyncAndFinishRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * login selects the log-in rule (tick every vehicle) over the refresh rule (keep the existing
     * ticks).
     */
    private void sync(boolean login, String... devices) throws Exception {
        StringBuilder xml = new StringBuilder("<NewDataSet>");
        for (String d : devices) {
            xml.append("<Table><deviceid>").append(d).append("</deviceid><vehicleno>V").append(d).append("</vehicleno></Table>");
        }
        XmlUtil.Parse_fn_GetVehicle(context, "7", new ByteArrayInputStream(xml.append("</NewDataSet>").toString().getBytes()), login);
    }

    /** The user's vehicles as "device:checked", by device. */
    private String rows() {
        StringBuilder sb = new StringBuilder();
        // Ordering by deviceid keeps the rendered string stable whatever order the rows were
        // inserted in.
        try (Cursor c = context.getContentResolver().query(Vehicle_Info.center_url, null, Vehicle_Info.userid + "=?", new String[]{"7"}, Vehicle_Info.deviceid)) {
            while (c.moveToNext()) {
                sb.append(c.getString(c.getColumnIndex(Vehicle_Info.deviceid))).append(':').append(c.getInt(c.getColumnIndex(Vehicle_Info.checked))).append(' ');
            }
        }
        return sb.toString().trim();
    }

    @Test
    public void vehicleSyncTicksAllAtLogInAndKeepsTicksOnRefresh() throws Exception {
        // The duplicate "A" collapses into one row, and a log-in ticks every vehicle.
        sync(true, "A", "B", "C", "A");
        assertEquals("A:1 B:1 C:1", rows());
        ContentValues untick = new ContentValues();
        untick.put(Vehicle_Info.checked, 0);
        context.getContentResolver().update(Vehicle_Info.center_url, untick, Vehicle_Info.deviceid + "=?", new String[]{"B"});
        // On refresh, B keeps its untick, A keeps its tick, C is dropped because it is absent from
        // the list, and the new D arrives once and unticked.
        sync(false, "B", "A", "D", "D");
        assertEquals("A:1 B:0 D:0", rows());
        // Logging in again reticks every vehicle and drops A.
        sync(true, "B", "D");
        assertEquals("B:1 D:1", rows());
    }

    @Test
    public void appManagerFinishesLastOneByClassOrAll() {
        // a and c are plain Activity instances and b is an AppCompatActivity; the order in which
        // they are added below decides which one counts as last.
        Activity a = Robolectric.buildActivity(Activity.class).create().get(), c = Robolectric.buildActivity(Activity.class).create().get();
        Activity b = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).create().get();
        AppManager m = AppManager.getAppManager();
        m.addActivity(a);
        m.addActivity(b);
        m.addActivity(c);
        // With no argument, only the most recently added activity, c, is finished.
        m.finishActivity();
        assertTrue(c.isFinishing());
        // Finishing by class is expected to match the exact class: a is finished, while b, an
        // instance of a subclass, stays.
        m.finishActivity(Activity.class);
        assertTrue(a.isFinishing());
        assertFalse(b.isFinishing());
        m.finishAllActivity();
        assertTrue(b.isFinishing());
    }
}
