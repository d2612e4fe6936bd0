/*
 * Drives the vehicle-history screens in Robolectric against a FleetService served from the seed
 * file, as user 1 with the single vehicle WXA 1234. submit() picks that vehicle and a period on
 * the History fragment and returns the started intent. Tests pass that intent to the playback
 * activity, which can open the history table, and the table can open the dashboard and the
 * location map. Background loads are polled with waitFor, and the map's private marker and
 * polyline lists are read by reflection. Warnings are detected by scanning every dialog shown so
 * far for a message text.
 */
package com.fennonex.fleetmanagamen.history;

import static com.fennonex.fleetmanagamen.LoginJobsTest.waitFor;
import static com.fennonex.fleetmanagamen.map.MapTestSupport.find;
import static com.fennonex.fleetmanagamen.map.MapTestSupport.map;
import static com.fennonex.fleetmanagamen.map.MapTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.fennonex.fleetmanagamen.LoginJobsTest;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.activity.DashboardActivity;
import com.fennonex.fleetmanagamen.activity.MainActivity;
import com.fennonex.fleetmanagamen.activity.Vehicle_History_Dsw_Activity;
import com.fennonex.fleetmanagamen.activity.Vehicle_Location_Activity;
import com.fennonex.fleetmanagamen.activity.Vehicle_History_Play_Trajectory_Activity;
import com.fennonex.fleetmanagamen.fragment.History_Fragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.pelmeria.dbhelper.DBConstant.GetHistory_LiveTracking_Final_Postion;
import com.pelmeria.dbhelper.DBConstant.Vehicle_Info;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import stubs.server.FleetService;

/** The History page, the playback screen, the history table and the history dashboard, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HistoryTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets a fresh server built from the
     * seed.
     */
    private FleetService service;
    private final Context context = org.robolectric.RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        service = LoginJobsTest.serve(Paths.get("stubs/server/seed.txt"));
        // commit() writes synchronously, so the activities built later already see user 1; the
        // stored track rows are later checked for this userid.
        context.getSharedPreferences("myfleet", Context.MODE_PRIVATE).edit()
                .putString("userid", "1").putString("username", "demo").commit();
        // One vehicle row for user 1, so the History list has a single entry at position 0 for
        // submit() to pick; its device id is checked in the intent extras.
        ContentValues v = new ContentValues();
        v.put(Vehicle_Info.deviceid, "860001000000101");
        v.put(Vehicle_Info.vehicleno, "WXA 1234");
        v.put(Vehicle_Info.userid, "1");
        context.getContentResolver().insert(Vehicle_Info.center_url, v);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /** Picks the vehicle on the History page, enters the period and submits; the started intent, or null when refused. */
    private Intent submit(String begin, String end) {
        // A new MainActivity on every call, so a test that submits several times starts each
        // attempt from a fresh page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_history).performClick();
        History_Fragment page = null;
        // Scans the attached fragments for the History page that the rb_history click just showed.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof History_Fragment) page = (History_Fragment) f;
        }
        android.widget.ListView list = page.getView().findViewById(R.id.vehicle_list);
        // The vehicle list is filled in the background, so this polls until it has at least one
        // row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Builds a fresh row view for position 0 and clicks its check box to select that vehicle.
        list.getAdapter().getView(0, null, list).findViewById(R.id.vehicle_check_box).performClick();
        ((TextView) page.getView().findViewById(R.id.begin_date_value_txt)).setText(begin);
        ((TextView) page.getView().findViewById(R.id.end_date_value_txt)).setText(end);
        page.getView().findViewById(R.id.submit_btn).performClick();
        // A refused period shows a warning and starts nothing, so this returns null in that case.
        return shadowOf(main).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField only finds fields declared on the object's own class, not on its
        // superclasses.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** Whether a warning dialog with this message was shown. */
    private static boolean told(String message) {
        // getShownDialogs keeps every dialog shown during the test, so an earlier warning still
        // matches after later submits.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs without a message view give null here and are skipped.
            TextView m = d.findViewById(R.id.dialog_textView_message);
            if (m != null && message.equals(m.getText().toString())) return true;
        }
        return false;
    }

    @Test
    public void periodIsCheckedAndSentInLocalTimeWithItsOffset() {
        // The default zone is restored in finally, so the change can't leak into later tests.
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
            // 00:00 on Mar 1 to 00:00 on Mar 3 is two whole days, above the one-day limit.
            assertNull(submit("2024/03/01 00:00", "2024/03/03 00:00"));   // over a day
            assertTrue(told(context.getString(R.string.time_query_not_be_more_than_one_txt)));
            assertNull(submit("2024/03/01 10:00", "2024/03/01 09:00"));   // end before start
            assertTrue(told(context.getString(R.string.start_time_not_later_than_the_end_of_time_txt)));
            // Kuala Lumpur is UTC+8, so the local 08:30 is sent as 08:30 with a +08:00 offset
            // rather than converted to UTC.
            Intent sent = submit("2024/03/01 08:30", "2024/03/01 17:45");
            assertEquals("860001000000101", sent.getStringExtra("deviceid"));
            assertEquals("2024-03-01T08:30:00+08:00", sent.getStringExtra("begin_time"));
            assertEquals("2024-03-01T17:45:00+08:00", sent.getStringExtra("end_time"));
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // Under UTC the zero offset is written as Z.
            assertEquals("2024-03-01T08:30:00Z", submit("2024/03/01 08:30", "2024/03/01 09:00").getStringExtra("begin_time"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void trackIsFetchedStoredDrawnAndPlayed() throws Exception {
        // The period is built from the real clock, running from 50 minutes back to 1 minute ahead,
        // so that the seed's recent points fall inside it.
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        long now = System.currentTimeMillis();
        Intent sent = submit(f.format(new Date(now - 50 * 60000)), f.format(new Date(now + 60000)));
        Vehicle_History_Play_Trajectory_Activity play = Robolectric.buildActivity(Vehicle_History_Play_Trajectory_Activity.class, sent).setup().get();
        TextView time = play.findViewById(R.id.date_time_txt);
        // The track loads in the background; the time text appears once the first point is shown.
        waitFor(() -> time.getText().length() > 0);
        // the seed's four points of the last 50 minutes, stored for this user, oldest first
        Cursor c = context.getContentResolver().query(GetHistory_LiveTracking_Final_Postion.center_url, null, null, null, "gpsdatetime");
        assertEquals(4, c.getCount());
        c.moveToFirst();
        assertEquals("1", c.getString(c.getColumnIndex("userid")));
        // Stored rows start unlocked.
        assertEquals(0, c.getInt(c.getColumnIndex("lock_row")));
        String first = c.getString(c.getColumnIndex("gpsdatetime"));
        c.moveToNext();
        String second = c.getString(c.getColumnIndex("gpsdatetime"));
        c.close();
        // Playback opens on the oldest point.
        assertEquals(first, time.getText().toString());
        GoogleMap map = map((SupportMapFragment) play.getSupportFragmentManager().findFragmentById(R.id.map));
        List<Polyline> lines = field(map, "polylines");
        List<Marker> markers = field(map, "markers");
        assertEquals(1, lines.size());
        assertEquals(4, lines.get(0).getPoints().size());
        assertEquals(3, markers.size());   // start, end and the playing marker on the first point
        assertEquals(lines.get(0).getPoints().get(0), markers.get(2).getPosition());
        assertEquals("28 km/h", ((TextView) play.findViewById(R.id.speed_value_txt)).getText().toString());
        // The first click starts playback, and one second of main-looper time moves it on by
        // exactly one point.
        play.findViewById(R.id.pause_play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(second, time.getText().toString());
        assertEquals(lines.get(0).getPoints().get(1), markers.get(2).getPosition());
        assertEquals("45 km/h", ((TextView) play.findViewById(R.id.speed_value_txt)).getText().toString());
        play.findViewById(R.id.pause_play_btn).performClick();       // pause
        // While paused, three seconds pass without moving off the second point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(second, time.getText().toString());
        // Stop rewinds to the first point.
        play.findViewById(R.id.stop_play_btn).performClick();
        assertEquals(first, time.getText().toString());
        // the current point's details, in history mode
        play.findViewById(R.id.vehicle_info_layout).performClick();
        // Clicking the info area opens the current point's details; the wait ends when the seeded
        // address appears.
        waitFor(() -> String.join(" ", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())).contains("Jalan Raja Chulan"));
    }

    @Test
    public void emptyPeriodIsTold() throws Exception {
        // The seed has no points in this 2020 hour, so playback must show the no-data warning.
        Intent sent = submit("2020/01/01 08:00", "2020/01/01 09:00");
        Robolectric.buildActivity(Vehicle_History_Play_Trajectory_Activity.class, sent).setup();
        String told = context.getString(R.string.no_relevant_data_txt);
        waitFor(() -> told(told));
    }

    /**
     * Same opening as submit() but without picking a vehicle, for tests that only need the page.
     */
    private static View historyPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_history).performClick();
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof History_Fragment).findFirst().get().getView();
    }

    @Test
    public void warningShownAgainKeepsItsOwnThreeSeconds() {
        View page = historyPage();
        ((TextView) page.findViewById(R.id.begin_date_value_txt)).setText("2024/03/01 10:00");
        ((TextView) page.findViewById(R.id.end_date_value_txt)).setText("2024/03/01 09:00");
        // 10:00 to 09:00 ends before it starts.
        page.findViewById(R.id.submit_btn).performClick();                  // end before start: a warning
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second submit opens a new warning 2 s after the first.
        page.findViewById(R.id.submit_btn).performClick();
        android.app.Dialog again = ShadowDialog.getLatestDialog();
        // By now 3.5 s have passed since the first warning but only 1.5 s since this one, so it
        // stays up only if its timer restarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(again.isShowing());
    }

    @Test
    public void vehiclePickedWhileTheFilteredListLoadsIsKept() {
        // Two more vehicles for user 1 give a three-row list; the filter "BJK" leaves only one.
        for (String[] vehicle : new String[][]{{"860001000000102", "VBC 5678"}, {"860001000000103", "BJK 9012"}}) {
            ContentValues v = new ContentValues();
            v.put(Vehicle_Info.deviceid, vehicle[0]);
            v.put(Vehicle_Info.vehicleno, vehicle[1]);
            v.put(Vehicle_Info.userid, "1");
            context.getContentResolver().insert(Vehicle_Info.center_url, v);
        }
        View page = historyPage();
        android.widget.ListView list = page.findViewById(R.id.vehicle_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // the filtered load has run in the background, its list not yet handed over when WXA 1234 is picked
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is now collected instead of run. Running it by hand below finishes the
        // filtered load's background part, while handing its list to the page waits for the next
        // main-looper idle.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ((TextView) page.findViewById(R.id.vehicle_number_edit_txt)).setText("BJK");
        shadowOf(Looper.getMainLooper()).idle();
        held.forEach(Runnable::run);
        // The row is clicked on the old three-row list, inside that gap.
        list.getAdapter().getView(2, null, list).findViewById(R.id.vehicle_check_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the handover the filtered list holds only BJK 9012, and the pick made during the
        // load hasn't overwritten it.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("BJK 9012", ((com.fennonex.fleetmanagamen.bean.Vehicle_Info_Entity) list.getAdapter().getItem(0)).getVehicleno());
    }

    /** The table's speeds, row by row (the cells after each row's time cell). */
    private static List<String> speeds(View table) {
        // A cell like "03/01 08:30" marks a row's time, and the cell right after it is that row's
        // speed.
        List<String> all = texts(table), speeds = new ArrayList<>();
        for (int i = 0; i + 1 < all.size(); i++) {
            if (all.get(i).matches("\\d\\d/\\d\\d \\d\\d:\\d\\d")) speeds.add(all.get(i + 1));
        }
        return speeds;
    }

    /**
     * A badge holds either the regular or the "min" count view; whichever one it has is read.
     */
    private static String count(View screen, int badge) {
        View b = screen.findViewById(badge);
        TextView n = b.findViewById(R.id.dsw_vehicle_item_num_btn);
        return (n != null ? n : (TextView) b.findViewById(R.id.dsw_vehicle_item_min_num_btn)).getText().toString();
    }

    @Test
    public void historyTableFiltersSortsLocksAndOpensPointDashboard() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        long now = System.currentTimeMillis();
        // The period goes 65 minutes back, 15 more than the playback test, so the table shows five
        // points.
        Intent sent = submit(f.format(new Date(now - 65 * 60000)), f.format(new Date(now + 60000)));
        Vehicle_History_Play_Trajectory_Activity play = Robolectric.buildActivity(Vehicle_History_Play_Trajectory_Activity.class, sent).setup().get();
        waitFor(() -> ((TextView) play.findViewById(R.id.date_time_txt)).getText().length() > 0);
        play.findViewById(R.id.dsw_btn).performClick();
        Intent toTable = shadowOf(play).getNextStartedActivity();
        // The table receives the same period that the History page sent.
        assertEquals(sent.getStringExtra("begin_time"), toTable.getStringExtra("begin_time"));
        Vehicle_History_Dsw_Activity table = Robolectric.buildActivity(Vehicle_History_Dsw_Activity.class, toTable).setup().get();
        View content = table.findViewById(R.id.contentView);
        // The badge counts sit outside the table content, so lookups start from the root view.
        View screen = content.getRootView();
        waitFor(() -> speeds(content).size() == 5);
        // 4 active plus 1 idle gives the total of 5; the idle point's speed is 0.
        assertEquals("4", count(screen, R.id.active_layout));
        assertEquals("1", count(screen, R.id.idle_min_layout));
        assertEquals("5", count(screen, R.id.reset_total_layout));
        table.findViewById(R.id.idle_min_layout).performClick();
        waitFor(() -> speeds(content).size() == 1);
        assertEquals(List.of("0"), speeds(content));
        table.findViewById(R.id.reset_total_layout).performClick();
        waitFor(() -> speeds(content).size() == 5);
        find(content, "Speed").performClick();
        // Either sort direction is accepted.
        waitFor(() -> speeds(content).equals(List.of("62", "45", "38", "28", "0")) || speeds(content).equals(List.of("0", "28", "38", "45", "62")));
        // 38 is third in both the descending and the ascending order, so the locked row is the 38
        // one either way.
        find(content, "3").performClick();                       // lock the third row: it stays on top
        waitFor(() -> speeds(content).size() == 5 && speeds(content).get(0).equals("38"));
        // the thresholds dialog with an empty search box keeps this vehicle's rows
        table.findViewById(R.id.speed_image).performClick();
        // Idling lets the thresholds dialog show before its confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_txt).performClick();
        waitFor(() -> speeds(content).size() == 5);
        // After a further second the five rows are still there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, speeds(content).size());
        // a search after a badge: sorting then keeps the search's rows
        table.findViewById(R.id.idle_min_layout).performClick();
        waitFor(() -> speeds(content).size() == 1);
        ((TextView) table.findViewById(R.id.vehicle_no_input_txt)).setText("WXA");
        waitFor(() -> speeds(content).size() == 5);
        View searched = find(content, "62");
        find(content, "Speed").performClick();
        // The view found before sorting gets detached, showing that the table was rebuilt rather
        // than reordered in place.
        waitFor(() -> !searched.isAttachedToWindow());   // the table rebuilt
        assertEquals(5, speeds(content).size());
        // a row's vehicle cell opens that point's dashboard
        find(content, "WXA 1234").performClick();
        Intent toDashboard = shadowOf(table).getNextStartedActivity();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, toDashboard).setup().get();
        TextView speed = dashboard.findViewById(R.id.speed_txt);
        waitFor(() -> speed.getText().length() > 0);
        // 38 km/h shows that the clicked vehicle cell was the locked row's.
        assertEquals("38 km/h", speed.getText().toString());
        assertEquals("WXA 1234", ((TextView) dashboard.findViewById(R.id.vehicle_no_txt)).getText().toString());
        // the locked row's time cell lists the addresses in history mode; that point's map button opens the map there
        List<String> cells = texts(content);
        // The locked row's time cell sits just before its speed cell "38".
        String timeCell = cells.get(cells.indexOf("38") - 1);
        find(content, timeCell).performClick();
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Jalan P. Ramlee, 50250 Kuala Lumpur") != null);
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) find(list, "Jalan P. Ramlee, 50250 Kuala Lumpur").getParent().getParent()).findViewById(R.id.map_loaction_btn).performClick();
        Intent toMap = shadowOf(table).getNextStartedActivity();
        // The map is opened in history mode, for this point rather than the live position.
        assertTrue(toMap.getBooleanExtra("is_history", false));
        Vehicle_Location_Activity map = Robolectric.buildActivity(Vehicle_Location_Activity.class, toMap).setup().get();
        TextView mapSpeed = map.findViewById(R.id.speed_value_txt);
        waitFor(() -> mapSpeed.getText().length() > 0);
        // The map screen writes the unit as "Km/h", unlike the "km/h" of the playback and
        // dashboard screens.
        assertEquals("38 Km/h", mapSpeed.getText().toString());
    }
}
