/*
 * Drives the sign-in screen: it restores the user name and password from the "myfleet"
 * preferences, validates input when login is pressed, and runs a background task that calls a SOAP
 * login service and, on success, refreshes local provider tables, vehicle data and a call-centre
 * code. The task reports back through onPostExecute, which writes preferences and posts a numbered
 * message to LoginHandler. The handler then cancels the timeout timer, stops the task and the
 * executor, and either opens MainActivity or leaves a dialog showing. A Timer armed for each
 * attempt posts the timeout message after 30 seconds unless isReceive has been set. The shared
 * executor is created lazily, first by the authority check posted from onCreate, and is shut down
 * and nulled whenever an attempt ends, so onClick recreates it when needed.
 */
package com.fennonex.fleetmanagamen.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.pnikosis.materialishprogress.CustomProgress;
import com.pelmeria.dbhelper.DBConstant;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.application.AppContext;
import com.fennonex.fleetmanagamen.tool.AppManager;
import com.fennonex.fleetmanagamen.tool.NetTool;
import com.fennonex.fleetmanagamen.tool.XmlUtil;
import com.fennonex.fleetmanagamen.view.FontFreeTextView;
import com.fennonex.fleetmanagamen.view.RequiredRelativeLayout;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/*登录*/
public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private ImageView toptitle_btn;

    /**
     * Each holds an edit field reached through getRequired_edittext(); the text is read on login
     * and filled from saved preferences in startup.
     */
    private RequiredRelativeLayout username_txt;
    private RequiredRelativeLayout passwd_edit;

    private CheckBox remember_checkbox;
    private FontFreeTextView forget_password_txtview;


    private Button login_btn;
    private Button register_btn;

    private Button back_btn;
    /**
     * Pool shared by the authority task and the login task; created on demand in onClick or on
     * message 3, and shut down and set to null by onDestroy and by handler messages 0, 1 and 2.
     */
    private ExecutorService executorService;

    /**
     * Only the most recent warning dialog is kept; WarmDialog dismisses it before building a new
     * one.
     */
    private SimpleStyleDialog simple_stype_diaog;

    private Context mContext;

    /**
     * Shown in LoginAsyTask.onPreExecute and dismissed in onPostExecute or on the timeout message.
     */
    private CustomProgress customprogress;

    /**
     * Created in startup, so any code that posts messages, including onCreate's message 3, must
     * run after startup.
     */
    private LoginHandler handler = null;

    /**
     * Read from the launching intent's "internal_app" extra, defaulting to false.
     */
    private boolean internal_app;

    private TextView itrack_load;


    /**
     * Handles to the running login and authority tasks, kept so onDestroy and the handler can
     * cancel them.
     */
    private AsyncTask loginasy = null;
    private AsyncTask Authority_asy = null;

    /**
     * Set false when a login starts and true once the handler processes message 0, 1 or 2; the
     * timeout task posts message 0 only while it is still false.
     */
    private boolean isReceive = false;
    /**
     * Rebuilt on every attempt by init_timeout_task and init_timeout_timer, since a cancelled
     * Timer or an already scheduled TimerTask cannot be scheduled again.
     */
    private TimerTask timeout_task = null;
    private Timer timeout_timer = null;

    private TextView blow_title_txt;

    /**
     * Drops the update dialog reference, then opens the app's store listing; if no installed app
     * handles the market: URI, the same listing is opened as an https page instead.
     */
    @Override
    public void Update_Software_Yes() {
        if(update_software_dialog!=null){
            update_software_dialog=null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        if (intent.resolveActivity(getPackageManager()) != null){
            startActivity(intent);
        }else{
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Declining the update only clears the dialog reference; nothing is opened.
     */
    @Override
    public void Update_Software_No() {
        if(update_software_dialog!=null){
            update_software_dialog=null;
        }
    }

    /**
     * startup must come first because it creates handler and the views that setOnClickListener
     * wires; message 3 is queued on the main looper, so the authority update starts after onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        startup();
        setOnClickListener();
        AppManager.getAppManager().addActivity(LoginActivity.this);

        handler.sendEmptyMessage(3);

    }

    /**
     * Binds the views and restores remembered credentials from the "myfleet" preferences, opened
     * with mode 0, which is MODE_PRIVATE.
     */
    public void startup() {
        mContext = this;
        handler = new LoginHandler(LoginActivity.this);
        internal_app = getIntent().getBooleanExtra("internal_app", false);
        SharedPreferences myshare = getSharedPreferences("myfleet", 0);
        myshare.edit();
        boolean remember_checked = myshare.getBoolean("remember_checked", false);
        String username = myshare.getString("username", "");
        String pwd = myshare.getString("userpwd", "");
        // Built once here and reused, shown and dismissed for each login attempt.
        customprogress = CustomProgress.Load(this, "Login...", false, null);
        toptitle_btn = (ImageView) findViewById(R.id.toptitle_btn);
        login_btn = (Button) findViewById(R.id.login_btn);
        register_btn = (Button) findViewById(R.id.register_btn);
        back_btn = (Button) findViewById(R.id.back_btn);
        username_txt = (RequiredRelativeLayout) findViewById(R.id.username_txt);
        passwd_edit = (RequiredRelativeLayout) findViewById(R.id.passwd_edit);
        remember_checkbox = (CheckBox) findViewById(R.id.remember_checkbox);
        forget_password_txtview = (FontFreeTextView) findViewById(R.id.forget_password_txtview);
        // setFlags replaces all paint flags with UNDERLINE_TEXT_FLAG alone, so both link texts are
        // drawn underlined.
        forget_password_txtview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        SpannableString styled_text = null;
        itrack_load=(TextView)findViewById(R.id.itrack_load);
        styled_text = new SpannableString("Explore Fleet-Trak: https://fleettrak.example");
        // The span from 18 to 45 starts at the colon: the label before it is 18 characters and the
        // whole string is 45, so the colon, the space and the web address turn blue.
        styled_text.setSpan(new ForegroundColorSpan(Color.BLUE),18,45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itrack_load.setText(styled_text);
        blow_title_txt=(TextView)findViewById(R.id.blow_title_txt);
        blow_title_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The fields are filled only when a previous successful login saved remember_checked as
        // true; otherwise both are cleared even if a user name was stored.
        if (remember_checked) {
            if (!TextUtils.isEmpty(username))
                username_txt.getRequired_edittext().setText(username);
            if (!TextUtils.isEmpty(pwd))
                passwd_edit.getRequired_edittext().setText(pwd);
            remember_checkbox.setChecked(true);
        } else {
            username_txt.getRequired_edittext().setText("");
            passwd_edit.getRequired_edittext().setText("");
        }

    }

    /**
     * This activity is the one listener for all six clickable views; onClick tells them apart by
     * view id.
     */
    public void setOnClickListener() {
        login_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        forget_password_txtview.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        blow_title_txt.setOnClickListener(this);
        itrack_load.setOnClickListener(this);
    }

    /**
     * A first back press (repeat count 0) finishes the screen through AppManager and consumes the
     * event; key repeats and other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            AppManager.getAppManager().finishActivity(this);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes every pending handler message and callback, including WarmDialog's delayed dismiss,
     * then stops the timer, the login task, the executor and the authority task so none of them
     * reaches this activity after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if(timeout_task!=null){
            timeout_task.cancel();
            timeout_task=null;
        }
        if(timeout_timer!=null){
            timeout_timer.cancel();
            timeout_timer=null;
        }
        if (loginasy != null) {
            loginasy.cancel(true);
            loginasy = null;
        }

        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
        if(Authority_asy!=null){
            Authority_asy.cancel(true);
            Authority_asy=null;
        }
    }

    /**
     * Shows a one-button dialog with the given title and message, replacing any dialog already
     * showing; it closes itself after 5 seconds if the button has not been pressed.
     */
    public void WarmDialog(String titles, String message) {
        if (simple_stype_diaog != null) {
            // Any exception from dismiss is ignored so a stale dialog cannot stop the new one from
            // being shown.
            try {
                simple_stype_diaog.dismiss();
            } catch (Exception exp) {
            }
            simple_stype_diaog = null;
        }
        simple_stype_diaog = new SimpleStyleDialog(mContext).setTitle(titles).setMessage(message).setRightButton(mContext.getResources().getString(R.string.text_yes), new SimpleStyleDialog.OnSimpleClickListener() {
            @Override
            public void onClick(SimpleStyleDialog dialog) {
                simple_stype_diaog.dismiss();
            }
        });
        // show is guarded the same way, so the method still goes on to schedule the automatic
        // dismiss.
        try {
            simple_stype_diaog.show();
        } catch (Exception ex) {

        }
        // The dialog is captured in a final local so the delayed dismiss closes this dialog, not
        // whichever one simple_stype_diaog points to 5 seconds later.
        final SimpleStyleDialog shown_dialog = simple_stype_diaog;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    shown_dialog.dismiss();
                } catch (Exception ex) {

                }
                handler.removeCallbacks(this);
            }
        }, 5000);

    }

    /**
     * Builds a fresh task that posts message 0 if no reply has been handled by the time it runs;
     * any earlier task is cancelled first.
     */
    public void init_timeout_task() {
        if(timeout_task!=null){
            timeout_task.cancel();
            timeout_task=null;
        }
        timeout_task = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread; posting through handler moves the timeout
                // work onto the main thread.
                if (!isReceive)
                    handler.sendEmptyMessage(0);
            }
        };
    }

    /**
     * Cancels the old timer's thread before replacing it with a new Timer.
     */
    public void init_timeout_timer() {
        if(timeout_timer!=null){
            timeout_timer.cancel();
            timeout_timer=null;
        }
        timeout_timer = new Timer();
    }

    @Override
    public void onClick(View v) {
        // Preferences are opened on every click, though only the login branch writes to them.
        final SharedPreferences myshare = getSharedPreferences("myfleet", 0);
        final SharedPreferences.Editor edit = myshare.edit();
        // With capacity Integer.MAX_VALUE the queue is effectively unbounded, so a
        // ThreadPoolExecutor built on it keeps at most its six core threads and queues further
        // tasks; the maximum pool size is never reached.
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>(Integer.MAX_VALUE);
        switch (v.getId()) {
            case R.id.login_btn:
                String username = username_txt.getRequired_edittext().getText().toString();
                String password = passwd_edit.getRequired_edittext().getText().toString();
                boolean remember_checked = remember_checkbox.isChecked();
                // Checks run in order: empty user name, empty password, then network; the first
                // failure shows a dialog and no request is sent.
                if (TextUtils.isEmpty(username)) {
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "User name cannot be empty !");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "Password cannot be empty !");
                    return;
                }
                if (!NetTool.isNetworkAvailable(LoginActivity.this)) {
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "The network is disconnected. Please check the network !");
                    return;
                }

                if (executorService == null) {
                    executorService = new ThreadPoolExecutor(6, Integer.MAX_VALUE,
                            60L, TimeUnit.SECONDS, queue);
                }
                // The checkbox choice reaches LoginAsyTask through the "remember_checked_temp" key
                // as "ok" or "no"; commit writes it synchronously before the task starts.
                if (remember_checked) {
                    edit.putString("remember_checked_temp", "ok");
                    edit.commit();
                } else {
                    edit.putString("remember_checked_temp", "no");
                    edit.commit();
                }
                // Arms the timeout for this attempt: first run 30000 ms from now and every 30000
                // ms after that, until the handler cancels the timer.
                isReceive = false;
                init_timeout_task();
                init_timeout_timer();
                timeout_timer.schedule(timeout_task, 30000, 30000);

                // The task runs on the shared pool rather than on AsyncTask's default serial
                // executor.
                loginasy = new LoginAsyTask(LoginActivity.this, username, password).executeOnExecutor(executorService);
                break;
            case R.id.register_btn:
                Intent intent = new Intent();
                intent.setClass(this, RegisterCompanyInformationActivity.class);
                startActivity(intent);
                break;

            case R.id.forget_password_txtview:
                intent = new Intent();
                intent.setClass(this, ForgotPasswordActivity.class);
                startActivity(intent);
                break;
            // The back button and the hardware back key both finish this screen through
            // AppManager.
            case R.id.back_btn:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.blow_title_txt:
                intent = new Intent();
                intent.setClass(this, LookWorldDocActiviy.class);
                startActivity(intent);
                break;
            // Opens the web address in whatever app handles https links.
            case R.id.itrack_load:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://fleettrak.example"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /*0: timeout, 1: login failed, 2: login succeeded, 3: check authority*/
    private class LoginHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a finished activity alive;
         * handleMessage returns early once it has been collected.
         */
        WeakReference<LoginActivity> weakReference;

        public LoginHandler(LoginActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null || weakReference.get() == null) {
                return;
            }

            LoginActivity activity = weakReference.get();
            // Messages 0, 1 and 2 end the attempt the same way: cancel timer and task, shut down
            // the pool and set isReceive; then 0 shows the timeout dialog, 1 adds nothing because
            // the caller has already shown its own dialog, and 2 opens MainActivity and closes
            // this screen.
            switch (msg.what) {
                case 0:
                    if (activity.timeout_task != null) {
                        activity.timeout_task.cancel();
                        activity.timeout_task = null;
                    }
                    if (activity.timeout_timer != null) {
                        activity.timeout_timer.cancel();
                        activity.timeout_timer = null;
                    }
                    if (activity.loginasy != null) {
                        activity.loginasy.cancel(true);
                        activity.loginasy = null;
                    }
                    if (activity.executorService != null) {
                        activity.executorService.shutdownNow();
                        activity.executorService = null;
                    }
                    // Setting the flag keeps a timer run already in progress from posting a second
                    // timeout.
                    activity.isReceive = true;
                    if (activity.customprogress != null) {
                        activity.customprogress.dismiss();
                    }
                    activity.WarmDialog(activity.mContext.getResources().getString(R.string.attention_title), activity.mContext.getResources().getString(R.string.sending_data_timeout_please_check_the_network_txt));
                    break;
                case 1:
                    if (activity.timeout_task != null) {
                        activity.timeout_task.cancel();
                        activity.timeout_task = null;
                    }
                    if (activity.timeout_timer != null) {
                        activity.timeout_timer.cancel();
                        activity.timeout_timer = null;
                    }
                    if (activity.loginasy != null) {
                        activity.loginasy.cancel(true);
                        activity.loginasy = null;
                    }
                    if (activity.executorService != null) {
                        activity.executorService.shutdownNow();
                        activity.executorService = null;
                    }
                    activity.isReceive = true;
                    break;
                case 2:
                    if (activity.timeout_task != null) {
                        activity.timeout_task.cancel();
                        activity.timeout_task = null;
                    }
                    if (activity.timeout_timer != null) {
                        activity.timeout_timer.cancel();
                        activity.timeout_timer = null;
                    }
                    if (activity.loginasy != null) {
                        activity.loginasy.cancel(true);
                        activity.loginasy = null;
                    }
                    if (activity.executorService != null) {
                        activity.executorService.shutdownNow();
                        activity.executorService = null;
                    }
                    activity.isReceive = true;
                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity.class);
                    activity.startActivity(intent);
                    AppManager.getAppManager().finishActivity(activity);
                    break;
                case 3: {
                    // Creates the pool if onClick has not already done so, then runs the authority
                    // update on it.
                    LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>(Integer.MAX_VALUE);
                    if (activity.executorService == null) {
                        activity.executorService = new ThreadPoolExecutor(6, Integer.MAX_VALUE,
                                60L, TimeUnit.SECONDS, queue);
                    }
                    activity.Authority_asy = new AuthorityUpdateAsy().executeOnExecutor(activity.executorService);
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * Performs the login off the main thread and returns a String: "0" after a successful login
     * and data refresh, other server codes unchanged, a "net_error:" text when a call or parse
     * fails, or null only when the activity has already been released.
     */
    private static class LoginAsyTask extends AsyncTask {
        WeakReference<LoginActivity> weakReference = null;
        private String username = "";
        private String password = "";
        /**
         * Filled in doInBackground from the local user row and the call-centre reply, then saved
         * to preferences in onPostExecute.
         */
        private String userid = "";
        private String phone = "";

        public LoginAsyTask(LoginActivity activity, String username, String password) {
            weakReference = new WeakReference<>(activity);
            this.username = username;
            this.password = password;
        }

        /**
         * Shows the progress dialog on the main thread before the request starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (weakReference == null || weakReference.get() == null) {
                return;
            }

            LoginActivity activity = weakReference.get();
            if (activity != null) {
                activity.customprogress.show();
            }
        }

        /**
         * Runs up to three SOAP calls in sequence; the second and third run only when the login
         * reply's first property is "0".
         */
        @Override
        protected Object doInBackground(Object[] params) {
            if (weakReference == null || weakReference.get() == null) {
                return null;
            }

            LoginActivity activity = weakReference.get();
            Cursor userCursor = null;
            Object result = null;
            //提交数据到服务器
            String METHOD_NAME = "fn_FleetLogin";
            SoapObject object = new SoapObject("http://tempuri.org/", METHOD_NAME);
            PropertyInfo info = new PropertyInfo();
            info.setType(String.class);
            info.setName("UserName");
            info.setValue(username);
            object.addProperty(info);

            PropertyInfo info1 = new PropertyInfo();
            info1.setType(String.class);
            info1.setName("Password");
            info1.setValue(password);
            object.addProperty(info1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(120);
            envelope.bodyOut = object;
            envelope.dotNet = true;
            HttpTransportSE transportSE = new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx", 40000);
            transportSE.debug = true;
            try {
                transportSE.call("http://tempuri.org/" + METHOD_NAME, envelope);
            } catch (Exception ex) {
                // A transport failure ends the task with a "net_error:" string, which
                // onPostExecute treats like an unknown code and turns into message 0.
                return "net_error:" + ex.getMessage();
            }
            // A fault or a null body is not a SoapObject, so it is reported the same way with its
            // text appended; past this check soapObject is never null.
            if (!(envelope.bodyIn instanceof SoapObject)) return "net_error:" + envelope.bodyIn;
            SoapObject soapObject = (SoapObject) envelope.bodyIn;
            String res = "";
            if (soapObject != null) {
                // The first property of the reply is the login code.
                res = soapObject.getProperty(0).toString();
                if (res.equals("0")) {

                    // On code "0" the device id is reset and five provider tables are emptied
                    // (vehicle, user, lock-screen and both tracking tables) before the current
                    // user is written back.
                    AppContext.Deviceid = "";

                    //登录成功
                    activity.getContentResolver().delete(DBConstant.Vehicle_Info.center_url, null, null);
                    activity.getContentResolver().delete(DBConstant.User_Info.center_url, null, null);
                    activity.getContentResolver().delete(DBConstant.LockScreen.center_url, null, null);
                    activity.getContentResolver().delete(DBConstant.GetLiveTracking_Final_Postion.center_url, null, null);
                    activity.getContentResolver().delete(DBConstant.GetHistory_LiveTracking_Final_Postion.center_url, null, null);
                    // The password goes into the user row only when the checkbox was ticked, read
                    // from the "remember_checked_temp" value committed in onClick.
                    ContentValues cv_user = new ContentValues();
                    cv_user.put(DBConstant.User_Info.username, username);
                    if ("ok".equals(activity.getSharedPreferences("myfleet", MODE_PRIVATE).getString("remember_checked_temp", "no")))
                        cv_user.put(DBConstant.User_Info.userpwd, password);
                    try {
                        // Upsert by user name: insert when no row matches, otherwise update; a
                        // null cursor also takes the update path, and exceptions are ignored.
                        userCursor = activity.getContentResolver().query(DBConstant.User_Info.center_url, null, DBConstant.User_Info.username + "=?", new String[]{username}, null);
                        result = userCursor;
                        if (result != null && userCursor.getCount() == 0) {
                            activity.getContentResolver().insert(DBConstant.User_Info.center_url, cv_user);
                        } else {
                            activity.getContentResolver().update(DBConstant.User_Info.center_url, cv_user, DBConstant.User_Info.username + "=?", new String[]{username});
                        }
                    } catch (Exception exp) {

                    } finally {
                        if (result != null) {
                            userCursor.close();
                        }
                    }


                    try {
                        // Reads back the row's _id as userid; it stays empty if the query fails or
                        // finds no row.
                        userCursor = activity.getContentResolver().query(DBConstant.User_Info.center_url, null, DBConstant.User_Info.username + "=?", new String[]{username}, null);
                        result = userCursor;
                        if (result != null) {
                            if (userCursor.getCount() > 0 && userCursor.moveToNext()) {
                                userid = "" + userCursor.getInt(userCursor.getColumnIndex(DBConstant.User_Info._id));
                            }
                        }

                    } catch (Exception exp) {

                    } finally {
                        if (result != null) {
                            userCursor.close();
                        }
                    }


                    //获取车辆信息
                    METHOD_NAME = "fn_GetVehicleInfoByAccount";
                    // The second call fetches the account's vehicles as an XML string, keyed by
                    // the user name.
                    object = new SoapObject("http://tempuri.org/", METHOD_NAME);
                    info = new PropertyInfo();
                    info.setType(String.class);
                    info.setName("userName");
                    info.setValue(username);
                    object.addProperty(info);

                    envelope = new SoapSerializationEnvelope(120);
                    envelope.bodyOut = object;
                    envelope.dotNet = true;
                    transportSE = new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx", 40000);
                    transportSE.debug = true;
                    try {
                        transportSE.call("http://tempuri.org/" + METHOD_NAME, envelope);
                    } catch (Exception ex) {
                        return "net_error:" + ex.getMessage();
                    }
                    if (!(envelope.bodyIn instanceof SoapObject)) return "net_error:" + envelope.bodyIn;
                    soapObject = (SoapObject) envelope.bodyIn;
                    if (soapObject != null) {
                        String vehicleXml = soapObject.getProperty(0).toString();
                        if (!TextUtils.isEmpty(vehicleXml)) {
                            // An empty reply skips parsing; otherwise XmlUtil stores the vehicles
                            // against the local userid, and a parse exception ends the task with
                            // "net_error:".
                            ByteArrayInputStream array = new ByteArrayInputStream(vehicleXml.getBytes());
                            try {
                                XmlUtil.Parse_fn_GetVehicle(activity, userid, array, true);
                            } catch (Exception ex) {
                                return "net_error:" + ex.getMessage();
                            }
                        }
                    }


                    //获取本次登录用户呼叫中心组ID
                    METHOD_NAME = "fn_GetCallCenterCode";
                    // The third call takes no parameters; the first property of its reply becomes
                    // phone, later saved as "CallCenter_phone".
                    object = new SoapObject("http://tempuri.org/", METHOD_NAME);
                    envelope = new SoapSerializationEnvelope(120);
                    envelope.bodyOut = object;
                    envelope.dotNet = true;
                    transportSE = new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx", 40000);
                    transportSE.debug = true;
                    try {
                        transportSE.call("http://tempuri.org/" + METHOD_NAME, envelope);
                    } catch (Exception ex) {
                        return "net_error:" + ex.getMessage();
                    }
                    if (!(envelope.bodyIn instanceof SoapObject)) return "net_error:" + envelope.bodyIn;
                    soapObject = (SoapObject) envelope.bodyIn;
                    if (soapObject != null) {
                        phone = soapObject.getProperty(0).toString();
                    }


                }
                // The login code, not the cursor held earlier in result, is what the task returns.
                result = res;
            }
            return result;
        }

        /**
         * Dismisses the progress dialog, then maps the code to preferences, a dialog and a handler
         * message; an empty result posts no message, so the still-armed timeout task is what ends
         * the attempt.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (weakReference == null || weakReference.get() == null) {
                return;
            }

            LoginActivity activity = weakReference.get();
            if (activity.customprogress != null) {
                activity.customprogress.dismiss();
            }
            SharedPreferences myshare = activity.getSharedPreferences("myfleet", 0);
            SharedPreferences.Editor edit = myshare.edit();
            String remember_checked = myshare.getString("remember_checked_temp", "no");
            // The cast holds because doInBackground returns only a String or null.
            String result = (String) o;
            if (!TextUtils.isEmpty(result)) {
                if (result.equals("0")) {
                    AppContext.Deviceid = "";
                    // Both branches drop the temporary key and store userid, the call-centre phone
                    // and the first-login flag; only the remembered branch keeps the password and
                    // sets remember_checked, which startup reads on the next launch.
                    if (!TextUtils.isEmpty(remember_checked) && remember_checked.equals("ok")) {
                        edit.remove("remember_checked_temp");
                        edit.putBoolean("remember_checked", true);
                        edit.putBoolean("vechile_no_sel", false);
                        edit.putString("username", username);
                        edit.putString("userpwd", password);
                        edit.putString("CallCenter_phone", phone);
                        edit.putString("userid",userid);
                        edit.putBoolean("Just_landed",true);     //第一次登陆

                        edit.commit();
                    } else {
                        edit.remove("remember_checked_temp");
                        edit.putString("username", username);
                        edit.remove("userpwd");
                        edit.putString("userid",userid);
                        edit.putString("CallCenter_phone", phone);
                        edit.putBoolean("remember_checked", false);
                        edit.putBoolean("vechile_no_sel", false);
                        edit.putBoolean("Just_landed",true);     //第一次登陆
                        edit.commit();
                    }
                    // commit is synchronous, so MainActivity, opened by message 2, sees these
                    // saved values.
                    activity.handler.sendEmptyMessage(2);

                } else if(result.equals("1")){
                    // Codes "1" and "2" each show their own dialog and then post message 1, which
                    // only stops the attempt.
                    activity.WarmDialog(activity.mContext.getResources().getString(R.string.attention_title), "Password is invalid !");
                    activity.handler.sendEmptyMessage(1);
                }
                else if (result.equals("2")){
                    activity.WarmDialog(activity.mContext.getResources().getString(R.string.attention_title), "Incorrect user name !");
                    activity.handler.sendEmptyMessage(1);
                }
                else {
                    // Any other text, including every "net_error:" string, ends as the timeout
                    // dialog through message 0.
                    activity.handler.sendEmptyMessage(0);
                }
            }
        }
    }
}
