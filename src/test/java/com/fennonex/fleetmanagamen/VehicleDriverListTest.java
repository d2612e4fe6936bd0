/*
 * Tests the vehicle and driver list reached from the main menu: filtering, driver details, the
 * temporary-password path to changing a driver, deleting and adding vehicles. Each test gets its
 * own FleetService and a demo session opened directly on it, plus a user name and id in
 * preferences. Robolectric only records started activities, so start() takes the next recorded
 * intent and builds that screen; until() pumps the main looper while background threads finish;
 * views() and texts() search view trees for ids and shown texts.
 */
package com.fennonex.fleetmanagamen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennonex.fleetmanagamen.activity.MainActivity;
import com.fennonex.fleetmanagamen.activity.RequestDriverToChangeActivity;
import com.fennonex.fleetmanagamen.activity.SignInMyTRUCKActivity;
import com.fennonex.fleetmanagamen.activity.Vehicle_Driver_List_Activity;
import com.fennonex.fleetmanagamen.view.RequiredRelativeLayout;
import com.pelmeria.dbhelper.DBConstant.Vehicle_Info;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.FleetService;

/** Job 15: the vehicle and driver list, from the main screen's menu, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleDriverListTest {
    /**
     * Fresh for each test and stopped in tearDown, so deletions and additions don't carry over;
     * serve() also moves the proxy onto it.
     */
    private FleetService server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = LoginJobsTest.serve(Paths.get("stubs/server/seed.txt"));
        LoginJobsTest.logInOnService();
        // Preferences get the user name and user id the list screen works from, without going
        // through the log-in screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("myfleet", 0).edit()
                .putString("username", "demo").putString("userid", "1").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void driverInfoLeadsThroughTemporaryPasswordToChangedDriver() {
        Vehicle_Driver_List_Activity list = openList();
        // Each row shows its number beside its vehicle number, three rows in all.
        assertTrue(texts(list).containsAll(List.of("1", "BJK 9012", "2", "VBC 5678", "3", "WXA 1234")));
        ((TextView) list.findViewById(R.id.seach_edittxt)).setText("VBC");
        // Filtering is asynchronous and leaves one row, so one driver-info button.
        until(() -> views(list, R.id.driver_info_btn).size() == 1);
        assertFalse(texts(list).contains("WXA 1234"));

        views(list, R.id.driver_info_btn).get(0).performClick();
        until(() -> texts(ShadowDialog.getLatestDialog()).contains("Tan Ah Kow"));
        // 'Incorrect information' reveals the contact mail address, and 'edit' then starts the
        // sign-in screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.incorrect_information_txt).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("ops@demo-haulage.example"));
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_information_txt).performClick();

        SignInMyTRUCKActivity signIn = (SignInMyTRUCKActivity) start(list, SignInMyTRUCKActivity.class);
        signIn.findViewById(R.id.send_temp_password_btn).performClick();
        // The service only logs the mail; the temporary password is cut from that log line by the
        // regex's digit group.
        until(() -> server.log().toString().contains("temporary password: "));
        Matcher mail = Pattern.compile("to=ops@demo-haulage.example .*temporary password: (\\d+)").matcher(server.log().toString());
        assertTrue(mail.find());
        field(signIn, R.id.enablepassword_edittxt).setText("wrong");
        signIn.findViewById(R.id.submit_btn).performClick();
        until(() -> texts(ShadowDialog.getLatestDialog()).contains("incorrect password,Please re-enter !"));
        // A wrong password starts no screen.
        assertNull(shadowOf(signIn).getNextStartedActivity());
        field(signIn, R.id.enablepassword_edittxt).setText(mail.group(1));
        signIn.findViewById(R.id.submit_btn).performClick();

        RequestDriverToChangeActivity change = (RequestDriverToChangeActivity) start(signIn, RequestDriverToChangeActivity.class);
        // The change screen arrives with the driver's current password already filled in.
        assertEquals("t102", field(change, R.id.old_password_edit_txt).getText().toString());
        field(change, R.id.username_txt).setText("Lee Chong");
        change.findViewById(R.id.submit_btn).performClick();
        until(() -> texts(ShadowDialog.getLatestDialog()).contains("Change driver info successfully !"));

        // Back on the list, the driver details now show the changed name.
        views(list, R.id.driver_info_btn).get(0).performClick();
        until(() -> texts(ShadowDialog.getLatestDialog()).contains("Lee Chong"));
    }

    @Test
    public void deleteAsksThenRemovesTheVehicleHereAndOnTheService() {
        Vehicle_Driver_List_Activity list = openList();
        // Delete asks first: the service sees no deletion until OK.
        views(list, R.id.del_btn).get(0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(server.log().toString().contains("vehicle deleted"));
        ask.findViewById(R.id.ok_btn).performClick();
        // After OK two rows remain, and the service has logged deleting BJK 9012, the first row.
        until(() -> views(list, R.id.del_btn).size() == 2);
        assertFalse(texts(list).contains("BJK 9012"));
        assertTrue(server.log().contains("vehicle deleted user=demo vehicleno=BJK 9012"));
    }

    @Test
    public void addRefusesAWrongTruckPasswordAndAddsTheVehicleTicked() {
        Vehicle_Driver_List_Activity list = openList();
        // The truck password t101 is refused; the same vehicle with truck77 is then accepted.
        addVehicle(list, "JQR 7788", "t101");
        until(() -> texts(ShadowDialog.getLatestDialog()).contains("lnvalid username and password. please re-enter!"));
        addVehicle(list, "JQR 7788", "truck77");
        until(() -> texts(ShadowDialog.getLatestDialog()).contains("The vehicle has been added successfully."));
        // The success dialog's right button closes the list, and the new vehicle must be stored
        // ticked (checked = 1).
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_rightButtonControl).performClick();
        until(list::isFinishing);
        try (Cursor c = list.getContentResolver().query(Vehicle_Info.center_url, null, Vehicle_Info.vehicleno + "=?", new String[]{"JQR 7788"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(c.getColumnIndex(Vehicle_Info.checked)));
        }
    }

    /**
     * Opens the add dialog, fills the vehicle number and password into its two compound fields and
     * submits; the caller polls for the reply.
     */
    private void addVehicle(Activity list, String user, String password) {
        list.findViewById(R.id.add_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((RequiredRelativeLayout) add.findViewById(R.id.username_required_edittxt)).getRequired_edittext().setText(user);
        ((RequiredRelativeLayout) add.findViewById(R.id.password_required_edittxt)).getRequired_edittext().setText(password);
        add.findViewById(R.id.submit_btn).performClick();
    }

    /** The main screen's menu entry "Vehicle List", then the list filled from the service. */
    private Vehicle_Driver_List_Activity openList() {
        // A new main screen on each call, kept in the main field.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mean_btn).performClick();
        // The first menu item opens the list, which counts as full once three delete buttons show.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_item1).performClick();
        Vehicle_Driver_List_Activity list = (Vehicle_Driver_List_Activity) start(main, Vehicle_Driver_List_Activity.class);
        until(() -> views(list, R.id.del_btn).size() == 3);
        return list;
    }

    /**
     * Waits until from has asked to start something, checks it is the expected class, and builds
     * that activity from the same intent so its extras reach it.
     */
    private Activity start(Activity from, Class<? extends Activity> expected) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static TextView field(Activity activity, int id) {
        return ((RequiredRelativeLayout) activity.findViewById(id)).getRequired_edittext();
    }

    /**
     * Up to 400 rounds, each advancing the looper clock 10 ms and sleeping 10 ms of real time, so
     * about 4 s of each; the final check fails with a message if the condition never held.
     */
    private static void until(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Every view with this id in the activity's window, in tree order, shown or not.
     */
    private static List<View> views(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * With no dialog yet the list is empty, so a poll for dialog text keeps failing until one
     * appears.
     */
    private static List<String> texts(Dialog dialog) {
        return dialog == null ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /**
     * Id 0 makes collect take every view; only shown TextViews are kept, so hidden rows and gone
     * views don't count.
     */
    private static List<String> texts(View root) {
        List<View> found = new ArrayList<>();
        collect(root, 0, found);
        List<String> texts = new ArrayList<>();
        for (View v : found) {
            if (v instanceof TextView && v.isShown()) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Depth-first, parent before children; id 0 matches every view.
     */
    private static void collect(View view, int id, List<View> found) {
        if (id == 0 || view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
