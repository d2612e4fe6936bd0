package com.fennonex.fleetmanagamen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennonex.fleetmanagamen.activity.ChangePasswordActivity;
import com.fennonex.fleetmanagamen.activity.LoadActivity;
import com.fennonex.fleetmanagamen.activity.MainActivity;
import com.fennonex.fleetmanagamen.fragment.ChangePassword_fragment;
import com.fennonex.fleetmanagamen.view.RequiredRelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.FleetService;

/** Job 16: the change-password screen and page against the fleet-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private FleetService server;

    @Before
    public void setUp() throws Exception {
        server = FleetService.start(0, Paths.get("stubs/server/seed.txt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // demo has logged in (the session check then finds it and shows no dialog over the ones checked here).
        SoapObject login = new SoapObject("http://tempuri.org/", "fn_FleetLogin");
        login.addProperty("UserName", "demo");
        login.addProperty("Password", "123456");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.bodyOut = login;
        new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx", 10000)
                .call("http://tempuri.org/fn_FleetLogin", envelope);
        RuntimeEnvironment.getApplication().getSharedPreferences("myfleet", Context.MODE_PRIVATE).edit()
                .putString("username", "demo").putString("userpwd", "123456")
                .putBoolean("remember_checked", true).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changedPasswordIsTheOneTheNextAutomaticLogInUses() {
        Activity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        submit(activity, "999999", "abc123", "abc123");
        waitFor(() -> dialogText().contains("Current password is incorrect"));

        submit(activity, "123456", "abc123", "abc123");
        waitFor(() -> dialogText().contains("Change password successfully."));
        assertEquals("abc123", prefs().getString("userpwd", ""));

        Robolectric.buildActivity(LoadActivity.class).setup();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void mainScreenMenuShowsThePageThatChangesThePassword() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mean_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_item3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The history page has a submit_btn too: the fields and button are looked up in this page.
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChangePassword_fragment) {
                page = f.getView();
            }
        }
        submit(page, "123456", "xyz789", "xyz789");
        waitFor(() -> dialogText().contains("Change password successfully."));
        assertEquals("xyz789", prefs().getString("userpwd", ""));
        assertTrue(server.log().contains("password changed user=demo"));
    }

    @Test
    public void fieldsAreCheckedBeforeAnythingIsSent() {
        Activity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        String[][] refused = {
                {"", "abc123", "abc123", "Please enter the current password !"},
                {"123456", "", "", "New Password cannot be empty !"},
                {"123456", "abc12", "abc12", "New Passwords Do Not Match !"},
                {"123456", "abc1234", "abc1234", "New Passwords Do Not Match !"},
                {"123456", "abc123", "", "Please enter the confirmation password !"},
                {"123456", "abc123", "abc124", "New Passwords Do Not Match !"},
        };
        for (String[] c : refused) {
            submit(activity, c[0], c[1], c[2]);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(c[3], dialogText().contains(c[3]));
        }
        assertEquals("123456", prefs().getString("userpwd", ""));
        assertFalse(String.join("\n", server.log()).contains("password changed"));
    }

    private static void submit(Activity activity, String current, String fresh, String confirm) {
        submit(activity.getWindow().getDecorView(), current, fresh, confirm);
    }

    private static void submit(View page, String current, String fresh, String confirm) {
        type(page, R.id.enter_current_password_edit_txt, current);
        type(page, R.id.new_password_edit_txt, fresh);
        type(page, R.id.confirm_password_edit_txt, confirm);
        page.findViewById(R.id.submit_btn).performClick();
    }

    private static void type(View page, int id, String text) {
        ((RequiredRelativeLayout) page.findViewById(id)).getRequired_edittext().setText(text);
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myfleet", Context.MODE_PRIVATE);
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
