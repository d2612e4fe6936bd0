/*
 * Tests Vehicle_Location_Activity, reached through the live status table's address dialog or
 * opened directly with deviceid and vehicleno extras. open() builds the activity, fetches its
 * GoogleMap and waits for the camera to pass zoom 6 before any check is made. search() fills the
 * place and unit fields and presses geocode, and warning() reads the latest dialog's message. One
 * test restarts the service with an extra track point and runs the private refresh task by
 * reflection. Others cover place search, zoom from the unit field, and removal of the location
 * listener on destroy.
 */
package com.fennonex.fleetmanagamen.map;

import static com.fennonex.fleetmanagamen.LoginJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.activity.MainActivity;
import com.fennonex.fleetmanagamen.activity.Vehicle_Location_Activity;
import com.fennonex.fleetmanagamen.bean.Textsearch_PlaceSearchEntity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class VehicleMapTest extends MapTestSupport {
    /** Where WXA 1234's track goes next. */
    static final LatLng NEXT = new LatLng(3.15900, 101.71160);
    private Vehicle_Location_Activity activity;
    private GoogleMap map;

    /** The shown texts under a view that pass the test, in layout order. */
    private static List<TextView> texts(View v, Predicate<TextView> test) {
        List<TextView> found = new ArrayList<>();
        if (v instanceof TextView && test.test((TextView) v)) {
            found.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) v).getChildAt(i), test));
            }
        }
        return found;
    }

    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(Vehicle_Location_Activity.class, intent).setup().get();
        map = map((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map));
        waitFor(() -> map.getCameraPosition().zoom > 6);
    }

    private void search(String place, String unit) {
        ((EditText) activity.findViewById(R.id.location_value_edit_txt)).setText(place);
        ((EditText) activity.findViewById(R.id.unit_value_edit_txt)).setText(unit);
        activity.findViewById(R.id.geocode_btn).performClick();
    }

    private static String warning() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textView_message)).getText().toString();
    }

    /** Address list row → the vehicle on the map at the service's position, following the track every 30 s. */
    @Test
    public void addressListOpensVehicleOnMapAndFollowsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.vsw_btn) != null);
        main.findViewById(R.id.vsw_btn).performClick(); // the live status table
        View table = main.findViewById(R.id.contentView);
        // Only two vehicles are ticked here, so there should be two rows and two underlined time
        // cells.
        waitFor(() -> texts(table, t -> t.getText().toString().equals("WXA 1234")).size() == 1
                && texts(table, t -> t.getPaint().isUnderlineText()).size() == 2);
        // The underlined cells are taken to follow row order, so WXA 1234's index in order(table)
        // picks its own time cell; if it is second, the second underlined cell is clicked.
        texts(table, t -> t.getPaint().isUnderlineText()).get(order(table).indexOf("WXA 1234")).performClick(); // its time cell
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.location_address_listview);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Jalan Sultan Ismail, 50250 Kuala Lumpur",
                ((TextView) rows.getChildAt(0).findViewById(R.id.address_location_txt)).getText().toString());
        service.stop(); // the same service again, its track going on 6 s after this start
        Path seed = Files.createTempFile("seed", ".txt");
        // minutesago=-0.1 is 6 s ahead of the new service's start; the copy is the seed plus that
        // one line, written as UTF-8.
        Files.write(seed, (new String(Files.readAllBytes(Paths.get("stubs/server/seed.txt")), StandardCharsets.UTF_8)
                + "point | deviceid=860001000000101 | minutesago=-0.1 | latitude=3.159 | longitude=101.7116 | status=0\n").getBytes(StandardCharsets.UTF_8));
        start(seed);
        // Wall-clock time just after the restart, used to wait until the appended point is due.
        long started = System.currentTimeMillis();
        rows.getChildAt(0).findViewById(R.id.map_loaction_btn).performClick();
        // The map button's started intent is fetched and used to build the activity.
        open(shadowOf(main).getNextStartedActivity());
        assertTrue(near(map.getCameraPosition().target, WXA_1234));
        assertEquals("62 Km/h", ((TextView) activity.findViewById(R.id.speed_value_txt)).getText().toString());

        // Sleeps until 6.5 s after the start, half a second past the point's time; max(0, …) keeps
        // the sleep from going negative if that time has passed.
        Thread.sleep(Math.max(0, started + 6500 - System.currentTimeMillis()));
        // The task field is private, so it is read by reflection and run at once instead of
        // waiting 30 s for the timer.
        Field task = Vehicle_Location_Activity.class.getDeclaredField("Refresh_data_task");
        task.setAccessible(true);
        ((TimerTask) task.get(activity)).run(); // what the 30 s timer runs
        waitFor(() -> near(map.getCameraPosition().target, NEXT));
    }

    /** One place moves the camera there, several offer the choice, none is told; empty place and bad unit refused. */
    @Test
    public void placeSearch() throws Exception {
        Intent intent = new Intent().putExtra("deviceid", "860001000000102").putExtra("vehicleno", "VBC 5678");
        open(intent.setClass(context, Vehicle_Location_Activity.class));
        activity.findViewById(R.id.seach_btn).performClick();
        search("twin towers", "10");
        // A single result moves the camera straight to it; unit 10 gives zoom 13, the same pair
        // zoomFromUnit checks.
        waitFor(() -> near(map.getCameraPosition().target, new LatLng(3.1578520, 101.7118770)));
        assertEquals(13, map.getCameraPosition().zoom, 0);

        search("pavilion", "");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ListView choice = ShadowDialog.getLatestDialog().findViewById(R.id.seach_result_listview);
        // Two results offer a list, and clicking index 1 moves the camera to the second place.
        assertEquals(2, choice.getAdapter().getCount());
        shadowOf(choice).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(near(map.getCameraPosition().target, new LatLng(3.0556510, 101.6714430)));

        search("atlantis", "");
        // The lookup ends later, so the test waits for the warning dialog carrying
        // position_not_find.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textView_message) != null
                && warning().equals(activity.getString(R.string.position_not_find)));
        search("", "");
        // Input checks answer at once: an empty place gives one message, while units "." and "0"
        // give the unit message. An empty unit passed in the searches above.
        assertEquals(activity.getString(R.string.location_value_edit_txt), warning());
        search("klcc", ".");
        assertEquals(activity.getString(R.string.input_unit_edit_txt), warning());
        search("klcc", "0");
        assertEquals(activity.getString(R.string.input_unit_edit_txt), warning());
    }

    /** The own position is followed while the screen is open, and no longer once it is closed. */
    @Test
    public void ownPositionListenerEndsWithTheScreen() {
        // The granted permission lets the screen register a location listener; the count must be 1
        // while it is open and 0 after destroy.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(context, Vehicle_Location_Activity.class).putExtra("deviceid", "860001000000102").putExtra("vehicleno", "VBC 5678");
        ActivityController<Vehicle_Location_Activity> screen = Robolectric.buildActivity(Vehicle_Location_Activity.class, intent).setup();
        ShadowLocationManager gps = shadowOf(context.getSystemService(LocationManager.class));
        assertEquals(1, gps.getLocationUpdateListeners().size());
        screen.pause().stop().destroy();
        assertEquals(0, gps.getLocationUpdateListeners().size());
    }

    /** Metres per pixel to zoom: compared as numbers (10 is zoom 13, not 16 as text comparison gave). */
    @Test
    public void zoomFromUnit() throws Exception {
        Intent intent = new Intent().putExtra("deviceid", "860001000000102").putExtra("vehicleno", "VBC 5678");
        open(intent.setClass(context, Vehicle_Location_Activity.class));
        // Pairs read index by index: 1→17, 2.5→15, 10→13, 200→9, 100000→2, and an empty unit gives
        // 10. The zoom falls as metres per pixel grow.
        String[] units = {"1", "2.5", "10", "200", "100000", ""};
        float[] zooms = {17, 15, 13, 9, 2, 10};
        for (int i = 0; i < units.length; i++) {
            ((EditText) activity.findViewById(R.id.unit_value_edit_txt)).setText(units[i]);
            Textsearch_PlaceSearchEntity place = new Textsearch_PlaceSearchEntity();
            place.setName("KL Sentral");
            place.setLat("3.134289");
            place.setLng("101.686471");
            // Calling the click handler directly with a built entity skips the web search, and
            // idling applies the camera move.
            activity.OnSeachItemClick(place);
            shadowOf(Looper.getMainLooper()).idle();
            // units[i] names the failing case, and delta 0 demands the exact zoom.
            assertEquals(units[i], zooms[i], map.getCameraPosition().zoom, 0);
        }
    }
}
