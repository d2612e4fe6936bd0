/*
 * Drives the crash path in Robolectric: the application's onCreate installs a default
 * uncaught-exception handler, an exception passed to it must start ErrorActivity, and that
 * screen's details, copy, restart and close actions are checked. withoutExit wraps each step that
 * would call System.exit in a security manager that refuses the exit, so the test JVM keeps
 * running.
 */
package com.fennonex.fleetmanagamen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.fennonex.fleetmanagamen.activity.ErrorActivity;
import com.fennonex.fleetmanagamen.activity.LoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

/** Job 20: a crash caught by the handler AppContext installs opens ErrorActivity. */
@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest {

    /** The library ends the process after starting a screen; here that exit is refused instead. */
    @SuppressWarnings("removal")
    private static void withoutExit(Runnable run) {
        // System.exit checks a permission named exitVM.<status>; only that one is refused, and
        // every other check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
                if (perm.getName().startsWith("exitVM")) {
                    throw new SecurityException("exit");
                }
            }
        });
        try {
            // The refusal comes out of run as a SecurityException, ending it at the exit point.
            run.run();
        } catch (SecurityException expected) {
            // the process would have ended here
        } finally {
            // Removed again so later tests run with no manager.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void crashShowsDetailsThatCopyAndRestartsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // the handler is JVM-wide: let this test's application install its own
        Thread.setDefaultUncaughtExceptionHandler(null);
        // onCreate installs the handler the next line calls.
        app.onCreate();
        // Called directly with a made-up exception instead of one thrown on a thread.
        withoutExit(() -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("vehicle list broke")));
        // The intent the handler started, passed unchanged to build ErrorActivity so it gets the
        // same extras.
        Intent crash = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), crash.getComponent().getClassName());

        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, crash).setup().get();
        // btn_check opens the details dialog, which must name the exception's class and message.
        activity.findViewById(R.id.btn_check).performClick();
        AlertDialog details = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(details).getMessage().toString().contains("IllegalStateException: vehicle list broke"));
        // The neutral button copies the details; idling lets the click finish before the clipboard
        // is read.
        details.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("vehicle list broke"));

        // Back brings up a prompt, whose neutral button restarts the app.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The restart may end the process, so this idle runs with exits refused.
        withoutExit(() -> shadowOf(Looper.getMainLooper()).idle());
        // The restart starts LoadActivity from the crash screen and finishes it.
        assertEquals(LoadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeFromTheBackPromptEndsTheCrashScreen() {
        // A plain intent with no crash details is enough to reach the back prompt.
        Intent crash = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class);
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, crash).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button is clicked and the looper idles, the screen must be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
