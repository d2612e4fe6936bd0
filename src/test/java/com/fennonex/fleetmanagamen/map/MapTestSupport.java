/*
 * Base for the map and live tests. Before each test it starts a FleetService on the seed file and
 * sets the places text search URL property. It also stores userid demo in the myfleet preferences
 * and inserts three Vehicle_Info rows for that user, two ticked and BJK 9012 unticked; after each
 * test it stops the current service. Subclasses may call start with another seed, which replaces
 * the field so stopService stops the newest one. The static helpers get the GoogleMap, tap at a
 * coordinate, test visibility and closeness, and walk view trees for texts, one text view or
 * vehicle numbers.
 */
package com.fennonex.fleetmanagamen.map;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennonex.fleetmanagamen.LoginJobsTest;
import com.fennonex.fleetmanagamen.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.pelmeria.dbhelper.DBConstant;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.server.FleetService;

/** Stand-in server, userid demo set with its vehicles (nothing logs in), taps on the stand-in map, and texts of a view tree. */
@Config(qualifiers = "w360dp-h640dp")
public abstract class MapTestSupport {
    /**
     * Expected positions of the two ticked vehicles; taps, visibility checks and camera checks all
     * project these points.
     */
    static final LatLng WXA_1234 = new LatLng(3.15790, 101.71190), VBC_5678 = new LatLng(3.10300, 101.64150);
    protected FleetService service;
    /**
     * Robolectric's application context is shared with the activities the tests build, so
     * preferences and provider rows written here are seen by them.
     */
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startService() throws Exception {
        start(Paths.get("stubs/server/seed.txt"));
        System.setProperty("google.places.textsearch.url", "http://maps.googleapis.example/maps/api/place/textsearch/xml?");
        // commit writes at once, so userid is in place before any activity reads it.
        context.getSharedPreferences("myfleet", 0).edit().putString("userid", "demo").commit();
        vehicle("860001000000101", "WXA 1234", 1);
        vehicle("860001000000102", "VBC 5678", 1);
        vehicle("860001000000103", "BJK 9012", 0);
    }

    protected void start(Path seed) throws Exception {
        // This reassigns the field, so callers stop the previous service first; the @After method
        // only stops the latest one.
        service = LoginJobsTest.serve(seed);
    }

    @After
    public void stopService() {
        service.stop();
    }

    private void vehicle(String deviceid, String vehicleno, int checked) {
        ContentValues values = new ContentValues();
        values.put(DBConstant.Vehicle_Info.deviceid, deviceid);
        values.put(DBConstant.Vehicle_Info.vehicleno, vehicleno);
        values.put(DBConstant.Vehicle_Info.userid, "demo");
        values.put(DBConstant.Vehicle_Info.checked, checked);
        context.getContentResolver().insert(DBConstant.Vehicle_Info.center_url, values);
    }

    public static GoogleMap map(SupportMapFragment fragment) {
        // A one-element array lets the lambda store the map. Idling runs the callback before the
        // return; the result is null if the callback never ran.
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** A tap on the map view just above the point (where a marker's image sits). */
    public static void tap(SupportMapFragment fragment, GoogleMap map, LatLng at) {
        // The projection gives pixel coordinates inside the map view. Down and up at the same spot
        // 50 ms apart make a click, and idling delivers the work it posts.
        Point p = map.getProjection().toScreenLocation(at);
        View view = fragment.getView();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean inView(SupportMapFragment fragment, GoogleMap map, LatLng at) {
        Point p = map.getProjection().toScreenLocation(at);
        // Bounds are half-open: for a 360-pixel-wide view, x=359 is inside and x=360 is not.
        return p.x >= 0 && p.y >= 0 && p.x < fragment.getView().getWidth() && p.y < fragment.getView().getHeight();
    }

    static boolean near(LatLng a, LatLng b) {
        // A tolerance of 1e-5 degrees on each axis, about a metre of latitude, absorbs rounding in
        // the camera's target.
        return Math.abs(a.latitude - b.latitude) < 1e-5 && Math.abs(a.longitude - b.longitude) < 1e-5;
    }

    /** The text of the InfoWindowDialog shown last. */
    static String infoWindowText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vehicle_info_value_txt)).getText().toString();
    }

    /** The texts of a view tree, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // TextView subclasses such as Button and EditText count as leaves. Only other ViewGroups
        // are entered, depth-first in child index order, and other views add nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first text view in the tree showing exactly this text. */
    public static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // Same walk as texts(), but it stops at the first exact match and returns null when the
        // tree has none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Vehicle numbers in a table's order. */
    public static List<String> order(View table) {
        List<String> order = new ArrayList<>();
        for (String t : texts(table)) {
            // matches needs the whole string to fit: "WXA 1234" is kept, while "62", "0:05" or
            // "WXA 1234 x" are dropped.
            if (t.matches("[A-Z]{3} \\d{4}")) {
                order.add(t);
            }
        }
        return order;
    }
}
