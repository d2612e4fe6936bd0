/*
 * Runs the change-password flow three ways against a FleetService started from a seed file, with
 * demo logged in on the service and its credentials saved in preferences by setUp. Each test fills
 * the three fields through submit, presses submit_btn and reads the newest dialog's text through
 * dialogText and collect. It waits with waitFor where the server answers, and only idles the main
 * looper where the screen checks input itself. Results are checked in the stored userpwd, in the
 * server's log and in the screen started next.
 */
package com.fennonex.fleetmanagamen;

import static com.fennonex.fleetmanagamen.LoginJobsTest.prefs;
import static com.fennonex.fleetmanagamen.LoginJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;

import stubs.server.FleetService;

/** Job 16: the change-password screen and page against the fleet-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /**
     * Started in setUp and stopped in tearDown, so each test begins from the seed data.
     */
    private FleetService server;

    @Before
    public void setUp() throws Exception {
        server = LoginJobsTest.serve(Paths.get("stubs/server/seed.txt"));
        // demo has logged in (the session check then finds it and shows no dialog over the ones checked here).
        LoginJobsTest.logInOnService();
        // Saved name and password with remember_checked on; the tests compare userpwd with this
        // starting value.
        prefs().edit()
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
        // A wrong current password is only refused after the request, hence waitFor and not an
        // idle looper.
        submit(activity, "999999", "abc123", "abc123");
        waitFor(() -> dialogText().contains("Current password is incorrect"));

        submit(activity, "123456", "abc123", "abc123");
        waitFor(() -> dialogText().contains("Change password successfully."));
        // A successful change writes the new password to userpwd.
        assertEquals("abc123", prefs().getString("userpwd", ""));

        // LoadActivity starts with the new stored password, and MainActivity is the screen it is
        // expected to reach.
        Robolectric.buildActivity(LoadActivity.class).setup();
        LoginJobsTest.started(MainActivity.class.getName());
    }

    @Test
    public void mainScreenMenuShowsThePageThatChangesThePassword() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the menu popup; ly_item3 in it switches the main screen to the change-password
        // page.
        main.findViewById(R.id.mean_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_item3).performClick();
        // Lets the page switch finish before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();

        // The history page has a submit_btn too: the fields and button are looked up in this page.
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChangePassword_fragment) {
                page = f.getView();
            }
        }
        submit(page, "", "", "");                                          // refused: a warning for 5 s
        // Two seconds into the first warning's five.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        submit(page, "", "", "");
        Dialog again = ShadowDialog.getLatestDialog();
        // At 6 s the first warning's time is up but the second one's, which ends at 7 s, is not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(again.isShowing());                                      // its own 5 s, not the first one's
        // A valid change through the page, checked both in prefs and in the server's log.
        submit(page, "123456", "xyz789", "xyz789");
        waitFor(() -> dialogText().contains("Change password successfully."));
        assertEquals("xyz789", prefs().getString("userpwd", ""));
        assertTrue(server.log().contains("password changed user=demo"));
    }

    @Test
    public void fieldsAreCheckedBeforeAnythingIsSent() {
        Activity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each row holds current, new, confirm and the message expected in the dialog; matching
        // new passwords of five and seven characters also get the mismatch message.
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
            // Only idles: these refusals make no request, so the dialog is there once the looper
            // has run.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(c[3], dialogText().contains(c[3]));
        }
        // No refused input may change the stored password or reach the server; the joined log is
        // searched for the text anywhere.
        assertEquals("123456", prefs().getString("userpwd", ""));
        assertFalse(String.join("\n", server.log()).contains("password changed"));
    }

    /**
     * Searches the activity's whole window for the fields.
     */
    private static void submit(Activity activity, String current, String fresh, String confirm) {
        submit(activity.getWindow().getDecorView(), current, fresh, confirm);
    }

    /**
     * Sets all three fields before the click, so the click sees the full input; an empty string
     * clears a field.
     */
    private static void submit(View page, String current, String fresh, String confirm) {
        type(page, R.id.enter_current_password_edit_txt, current);
        type(page, R.id.new_password_edit_txt, fresh);
        type(page, R.id.confirm_password_edit_txt, confirm);
        page.findViewById(R.id.submit_btn).performClick();
    }

    /**
     * Each field is a RequiredRelativeLayout, and the text goes into its inner EditText.
     */
    private static void type(View page, int id, String text) {
        ((RequiredRelativeLayout) page.findViewById(id)).getRequired_edittext().setText(text);
    }

    /**
     * Text of every TextView in the newest dialog, one per line; empty when no dialog has been
     * shown.
     */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    /**
     * Depth first in child order, so texts come out in view-tree order.
     */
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
}
