/*
 * Subclasses start AuthorityUpdateAsy themselves on their own executors. Its background step calls
 * Access_Authority_Update.Update, and its main-thread step picks at most one of two dialogs: the
 * update prompt or the expired-session notice. The update prompt is guarded by a boolean in the
 * "fleetmanagamen" preferences, and the dialog's answer comes back through Update_Software_Yes and
 * Update_Software_No. Versions are ordered by isNewer, which compares the dotted parts as numbers.
 */
package com.fennonex.fleetmanagamen.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.view.Update_Software_Dialog;

/**
 * Base of the app's screens: runs the authority check, which offers the store page when the
 * service has a newer version (once per launch) and tells an expired session on the screens after
 * log-in.
 */
public abstract class BaseActivity extends AppCompatActivity implements Update_Software_Dialog.Update_Vehicle_Warm_Dialog_Interface {

    /**
     * Refers to the update dialog while it is open; both answer callbacks set it back to null.
     */
    protected Update_Software_Dialog update_software_dialog;

    public class AuthorityUpdateAsy extends AsyncTask<Object, Integer, Access_Authority_Entity> {

        @Override
        protected Access_Authority_Entity doInBackground(Object... params) {
            return Access_Authority_Update.Update(BaseActivity.this);
        }

        @Override
        protected void onPostExecute(Access_Authority_Entity entity) {
            // A finishing activity can no longer show dialogs, so the result is dropped.
            if (isFinishing()) {
                return;
            }
            SharedPreferences preference = getSharedPreferences("fleetmanagamen", MODE_PRIVATE);
            // The update prompt is checked first, so when it is shown the session notice is not
            // shown in the same pass, even if the message says the session expired.
            if (!preference.getBoolean("scan_update_software", false) && isNewer(entity.getVersion(), Access_Authority_Update.appVersion(BaseActivity.this))) {
                // The flag is written with commit, synchronously, before the dialog opens, so a
                // later check finds it already set and does not prompt again.
                preference.edit().putBoolean("scan_update_software", true).commit();
                update_software_dialog = new Update_Software_Dialog.Builder(BaseActivity.this, BaseActivity.this).show();
            } else if ("Please login to continue".equals(entity.getMsg()) && !beforeLogin()) {
                // Showing can throw once the window is gone; the notice is then simply dropped.
                try {
                    new SimpleStyleDialog(BaseActivity.this)
                            .setTitle(getResources().getString(R.string.attention_title))
                            .setMessage("Your session has expired. " + entity.getMsg() + ".")
                            .show();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Opens the store app on this app's page, or the store web page when no store app can handle it.
     */
    @Override
    public void Update_Software_Yes() {
        update_software_dialog = null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        // resolveActivity returns null when no installed app handles the market scheme, and the
        // browser page is opened instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    public void Update_Software_No() {
        update_software_dialog = null;
    }

    private boolean beforeLogin() {
        return this instanceof LoadActivity || this instanceof LoginActivity || this instanceof ForgotPasswordActivity
                || this instanceof RegisterCompanyInformationActivity || this instanceof LookWorldDocActiviy;
    }

    /**
     * Compares dotted version names part by part as numbers.
     */
    private static boolean isNewer(String server, String current) {
        // No version from the service means "not newer", which covers a failed check that returned
        // "".
        if (server == null || server.isEmpty() || current == null) {
            return false;
        }
        String[] a = server.split("\\.");
        String[] b = current.split("\\.");
        // Missing parts count as 0, so "1.2" against "1.2.0" is equal and gives false, while
        // "1.10" against "1.9" compares 10 with 9 and gives true.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /**
     * A part that is not a number counts as 0; for example "2b" is read as 0.
     */
    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
