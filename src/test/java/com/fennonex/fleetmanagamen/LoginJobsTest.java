/*
 * Drives the start, log-in, password, registration, terms and main-screen flows through real
 * activities under Robolectric, with the app's SOAP calls answered by a local FleetService seeded
 * from stubs/server/seed.txt. serve() starts that server and points the JVM's HTTP proxy
 * properties at it, so HTTP requests made through the platform's URL connections go there. One
 * server is shared by the class's tests and stopped after them. Background work runs on real
 * threads, so tests poll with waitFor, which also idles the main looper, and started() drains the
 * app's started intents until the wanted one appears. Results are read from the latest dialog's
 * text views, the preferences file and the vehicle content provider.
 */
package com.fennonex.fleetmanagamen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fennonex.fleetmanagamen.activity.ForgotPasswordActivity;
import com.fennonex.fleetmanagamen.activity.LoadActivity;
import com.fennonex.fleetmanagamen.activity.LoginActivity;
import com.fennonex.fleetmanagamen.activity.LookWorldDocActiviy;
import com.fennonex.fleetmanagamen.activity.MainActivity;
import com.fennonex.fleetmanagamen.activity.RegisterCompanyInformationActivity;
import com.fennonex.fleetmanagamen.view.RequiredRelativeLayout;
import com.pelmeria.dbhelper.DBConstant;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.FleetService;

/** The jobs of the start, log-in and main screens, run through the app's activities against the fleet-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Shared by the class's tests; job3 reads its log(), and tests that move the proxy elsewhere
     * reset it to this server's port().
     */
    static FleetService server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = serve(Paths.get("stubs/server/seed.txt"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Port 0 goes to FleetService.start and the proxy uses whatever port() then reports. The proxy
     * properties are process-wide, so the latest call decides where requests go, and a caller that
     * starts a second server must restore the shared one's port itself, as job19 does.
     */
    public static FleetService serve(Path seed) throws Exception {
        FleetService s = FleetService.start(0, seed);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        return s;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's preferences file opened with mode 0 (MODE_PRIVATE); tests seed remembered
     * credentials into it and read back what log-in and log-out store.
     */
    static SharedPreferences prefs() {
        return app().getSharedPreferences("myfleet", 0);
    }

    /** Idles the main looper until the condition holds, up to 60 s (background tasks run on real threads). */
    public static void waitFor(BooleanSupplier done) {
        // At most 1200 rounds of 50 ms, hence the 60 s bound; the condition is checked before each
        // sleep, so one that already holds returns at once without idling.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            // Idling runs main-thread posts queued by background tasks, such as their result
            // callbacks, which is usually what makes the condition come true.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails here with 'timed out' rather than
        // later on a half-done screen.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the app to start an activity of this class (other started intents are passed over). */
    static Intent started(String className) {
        // A one-element array lets the lambda record the match; once set, later polls stop
        // draining.
        Intent[] hit = new Intent[1];
        waitFor(() -> {
            // Each poll takes started intents off the application's queue in order; non-matching
            // ones are consumed and lost, so a test must await intents in the order the app starts
            // them.
            for (Intent i; hit[0] == null && (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                // Explicit intents match on the component's class name; implicit ones, with no
                // component, match on the action, which is how ACTION_VIEW and ACTION_DIAL are
                // awaited.
                if (i.getComponent() != null ? i.getComponent().getClassName().equals(className) : className.equals(i.getAction())) {
                    hit[0] = i;
                }
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    /** demo's log-in call, made straight to the stand-in (its session check then finds demo logged in). */
    static void logInOnService() throws Exception {
        // The request goes out under the same proxy settings as the app's own calls, so the local
        // FleetService answers it; VehicleDriverListTest uses it to open demo's session before its
        // screens check for one.
        SoapObject login = new SoapObject("http://tempuri.org/", "fn_FleetLogin");
        login.addProperty("UserName", "demo");
        login.addProperty("Password", "123456");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.bodyOut = login;
        new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx", 10000)
                .call("http://tempuri.org/fn_FleetLogin", envelope);
    }

    /**
     * An absent text view gives "", so polling conditions can compare with equals without a null
     * check.
     */
    static String dialogText(int id) {
        TextView t = ShadowDialog.getLatestDialog().findViewById(id);
        return t == null ? "" : t.getText().toString();
    }

    /**
     * Form fields are RequiredRelativeLayout compound views; the text goes into the EditText each
     * one holds, reached through getRequired_edittext().
     */
    static void type(Activity a, int id, String text) {
        ((RequiredRelativeLayout) a.findViewById(id)).getRequired_edittext().setText(text);
    }

    /**
     * Builds a fresh log-in screen, fills both fields, clicks the remember box once (job2 relies
     * on it ending ticked) and taps log-in. The caller awaits the outcome, because the service
     * call finishes on a background thread.
     */
    static LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_txt, user);
        type(login, R.id.passwd_edit, password);
        login.findViewById(R.id.remember_checkbox).performClick();
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /**
     * Counts vehicle-table rows through the content provider for a raw SQL selection such as
     * checked=1; a null selection counts every row, which job18 uses to see the table emptied.
     */
    static int vehicleRows(String selection) {
        try (Cursor c = app().getContentResolver().query(DBConstant.Vehicle_Info.center_url, null, selection, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void job1_startWithRememberedAccountLogsInAndOpensMainScreen() {
        // A remembered account in preferences makes the load screen log in by itself, without the
        // log-in screen; commit() writes before the activity reads.
        prefs().edit().putBoolean("remember_checked", true).putString("username", "fleet2").putString("userpwd", "654321").commit();
        Robolectric.buildActivity(LoadActivity.class).setup();
        started(MainActivity.class.getName());
        // The vehicles returned for fleet2 must have been written to the vehicle table, BMT 3456
        // among them.
        assertEquals(1, vehicleRows(DBConstant.Vehicle_Info.vehicleno + "='BMT 3456'"));
    }

    @Test
    public void job1_logInLeftMidwayStartsAgainOnReturn() {
        prefs().edit().putBoolean("remember_checked", true).putString("username", "fleet2").putString("userpwd", "654321").commit();
        ActivityController<LoadActivity> load = Robolectric.buildActivity(LoadActivity.class).setup();
        // The load screen is left while its log-in is still running and then returned to; the
        // remembered log-in must still end on the main screen.
        load.pause().stop();
        load.restart().resume();
        started(MainActivity.class.getName());
    }

    @Test
    public void job2_logInStoresVehiclesCallCentreAndAccount() {
        logIn("demo", "123456");
        started(MainActivity.class.getName());
        assertEquals("1300-88-1234", prefs().getString("CallCenter_phone", ""));
        // Set because logIn() clicked the remember box.
        assertTrue(prefs().getBoolean("remember_checked", false));
        // All three of demo's vehicles are stored ticked after log-in; job7 relies on this.
        assertEquals(3, vehicleRows(DBConstant.Vehicle_Info.checked + "=1"));
    }

    @Test
    public void logInWithoutRememberKeepsNoPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_txt, "demo");
        type(login, R.id.passwd_edit, "123456");
        // The remember box is left unticked here.
        login.findViewById(R.id.login_btn).performClick();
        started(MainActivity.class.getName());
        // Without remember, no password reaches preferences, and the stored user row keeps a null
        // password column.
        assertFalse(prefs().contains("userpwd"));
        try (Cursor c = app().getContentResolver().query(DBConstant.User_Info.center_url, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertNull(c.getString(c.getColumnIndex(DBConstant.User_Info.userpwd)));
        }
    }

    @Test
    public void logInResultCodesAndEmptyFields() {
        LoginActivity login = logIn("", "");
        // Empty fields are refused on the main thread before any request, so the dialog is read at
        // once without waiting.
        assertEquals("User name cannot be empty !", dialogText(R.id.dialog_textView_message));
        type(login, R.id.username_txt, "demo");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("Password cannot be empty !", dialogText(R.id.dialog_textView_message));
        type(login, R.id.passwd_edit, "000000");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password and an unknown user are only known after the service replies, so these
        // two are polled.
        waitFor(() -> dialogText(R.id.dialog_textView_message).equals("Password is invalid !"));
        type(login, R.id.username_txt, "nobody");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> dialogText(R.id.dialog_textView_message).equals("Incorrect user name !"));
        // None of the four attempts may have started another screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void job3_forgottenPasswordIsMailed() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.username__required_edittxt, "demo");
        forgot.findViewById(R.id.submit_btn).performClick();
        // The success dialog appears only after the service answered; the server log then holds
        // the mail with demo's password.
        waitFor(() -> "Successfully Sent".equals(dialogText(R.id.dialog_textView_title)));
        assertTrue(server.log().contains("mail to=ops@demo-haulage.example subject=Fleet account password body=User name: demo, password: 123456"));
        // Points the HTTP proxy at port 1, after which the test expects the network-failure
        // message. The finally block restores the shared server's port even if the wait times out,
        // so later tests still reach it.
        System.setProperty("http.proxyPort", "1");
        try {
            forgot.findViewById(R.id.submit_btn).performClick();
            waitFor(() -> forgot.getString(R.string.operation_failed_please_check_the_network_txt).equals(dialogText(R.id.dialog_textView_message)));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    @Test
    public void job4_registerCompanyThenLogIn() {
        RegisterCompanyInformationActivity reg = Robolectric.buildActivity(RegisterCompanyInformationActivity.class).setup().get();
        // ids, values and faults line up by index: ids[i] is the field whose emptiness faults[i]
        // reports, and values[i] fills it.
        int[] ids = {R.id.company_name_required_edittxt, R.id.company_email_required_edittxt, R.id.pic_email_information_required_edittxt,
                R.id.pic_information_mobile_no_required_edittxt, R.id.myfleet_username_alphabet_required_edittxt,
                R.id.password_six_digts_requred_edittxt, R.id.confirm_password_six_digits_requred_edittxt};
        String[] values = {"Acme Freight", "ops@acme.example", "lee@acme.example", "012-999 8888", "demo", "246810", "246810"};
        int[] faults = {R.string.text_company_empty, R.string.text_company_mailbox_empty, R.string.text_person_mailbox_empty,
                R.string.text_contact_mobile_empty, R.string.username_input_empty_txt, R.string.password_six_digts_input_empty_txt,
                R.string.confirm_password_six_digts_input_empty_txt};
        // Each pass taps submit with fields 0 to i-1 filled, so the message must name field i.
        // Pass 0 has everything empty and expects the company-name message; pass 6 lacks only the
        // password confirmation.
        for (int i = 0; i < ids.length; i++) {
            reg.findViewById(R.id.submit_btn).performClick();
            assertEquals(reg.getString(faults[i]), dialogText(R.id.dialog_textView_message));
            type(reg, ids[i], values[i]);
        }
        reg.findViewById(R.id.submit_btn).performClick();
        // With every field filled but the terms box unticked, submission asks for agreement
        // instead.
        assertEquals(reg.getString(R.string.agree_if_your_continue_txt), dialogText(R.id.dialog_textView_message));
        reg.findViewById(R.id.agree_terms_of_service_checkbox).performClick();
        reg.findViewById(R.id.submit_btn).performClick();
        // The username demo already exists on the service, so the first real submission is refused
        // with the already-registered message.
        waitFor(() -> reg.getString(R.string.your_name_has_been_register_txt).equals(dialogText(R.id.dialog_textView_message)));
        // Only the username changes; the other fields keep their values.
        type(reg, R.id.myfleet_username_alphabet_required_edittxt, "acme");
        reg.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> reg.getString(R.string.congratulations_title).equals(dialogText(R.id.dialog_textView_title)));
        // The dialog's right button closes registration, and the new account must then be able to
        // log in.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_rightButtonControl).performClick();
        assertTrue(reg.isFinishing());
        logIn("acme", "246810");
        started(MainActivity.class.getName());
    }

    @Test
    public void job5_termsPageAndWebLink() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The text under the form opens the terms screen; Robolectric only records started
        // activities, so the screen is built from the recorded intent.
        login.findViewById(R.id.blow_title_txt).performClick();
        LookWorldDocActiviy terms = Robolectric.buildActivity(LookWorldDocActiviy.class, started(LookWorldDocActiviy.class.getName())).setup().get();
        // The terms are the bundled HTML asset loaded into the WebView.
        assertEquals("file:///android_asset/result.htm", shadowOf((android.webkit.WebView) terms.findViewById(R.id.office)).getLastLoadedUrl());
        login.findViewById(R.id.itrack_load).performClick();
        // The web link opens the browser through an implicit ACTION_VIEW intent.
        assertEquals("https://fleettrak.example", started(Intent.ACTION_VIEW).getDataString());
    }

    /**
     * Assumes the list's adapter is a CursorAdapter; the cursor objects are compared by identity
     * below to tell when a new list has replaced the old one.
     */
    private static Cursor cursor(android.widget.ListView list) {
        return ((android.widget.CursorAdapter) list.getAdapter()).getCursor();
    }

    @Test
    public void job7_homePageListsSearchesAndTicks() {
        logIn("demo", "123456");
        started(MainActivity.class.getName());
        // Built directly, since started() only took the main screen's intent off the queue.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.widget.ListView list = main.findViewById(R.id.vehicle_list);
        // The list fills asynchronously; 3 is the number of vehicles demo's log-in stored.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // each list that replaces another closes the other's cursor: a reload, the filter, select all
        Cursor[] shown = {cursor(list)};
        // The previous cursor must be closed once the reloaded list is in place.
        main.findViewById(R.id.rb_home).performClick();                  // shown again: reloads
        waitFor(() -> cursor(list) != shown[0]);
        assertTrue(shown[0].isClosed());
        shown[0] = cursor(list);
        ((EditText) main.findViewById(R.id.vehicle_no_edit_txt)).setText("vbc");
        // The filter 'vbc' leaves one row, VBC 5678, so matching ignores case, and it applies at
        // once without waiting.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(shown[0].isClosed());
        shown[0] = cursor(list);
        main.findViewById(R.id.select_all_vehicle_check_box).performClick();
        assertTrue(shown[0].isClosed());
        // All three vehicles were ticked after log-in, so the first select-all click unticks every
        // vehicle, not just the one the filter shows.
        assertEquals(0, vehicleRows(DBConstant.Vehicle_Info.checked + "=1"));
        // Row 0 of the filtered list is VBC 5678, and its own box ticks exactly that vehicle.
        list.getAdapter().getView(0, null, list).findViewById(R.id.vehicle_check_box).performClick();
        assertEquals(1, vehicleRows(DBConstant.Vehicle_Info.checked + "=1 and " + DBConstant.Vehicle_Info.vehicleno + "='VBC 5678'"));
        main.findViewById(R.id.select_all_vehicle_check_box).performClick();
        // Clicking select-all again with one vehicle ticked ticks all three, again across the
        // whole table rather than the one listed row.
        assertEquals(3, vehicleRows(DBConstant.Vehicle_Info.checked + "=1"));
    }

    @Test
    public void homeFilterWithoutStoredUserIdListsNothing() {
        // No log-in has stored a user id, so the filter finds no vehicles.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.vehicle_no_edit_txt)).setText("vbc");
        assertEquals(0, ((android.widget.ListView) main.findViewById(R.id.vehicle_list)).getAdapter().getCount());
    }

    @Test
    public void homeWarningShownAgainKeepsItsOwnThreeSeconds() {
        // The first warning appears at 0 s and the second at 2 s; at 3.5 s the second must still
        // show, so the first one's 3-second dismissal must not close it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lost_known_location_btn).performClick();      // nothing ticked: a warning
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.lost_known_location_btn).performClick();
        android.app.Dialog again = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(again.isShowing());
    }

    @Test
    public void job18_callCentreAndLogOut() {
        logIn("demo", "123456");
        started(MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mean_btn).performClick();
        // The menu is a popup window; its second item dials the call-centre number stored at
        // log-in.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_item2).performClick();
        assertEquals("tel:1300-88-1234", started(Intent.ACTION_DIAL).getDataString());
        main.findViewById(R.id.mean_btn).performClick();
        // The fifth item logs out once the confirmation dialog's OK is tapped.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_item5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(main.isFinishing());
        started(LoginActivity.class.getName());
        // Log-out leaves userid empty rather than removing it (a removed key would return the
        // default "x") and deletes every stored vehicle.
        assertEquals("", prefs().getString("userid", "x"));
        assertEquals(0, vehicleRows(null));
    }

    @Test
    public void job19_updateOfferedOnceAndSessionWarning() throws Exception {
        // A copy of the seed with version=1.0 replaced by version=1.1, for a second server that
        // reports the newer version.
        Path seed = Files.createTempFile("seed", ".txt");
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.txt")).replace("version=1.0", "version=1.1"));
        // serve() moves the proxy to the new server; the finally block stops it and moves the
        // proxy back.
        FleetService newer = serve(seed);
        try {
            Robolectric.buildActivity(LoginActivity.class).setup();
            // The update offer is a dialog with an OK button, shown once the version check
            // answers.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
            // OK opens this package's store page through ACTION_VIEW.
            assertTrue(started(Intent.ACTION_VIEW).getDataString().endsWith("details?id=com.fennonex.fleetmanagamen"));
            android.app.Dialog update = ShadowDialog.getLatestDialog();
            // fleet2 has no session on this freshly started server, so the main screen's session
            // check shows an expiry dialog, which the wait tells apart from the update dialog by
            // identity.
            prefs().edit().putString("username", "fleet2").commit();
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() != update);
            assertEquals("Your session has expired. Please login to continue.", dialogText(R.id.dialog_textView_message));
        } finally {
            newer.stop();
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }
}
