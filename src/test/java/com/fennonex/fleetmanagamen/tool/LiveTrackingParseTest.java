/*
 * Feeds hand-built XML through XmlUtil.getfn_GetLiveTracking_Entity under Robolectric and checks
 * both the entities it returns and the rows it writes through the content resolver. The parse
 * helper builds a single Table row with a fixed device, coordinates and fuel, and varies only the
 * status, the speed and the live-or-history flag. The rows helper reads back every row at a URI.
 * The second test depends on its order of calls: the stored user id comes first, then the parses,
 * the lock update and the queries.
 */
package com.fennonex.fleetmanagamen.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.fennonex.fleetmanagamen.R;
import com.pelmeria.dbhelper.DBConstant.GetHistory_LiveTracking_Final_Postion;
import com.pelmeria.dbhelper.DBConstant.GetLiveTracking_Final_Postion;
import com.pelmeria.entity.fn_GetLiveTracking_Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveTrackingParseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The unknown element checks that tags with no matching field are skipped; history chooses
     * which table the row is written to.
     */
    private List<fn_GetLiveTracking_Entity> parse(String status, String speed, boolean history) {
        String xml = "<NewDataSet><Table><deviceid>D1</deviceid><vehicleno>WXA 1</vehicleno><status>" + status
                + "</status><speed>" + speed + "</speed><latitude>3.5</latitude><longitude>101.25</longitude>"
                + "<fuel>12.5</fuel><nextMaintenanceDate>NA</nextMaintenanceDate><unknown>x</unknown></Table></NewDataSet>";
        return XmlUtil.getfn_GetLiveTracking_Entity(context, new ByteArrayInputStream(xml.getBytes()), true, history);
    }

    private Cursor rows(android.net.Uri uri) {
        return context.getContentResolver().query(uri, null, null, null, null);
    }

    @Test
    public void fillsFieldsIconAndPosition() {
        // Status "4" at speed 62 is expected to pick the stop_nomal mipmap, stored as its id in
        // decimal text in both photo fields.
        fn_GetLiveTracking_Entity e = parse("4", "62", false).get(0);
        assertEquals("WXA 1", e.getVehicleno());
        assertEquals(62, e.getSpeed());
        assertEquals("NA", e.getNextMaintenanceDate());
        // 101.25 is exactly representable as a double, so a delta of 0 is enough.
        assertEquals(101.25, e.getPosition().longitude, 0);
        assertEquals(String.valueOf(R.mipmap.stop_nomal), e.getProfilePhoto());
        assertEquals(String.valueOf(R.mipmap.stop_nomal), e.getDsw_profilePhoto());
        // A dataset with no Table and input that is not XML must both give null, not an empty
        // list.
        assertNull(XmlUtil.getfn_GetLiveTracking_Entity(context, new ByteArrayInputStream("<NewDataSet/>".getBytes()), true, false));
        assertNull(XmlUtil.getfn_GetLiveTracking_Entity(context, new ByteArrayInputStream("not xml".getBytes()), true, false));
    }

    @Test
    public void liveRowIsReplacedKeepingItsLockAndHistoryRowsAdd() {
        // The parser takes the user id from this preferences file, so it must be written before
        // the first parse; commit writes it synchronously.
        context.getSharedPreferences("myfleet", 0).edit().putString("userid", "demo").commit();
        parse("0", "10", false);
        ContentValues lock = new ContentValues();
        lock.put(GetLiveTracking_Final_Postion.lock_row, 1);
        // With no selection, every live row is locked, so the next parse has to carry lock_row
        // over.
        context.getContentResolver().update(GetLiveTracking_Final_Postion.center_url, lock, null, null);
        // The same device D1 parsed again replaces its live row: the count stays 1, the status
        // becomes "1" and the lock survives.
        parse("1", "0", false);
        try (Cursor c = rows(GetLiveTracking_Final_Postion.center_url)) {
            assertEquals(1, c.getCount());
            c.moveToNext();
            assertEquals("1", c.getString(c.getColumnIndex(GetLiveTracking_Final_Postion.status)));
            assertEquals(1, c.getInt(c.getColumnIndex(GetLiveTracking_Final_Postion.lock_row)));
            assertEquals("demo", c.getString(c.getColumnIndex(GetLiveTracking_Final_Postion.userid)));
            assertEquals(12.5, c.getDouble(c.getColumnIndex(GetLiveTracking_Final_Postion.fuel)), 0);
        }
        // History parses add a row each time, so two parses give two rows, and each new row starts
        // unlocked (0).
        parse("0", "5", true);
        parse("0", "6", true);
        try (Cursor c = rows(GetHistory_LiveTracking_Final_Postion.center_url)) {
            assertEquals(2, c.getCount());
            c.moveToNext();
            assertEquals("demo", c.getString(c.getColumnIndex(GetHistory_LiveTracking_Final_Postion.userid)));
            assertEquals(0, c.getInt(c.getColumnIndex(GetHistory_LiveTracking_Final_Postion.lock_row)));
        }
    }
}
