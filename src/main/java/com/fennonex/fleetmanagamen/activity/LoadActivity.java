/*
 * Runs an automatic login on a splash screen, then sends the user on to the main screen or back to
 * the login screen. onCreate sends message 0 to a handler. The handler checks the network and the
 * stored credentials, arms a 30-second watchdog timer and starts a background task. That task
 * calls the SOAP login service and, on success, resets local tables and loads the account's
 * vehicles. The task reports back with message 2 (success), 1 (rejected credentials) or 3 (error),
 * and the watchdog sends 3 while no answer is marked received.
 */
package com.fennonex.fleetmanagamen.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.pelmeria.dbhelper.DBConstant;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.application.AppContext;
import com.fennonex.fleetmanagamen.tool.AppManager;
import com.fennonex.fleetmanagamen.tool.NetTool;
import com.fennonex.fleetmanagamen.tool.XmlUtil;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Keeps no login state of its own; credentials come from the "myfleet" preferences, and a
 * successful login writes them back there.
 */
public class LoadActivity extends BaseActivity {

    /**
     * Created and shown in onCreate, shown again by the task's onPreExecute, and dismissed in
     * onPostExecute and onDestroy.
     */
    ProgressDialog dialog = null;

    /**
     * Holds the activity only through a weak reference, so queued or delayed messages do not keep
     * a finished activity alive; every login step and outcome is dispatched here by message code.
     */
    private static class Loading_LoginHandler extends Handler {
        WeakReference<LoadActivity> weakReference;

        public Loading_LoginHandler(LoadActivity loadActivity) {
            weakReference = new WeakReference<>(loadActivity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages that arrive after the activity has been collected are dropped silently.
            if (weakReference != null && weakReference.get() != null) {

                final LoadActivity activity = weakReference.get();

                int what = msg.what;

                // Credentials and the remember flag are read fresh on every message, from the same
                // "myfleet" file that onPostExecute writes.
                SharedPreferences preference = activity.getSharedPreferences("myfleet", MODE_PRIVATE);
                SharedPreferences.Editor edit = preference.edit();

                String username = preference.getString("username", "");

                String userpwd = preference.getString("userpwd", "");

                boolean remember_checked = preference.getBoolean("remember_checked", false);

                boolean isnetconnect = NetTool.isNetworkAvailable(activity);

                switch (what) {

                    // Message 0 starts a login attempt; onCreate and onRestart send it.
                    case 0:

                        // With no network the warning closes itself after 3 seconds. Its text
                        // contains "disconnected", so WarmDialog then opens the login screen and
                        // finishes all activities.
                        if (!isnetconnect) {
                            activity.WarmDialog(activity.getResources().getString(R.string.attention_title), "The network is disconnected. Please check the network !", true);
                            return;
                        }

                        // A missing username or password leaves nothing to log in with, so the
                        // user is sent to the login screen with the "internal_app" extra set.
                        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userpwd)) {

                            if (activity.simple_stype_diaog != null) {
                                try {
                                    activity.simple_stype_diaog.dismiss();

                                } catch (Exception e) {
                                }
                                activity.simple_stype_diaog = null;
                            }

                            Intent intent = new Intent();
                            intent.setClass(activity, LoginActivity.class);
                            intent.putExtra("internal_app", true);
                            activity.startActivity(intent);
                            AppManager.getAppManager().finishActivity();

                            return;
                        }

                        // Stored credentials are used only when the remember flag is set;
                        // otherwise the login screen is shown.
                        if (!remember_checked) {

                            if (activity.simple_stype_diaog != null) {
                                try {
                                    activity.simple_stype_diaog.dismiss();

                                } catch (Exception e) {
                                }
                                activity.simple_stype_diaog = null;
                            }
                            Intent intent = new Intent();
                            intent.setClass(activity, LoginActivity.class);
                            intent.putExtra("internal_app", true);
                            activity.mContext.startActivity(intent);
                            AppManager.getAppManager().finishActivity();

                            return;
                        }

                        final int keepAliveTime = 60;

                        // Core size 6 with a queue of capacity Integer.MAX_VALUE: a
                        // ThreadPoolExecutor adds threads beyond the core only when the queue is
                        // full, so tasks beyond six running ones wait in the queue.
                        final LinkedBlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
                                Integer.MAX_VALUE);

                        // Cancels any earlier attempt, so only one login task is tracked at a
                        // time.
                        if (activity.loading_login_webService_task != null) {
                            activity.loading_login_webService_task.cancel(true);
                            activity.loading_login_webService_task = null;
                        }

                        // The executor is reused across attempts; onStop and message 3 shut it
                        // down and null it, so the next message 0 builds a new one.
                        if (activity.exec == null) {
                            activity.exec = new ThreadPoolExecutor(6, Integer.MAX_VALUE, keepAliveTime,
                                    TimeUnit.SECONDS, sPoolWorkQueue);
                        }

                        /** 启动loading_login_webService_task异步任务进行登录服务器操作 **/
                        activity.init_timeout_timertask();
                        // Both the timer and its task are rebuilt first because a cancelled
                        // java.util.Timer or TimerTask cannot be scheduled again (it throws
                        // IllegalStateException).
                        activity.init_timeout_timer();
                        // First check after 30000 ms, then every 30000 ms until message 2, message
                        // 3 or onStop cancels it. The login transport timeout is 40000 ms, so a
                        // slow server can trigger message 3 before the SOAP call itself gives up.
                        activity.timeout_timer.schedule(activity.timeout_timertask, 30000, 30000);
                        // Cleared before the task starts, so the watchdog treats this attempt as
                        // still pending.
                        activity.isReceive = false;

                        // Keeps the returned task so that later messages and onStop can cancel it.
                        activity.loading_login_webService_task = new Loading_Login_webServiceTask(username, userpwd, activity)
                                .executeOnExecutor(activity.exec);

                        break;

                    // Message 1 follows a rejected username or password. The warning from
                    // onPostExecute closes itself after 3 seconds, and the login screen opens 5
                    // seconds after this message.
                    case 1:

                        if (activity.loading_login_webService_task != null) {
                            activity.loading_login_webService_task.cancel(true);
                            activity.loading_login_webService_task = null;
                        }
                        // Posted on this handler, so onStop's removeCallbacksAndMessages drops it
                        // if the screen stops within the 5 seconds.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (activity.simple_stype_diaog != null) {
                                    try {
                                        activity.simple_stype_diaog.dismiss();

                                    } catch (Exception e) {
                                    }
                                    activity.simple_stype_diaog = null;
                                }

                                Intent intent = new Intent();
                                intent.setClass(activity, LoginActivity.class);
                                intent.putExtra("internal_app", true);
                                activity.startActivity(intent);
                                AppManager.getAppManager().finishActivity(activity);

                                removeCallbacks(this);

                            }
                        }, 5000);
                        break;

                    // Message 2 means the login succeeded: the watchdog is stopped and the main
                    // screen replaces this one.
                    case 2:

                        if (activity.loading_login_webService_task != null) {
                            activity.loading_login_webService_task.cancel(true);
                            activity.loading_login_webService_task = null;
                        }

                        if (activity.timeout_timertask != null) {
                            activity.timeout_timertask.cancel();
                            activity.timeout_timertask = null;
                        }
                        if (activity.timeout_timer != null) {
                            activity.timeout_timer.cancel();
                            activity.timeout_timer = null;
                        }

                        // Marks the answer as received, so a watchdog tick already in flight does
                        // not send message 3.
                        activity.isReceive = true;

                        if (activity.simple_stype_diaog != null) {
                            try {
                                activity.simple_stype_diaog.dismiss();

                            } catch (Exception e) {
                            }
                            activity.simple_stype_diaog = null;
                        }
                        Intent intent = new Intent();
                        intent.setClass(activity, MainActivity.class);
                        activity.startActivity(intent);
                        AppManager.getAppManager().finishActivity(activity);

                        break;

                    // Message 3 comes from the watchdog, or from onPostExecute for any result
                    // other than "0", "1" or "2", such as a "net_error:" string.
                    case 3:
                        // Set first, so further watchdog runs stop posting message 3 while the
                        // teardown runs.
                        activity.isReceive = true;

                        if (activity.simple_stype_diaog != null) {
                            try {
                                activity.simple_stype_diaog.dismiss();

                            } catch (Exception e) {
                            }
                            activity.simple_stype_diaog = null;
                        }

                        if (activity.loading_login_webService_task != null) {
                            activity.loading_login_webService_task.cancel(true);
                            activity.loading_login_webService_task = null;
                        }

                        // shutdownNow interrupts running work, and the field is nulled so the next
                        // message 0 creates a fresh executor.
                        if (activity.exec != null) {
                            activity.exec.shutdownNow();
                            activity.exec = null;
                        }

                        if (activity.timeout_timertask != null) {
                            activity.timeout_timertask.cancel();
                            activity.timeout_timertask = null;
                        }
                        if (activity.timeout_timer != null) {
                            activity.timeout_timer.cancel();
                            activity.timeout_timer = null;
                        }

                        activity.WarmDialog(activity.mContext.getResources().getString(R.string.attention_title), "Sending data timeout !", true);
                        // WarmDialog's own 3-second auto-dismiss closes the timeout warning first;
                        // this 5-second delay then opens the login screen.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (activity.simple_stype_diaog != null) {
                                    try {
                                        activity.simple_stype_diaog.dismiss();

                                    } catch (Exception e) {
                                    }
                                    activity.simple_stype_diaog = null;
                                }
                                Intent intent = new Intent();
                                intent.setClass(activity, LoginActivity.class);
                                intent.putExtra("internal_app", true);
                                activity.startActivity(intent);
                                AppManager.getAppManager().finishActivity(activity);

                                removeCallbacks(this);
                            }
                        }, 5 * 1000);

                        break;

                    default:
                        break;
                }
            }

        }
    }

    /**
     * Runs the login SOAP call in the background. When the call returns "0", it refreshes local
     * tables and vehicle data before passing the result string to onPostExecute. Holding only a
     * weak reference lets the activity be collected while the network call runs.
     */
    private static class Loading_Login_webServiceTask extends AsyncTask<String, Integer, String> {

        private WeakReference<LoadActivity> weakreferences = null;
        /**
         * userid is filled from the local user table in doInBackground and saved to preferences in
         * onPostExecute.
         */
        private String accountName, accountPwd, userid;

        public Loading_Login_webServiceTask(String accountName, String accountPwd, LoadActivity loadActivity) {

            this.accountName = accountName;

            this.accountPwd = accountPwd;

            weakreferences = new WeakReference<>(loadActivity);
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog can be shown here.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (weakreferences != null && weakreferences.get() != null) {
                weakreferences.get().dialog.show();
            }

        }

        /**
         * Returns the server's status text unchanged ("0", "1", "2" or any other value).
         * Transport, fault and parse failures give "net_error:" plus a message, and a collected
         * activity gives null.
         */
        @Override
        protected String doInBackground(String... params) {

            String result = null;

            if (weakreferences != null && weakreferences.get() != null) {

                LoadActivity activity = weakreferences.get();

                // The namespace and method name must match the SOAP action string passed to
                // ht.call.
                SoapObject request = new SoapObject("http://tempuri.org/", "fn_FleetLogin");

                PropertyInfo accountname = new PropertyInfo();
                accountname.setType(String.class);
                accountname.setName("UserName");
                accountname.setValue(accountName);
                request.addProperty(accountname);

                PropertyInfo pwd = new PropertyInfo();
                pwd.setType(String.class);
                pwd.setName("Password");
                pwd.setValue(accountPwd);
                request.addProperty(pwd);

                // A SOAP 1.2 envelope with dotNet set, which makes ksoap2 serialize parameters the
                // way an ASP.NET .asmx service expects.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.bodyOut = request;
                envelope.dotNet = true;

                // 40000 is the HTTP timeout in milliseconds.
                HttpTransportSE ht = new HttpTransportSE("http://www.fleetconnect.example/AppWebService/Service1.asmx", 40000);

                ht.debug = true;

                // Any exception, including a timeout or an interruption from cancel(true), ends
                // the task with a "net_error:" result, which onPostExecute turns into message 3.
                try {
                    ht.call("http://tempuri.org/fn_FleetLogin", envelope);

                } catch (Exception e) {
                    return "net_error:" + e.getMessage();
                }

                // A SOAP fault or a missing body fails this check; a null bodyIn, for example,
                // yields "net_error:null".
                if (!(envelope.bodyIn instanceof SoapObject)) return "net_error:" + envelope.bodyIn;
                SoapObject result_request = (SoapObject) envelope.bodyIn;
                if (result_request != null) {
                    // The first property of the response carries the status code as text.
                    result = result_request.getProperty(0).toString();
                    // Only "0" goes on to the local reset and the vehicle download; every other
                    // code is returned as it is.
                    if (result != null && result.equals("0")) {

                        // Clears the device id and wipes five provider tables before the new
                        // account's data is stored, so no rows from an earlier session remain.
                        AppContext.Deviceid = "";

                        activity.getContentResolver().delete(DBConstant.Vehicle_Info.center_url, null, null);

                        activity.getContentResolver().delete(DBConstant.User_Info.center_url, null, null);

                        activity.getContentResolver().delete(DBConstant.LockScreen.center_url, null, null);

                        activity.getContentResolver().delete(DBConstant.GetLiveTracking_Final_Postion.center_url, null, null);

                        activity.getContentResolver().delete(DBConstant.GetHistory_LiveTracking_Final_Postion.center_url, null, null);

                        Cursor cursor = null;
                        // Upserts the user row. A query count of 0 inserts; otherwise the row with
                        // the same username is updated. The user table was just wiped, so the
                        // count is normally 0, and a null cursor takes the update branch.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(DBConstant.User_Info.username, accountName);
                        contentValues.put(DBConstant.User_Info.userpwd, accountPwd);
                        try {

                            // Failures here are swallowed; the read-back below then finds no row
                            // and userid stays null.
                            cursor = activity.getContentResolver().query(DBConstant.User_Info.center_url, null, DBConstant.User_Info.username + "=?", new String[]{accountName}, null);
                            if (cursor != null && cursor.getCount() == 0) {
                                activity.getContentResolver().insert(DBConstant.User_Info.center_url, contentValues);
                            } else {
                                activity.getContentResolver().update(DBConstant.User_Info.center_url, contentValues, DBConstant.User_Info.username + "=?", new String[]{accountName});
                            }

                        } catch (Exception e) {

                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        // Reads back the row's _id so the vehicle parser and the preferences can
                        // key data by user. Only the first match is taken: an _id of 7 becomes
                        // userid "7".
                        try {
                            cursor = activity.getContentResolver().query(DBConstant.User_Info.center_url, null, DBConstant.User_Info.username + "=?", new String[]{accountName}, null);
                            if (cursor != null && cursor.getCount() > 0) {
                                while (cursor.moveToNext()) {
                                    userid = cursor.getInt(cursor.getColumnIndex(DBConstant.User_Info._id)) + "";
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        // This second call, made only after a successful login, fetches the
                        // account's vehicle list as an XML string.
                        SoapObject getvehicleinfo = new SoapObject("http://tempuri.org/",
                                "fn_GetVehicleInfoByAccount");

                        PropertyInfo username = new PropertyInfo();
                        username.setType(String.class);
                        username.setName("userName");
                        username.setValue(accountName);
                        getvehicleinfo.addProperty(username);

                        SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
                                SoapEnvelope.VER12);
                        envelope1.bodyOut = getvehicleinfo;
                        envelope1.dotNet = true;

                        HttpTransportSE ht1 = new HttpTransportSE(
                                "http://www.fleetconnect.example/AppWebService/Service1.asmx", 40000);

                        ht1.debug = true;

                        try {
                            ht1.call("http://tempuri.org/fn_GetVehicleInfoByAccount", envelope1);

                        } catch (Exception e) {
                            return "net_error:" + e.getMessage();
                        }

                        String XmlInfoByAccount = null;
                        // Same check as for the login response; a failure here returns a
                        // "net_error:" result even though the login itself succeeded.
                        if (!(envelope1.bodyIn instanceof SoapObject)) return "net_error:" + envelope1.bodyIn;
                        SoapObject result_request1 = (SoapObject) envelope1.bodyIn;
                        if (result_request1 != null) {
                            XmlInfoByAccount = result_request1.getProperty(0).toString();
                            // Empty XML is not parsed, and the task still returns "0".
                            if (!TextUtils.isEmpty(XmlInfoByAccount)) {

                                // getBytes uses the platform default charset, which is UTF-8 on
                                // Android.
                                ByteArrayInputStream xmlStream = new ByteArrayInputStream(XmlInfoByAccount.getBytes());
                                try {
                                    // userid can be null here if the user row could not be read
                                    // back.
                                    XmlUtil.Parse_fn_GetVehicle(activity, userid, xmlStream, true);
                                } catch (Exception e) {
                                    return "net_error:" + e.getMessage();
                                }
                            }
                        }
                    }
                }

            }
            // On the success path this is "0"; it is null when the activity had already been
            // collected.
            return result;
        }

        /**
         * Runs on the main thread. AsyncTask skips it for a cancelled task, so a cancelled attempt
         * never sends a handler message.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (weakreferences != null && weakreferences.get() != null) {
                LoadActivity activity = weakreferences.get();
                activity.dialog.dismiss();
                SharedPreferences preference = activity.getSharedPreferences("myfleet", MODE_PRIVATE);
                SharedPreferences.Editor editor = preference.edit();
                // A null or empty result sends no message; if the watchdog is still running, it
                // reports message 3 at its next tick.
                if (!TextUtils.isEmpty(result)) {
                    // On "0" the credentials, userid and flags are committed synchronously before
                    // message 2 starts MainActivity, so the next screen can read them. Setting
                    // remember_checked makes the next launch log in automatically again.
                    if (result.equals("0")) {
                        AppContext.Deviceid = "";
                        editor.putBoolean("remember_checked", true);
                        editor.putBoolean("vechile_no_sel", false);
                        editor.putString("username", accountName);
                        editor.putString("userpwd", accountPwd);
                        editor.putString("userid", userid);
                        editor.putBoolean("Just_landed", true);
                        editor.commit();
                        activity.handler.sendEmptyMessage(2);
                    } else if (result.equals("1")) {
                        activity.WarmDialog(activity.mContext.getResources().getString(R.string.attention_title), "Password is invalid!", true);
                        activity.handler.sendEmptyMessage(1);
                    } else if (result.equals("2")) {
                        activity.WarmDialog(activity.mContext.getResources().getString(R.string.attention_title), "Username is invalid!", true);
                        activity.handler.sendEmptyMessage(1);
                    }
                    else {
                        // Any other string, including every "net_error:" result, is treated as a
                        // failure through message 3.
                        activity.handler.sendEmptyMessage(3);
                    }
                }

            }

        }
    }

    /**
     * The single warning dialog shared by WarmDialog and every handler branch; each branch
     * dismisses it and sets it to null before starting another screen.
     */
    private SimpleStyleDialog simple_stype_diaog;

    /**
     * The store link is built from getPackageName, so it points at this app's own listing;
     * resolveActivity checks whether any app can open a market: URI.
     */
    @Override
    public void Update_Software_Yes() {

        if (update_software_dialog != null) {
            update_software_dialog = null;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else { // if GooglePlay is not installed
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Only releases the dialog reference; nothing else happens when the user declines.
     */
    @Override
    public void Update_Software_No() {

        if (update_software_dialog != null) {
            update_software_dialog = null;
        }
    }

    /**
     * Shows a titled message and replaces any warning already open. Exceptions from dismiss and
     * show are ignored, for example when the window is no longer attached.
     */
    public void WarmDialog(final String title, final String msg, boolean is_autodismiss) {

        if (simple_stype_diaog != null) {
            try {
                simple_stype_diaog.dismiss();

            } catch (Exception e) {
            }
            simple_stype_diaog = null;
        }

        // mContext is this activity, assigned in onCreate.
        simple_stype_diaog = new SimpleStyleDialog(mContext).setTitle(title).setMessage(msg);

        try {
            this.simple_stype_diaog.show();

        } catch (Exception e) {
        }

        if (is_autodismiss) {
            // Captured locally so the delayed dismiss closes this dialog even if the field is
            // replaced by a newer warning within the 3 seconds.
            final SimpleStyleDialog shown_dialog = simple_stype_diaog;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        shown_dialog.dismiss();

                    } catch (Exception e) {
                    }

                    // Of the messages passed in this class, only the no-network one contains
                    // "disconnected", so only that warning leads on to the login screen with all
                    // activities finished.
                    if (!TextUtils.isEmpty(msg) && msg.contains("disconnected")) {

                        Intent intent = new Intent();
                        intent.setClass(LoadActivity.this, LoginActivity.class);
                        intent.putExtra("internal_app", true);
                        mContext.startActivity(intent);
                        AppManager.getAppManager().finishAllActivity();
                    }
                    LoadActivity.this.handler.removeCallbacks(this);
                }
            }, 3000);
        }
    }

    /**
     * Created in onCreate. The watchdog uses it from the Timer thread to send message 3, and
     * Handler delivers that message on the main thread.
     */
    private Loading_LoginHandler handler = null;
    private Context mContext = null;

    /**
     * Kept as a raw AsyncTask because it only needs to be cancelled.
     */
    private AsyncTask loading_login_webService_task = null;

    /**
     * Thread pool for the login task, built lazily by message 0.
     */
    private ExecutorService exec = null;

    private Timer timeout_timer = null;
    private TimerTask timeout_timertask = null;
    /**
     * True once an outcome has been handled (messages 2 and 3); the watchdog sends message 3 only
     * while it is false. It is written on the main thread and read on the Timer thread.
     */
    private boolean isReceive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_activity);
        mContext = this;
        handler = new Loading_LoginHandler(this);
        // The progress dialog appears at once, before the first message is handled.
        dialog = ProgressDialog.show(mContext, "Please wait", "Login in...");
        AppManager.getAppManager().addActivity(this);

        // This preference file is "fleetmanagamen", separate from the "myfleet" credentials file;
        // the flag is reset each time this screen is created.
        SharedPreferences preference = getSharedPreferences("fleetmanagamen", MODE_PRIVATE);
        SharedPreferences.Editor edit = preference.edit();
        edit.putBoolean("scan_update_software", false);
        edit.commit();

        // Starts the login flow through the handler, the same entry point that onRestart uses.
        handler.sendEmptyMessage(0);
    }

    /**
     * Stops all login work when the screen leaves view: the task, the watchdog and the executor
     * are cancelled and nulled.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (loading_login_webService_task != null) {
            loading_login_webService_task.cancel(true);
            loading_login_webService_task = null;
        }

        if (timeout_timertask != null) {
            timeout_timertask.cancel();
            timeout_timertask = null;
        }
        if (timeout_timer != null) {
            timeout_timer.cancel();
            timeout_timer = null;
        }

        if (exec != null) {
            exec.shutdownNow();
            exec = null;
        }
        if (handler != null) {
            // Removing every callback and message also drops pending 5-second redirects and
            // WarmDialog's 3-second dismiss.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * onStop has torn everything down, so returning to the screen starts a full new login attempt.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog.dismiss();
    }

    /**
     * Builds a fresh watchdog task each attempt; the old one is cancelled first so it cannot fire
     * again.
     */
    public void init_timeout_timertask() {
        if (timeout_timertask != null) {
            timeout_timertask.cancel();
            timeout_timertask = null;
        }
        timeout_timertask = new TimerTask() {

            @Override
            public void run() {

                // Sends message 3 on every tick until isReceive is set or the timer is cancelled.
                if (!isReceive) {
                    handler.sendEmptyMessage(3);
                }
            }
        };
    }

    /**
     * Replaces the timer each attempt; cancelling the old one ends its thread and discards its
     * scheduled tasks.
     */
    public void init_timeout_timer() {
        if (timeout_timer != null) {
            timeout_timer.cancel();
            timeout_timer = null;
        }
        // A new Timer starts its own background thread, on which the watchdog task runs.
        timeout_timer = new Timer();
    }

}
