/*
 * Tests MainActivity's live status page against a FleetService served from the seed file, with all
 * three seeded vehicles ticked so each one gets a row. setUp ticks the vehicles through the
 * content resolver before the activity is built. It then opens the page with the vsw button and
 * blocks until loaded() holds. Each test clicks cells, badges, dialogs or settings and then polls
 * with waitFor, because the page fills in after its fetches end rather than at once. The page root
 * is taken as the table view's parent, and tearDown runs the activity down to destroy so its
 * receiver is gone before the next test.
 */
package com.fennonex.fleetmanagamen.live;

import static com.fennonex.fleetmanagamen.LoginJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.activity.MainActivity;
import com.fennonex.fleetmanagamen.map.MapTestSupport;
import com.pelmeria.dbhelper.DBConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Set;

/** The live status page and the pages and dialogs it opens, driven from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveStatusTest extends MapTestSupport {

    /**
     * Kept so that tearDown can drive the lifecycle through pause, stop and destroy; the activity
     * alone cannot do that.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View page;

    @Before
    public void setUp() throws Exception {
        // MapTestSupport's three vehicles, all ticked here
        ContentValues values = new ContentValues();
        // The update has no selection, so it sets checked=1 on every Vehicle_Info row, including
        // BJK 9012, which MapTestSupport inserted unticked; loaded() then expects three rows.
        values.put(DBConstant.Vehicle_Info.checked, 1);
        context.getContentResolver().update(DBConstant.Vehicle_Info.center_url, values, null, null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the tasks queued on the paused main looper so the views exist before the vsw button
        // is clicked.
        idle();
        activity.findViewById(R.id.vsw_btn).performClick();
        // Badges, the progress wheel, the search box and the option buttons are all looked up
        // under this root, not under the table.
        page = (View) activity.findViewById(R.id.contentView).getParent();
        waitFor(this::loaded);
    }

    /** The fetch has ended and the table shows the three vehicles. */
    private boolean loaded() {
        // Both conditions must hold: the wheel hidden and exactly three plate-shaped texts in the
        // table; a partial table keeps waitFor polling.
        return page.findViewById(R.id.progress_wheel).getVisibility() == View.GONE && order().size() == 3;
    }

    @After
    public void tearDown() {
        // Closed as the app closes it: else its receiver (LocalBroadcastManager outlives the test) reloads it beside the next test's.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        // Under Robolectric's paused looper, posted tasks run only when the looper is idled, so
        // every click that posts work needs this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A badge's count: its second text, after the icon button's. */
    private String count(int badge) {
        // Index 1 skips the icon button's text, so with the seed the active badge gives "1".
        return texts(page.findViewById(badge)).get(1);
    }

    private View cell(String text) {
        // find searches depth-first and returns the first view whose text matches exactly, or
        // null; a header such as "Speed" is only reached if no earlier view shows the same text.
        return find(page.findViewById(R.id.contentView), text);
    }

    /** Vehicle numbers in table order. */
    private List<String> order() {
        return order(page.findViewById(R.id.contentView));
    }

    @Test
    public void vswShowsEachTickedVehicleWithBadgeCounts() {
        assertEquals(3, order().size());
        // The seed gives one vehicle each to active, idle and stop and none to inactive, and the
        // total badge counts all three.
        assertEquals("1", count(R.id.active_layout));
        assertEquals("1", count(R.id.idle_min_layout));
        assertEquals("1", count(R.id.stop_layout));
        assertEquals("0", count(R.id.inactive_layout));
        assertEquals("3", count(R.id.reset_total_layout));
        assertTrue(texts(page).contains("62"));
        assertTrue(texts(page).contains("0:05"));
    }

    @Test
    public void sortSearchBadgeAndLockReorderTheRows() throws Exception {
        // The first click on the Speed header brings WXA 1234 (speed 62) to index 0; the second
        // click turns the order round, so it ends at index 2 of 3.
        cell("Speed").performClick();
        waitFor(() -> order().get(0).equals("WXA 1234"));
        cell("Speed").performClick();
        waitFor(() -> order().get(2).equals("WXA 1234"));
        // The stop badge narrows the table to its one vehicle, and the total badge brings back all
        // three.
        page.findViewById(R.id.stop_layout).performClick();
        waitFor(() -> order().size() == 1 && order().get(0).equals("BJK 9012"));
        page.findViewById(R.id.reset_total_layout).performClick();
        waitFor(() -> order().size() == 3);
        cell("3").performClick();
        waitFor(() -> order().get(0).equals("BJK 9012"));
        ((EditText) page.findViewById(R.id.vehicle_no_input_txt)).setText("VBC");
        // Advancing the looper's clock 3 s lets any work the page delays after the text change run
        // before the poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> order().size() == 1 && order().get(0).equals("VBC 5678"));
    }

    @Test
    public void vehicleLinkOpensItsDashboardPage() throws Exception {
        cell("WXA 1234").performClick();
        idle();
        // The dashboard is found through odo_txt and its root view, so its texts are read wherever
        // that page sits in the activity.
        View dashboard = activity.findViewById(R.id.odo_txt).getRootView();
        // Waiting on the speed text first, because the dashboard fills in after its own fetch; the
        // other texts are then checked directly.
        waitFor(() -> texts(dashboard).contains("62 km/h"));
        assertTrue(texts(dashboard).contains("WXA 1234"));
        assertTrue(texts(dashboard).contains("152321 km"));
        assertTrue(texts(dashboard).contains("Engine ON"));
    }

    /** Both dialogs closed by back end their query threads as their close buttons do. */
    @Test
    public void dashboardWithoutSignalValueShowsTheRest() throws Exception {
        // The copy keeps the seed but blanks the gsm value. The first service is stopped and
        // start() replaces the field, so @After stops the new one, and the dashboard opened
        // afterwards reads the blank value.
        Path seed = Files.createTempFile("seed", ".txt");
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.txt")).replace("gsm=26", "gsm="));
        service.stop();
        start(seed);
        cell("WXA 1234").performClick();
        idle();
        View dashboard = activity.findViewById(R.id.odo_txt).getRootView();
        waitFor(() -> texts(dashboard).contains("62 km/h"));
        assertTrue(texts(dashboard).contains("Engine ON"));
    }

    @Test
    public void rowOpensDetailsAndUserInfo() throws Exception {
        // A snapshot of the live threads, so that only threads started after this point count in
        // the final check.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ((View) cell("0:05").getParent()).performClick();
        idle();
        // getLatestDialog returns the most recently shown dialog, so it must be read right after
        // each click that opens one.
        Dialog detail = ShadowDialog.getLatestDialog();
        waitFor(() -> texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Speed:0 Km/h")));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("VBC 5678"));
        detail.findViewById(R.id.user_info_btn).performClick();
        idle();
        Dialog user = ShadowDialog.getLatestDialog();
        waitFor(() -> texts(user.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Driver Name: Tan Ah Kow")));
        // The dialogs are closed in reverse order of opening, the user dialog first.
        user.onBackPressed();
        detail.onBackPressed();
        idle();
        // Threads from the standard executor factory are named "pool-N-thread-M". The wait ends
        // only when none with that prefix is left that was not in the snapshot.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !before.contains(t) && t.getName().startsWith("pool-")));
    }

    @Test
    public void refreshSettingChangesTheInterval() throws Exception {
        page.findViewById(R.id.refresh_setting_btn).performClick();
        idle();
        View settings = activity.findViewById(R.id.thirty_seconds_btn).getRootView();
        settings.findViewById(R.id.thirty_seconds_btn).performClick();
        settings.findViewById(R.id.ok_btn).performClick();
        // Picking thirty seconds and confirming stores "30seconds" under refresh_setting in the
        // myfleet preferences.
        waitFor(() -> "30seconds".equals(activity.getSharedPreferences("myfleet", 0).getString("refresh_setting", "")));
        // After confirming, the pager is back on item 1, and the reload must finish before the
        // table is emptied.
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.viewpager_fragment_pager)).getCurrentItem() == 1);
        waitFor(this::loaded);
        // All live tracking rows are deleted, then the clock is advanced 31 s, one past the 30 s
        // interval, so the timed refresh must refill three rows.
        activity.getContentResolver().delete(DBConstant.GetLiveTracking_Final_Postion.center_url, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> rows() == 3);
    }

    private int rows() {
        // The cursor counts the rows of the live tracking table, and try-with-resources closes it
        // on return.
        try (android.database.Cursor c = activity.getContentResolver().query(DBConstant.GetLiveTracking_Final_Postion.center_url, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** Closed by back, the dialog opens again; its blank speed row is refused; confirmed picks are saved and shown. */
    @Test
    public void thresholdsDialogSavesAndRelabels() throws Exception {
        page.findViewById(R.id.option_layout).performClick();
        idle();
        // A second click must give a new, showing dialog after one was closed by back.
        ShadowDialog.getLatestDialog().onBackPressed(); // closed by back, it opens again
        idle();
        page.findViewById(R.id.option_layout).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((antistatic.spinnerwheel.WheelVerticalView) dialog.findViewById(R.id.speed_spinnerwhell)).setCurrentItem(0); // its blank row
        dialog.findViewById(R.id.yes_txt).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("", activity.getSharedPreferences("myfleet", 0).getString("speed_spinner_index", ""));
        ((antistatic.spinnerwheel.WheelVerticalView) dialog.findViewById(R.id.idle_spinnerwhell)).setCurrentItem(4);
        ((antistatic.spinnerwheel.WheelVerticalView) dialog.findViewById(R.id.speed_spinnerwhell)).setCurrentItem(6);
        dialog.findViewById(R.id.yes_txt).performClick();
        // With idle index 4 and speed index 6 confirmed, the page shows "5 Min" and "60", and the
        // idle index is saved as the string "4".
        waitFor(() -> texts(page).contains("5 Min") && texts(page).contains("60"));
        assertEquals("4", activity.getSharedPreferences("myfleet", 0).getString("select_idle_spinner_index", ""));
        // With the speed threshold at 60, the 62 cell's colour becomes 0xFFFF0000, opaque red in
        // ARGB.
        waitFor(() -> ((TextView) cell("62")).getCurrentTextColor() == 0xFFFF0000);
    }
}
