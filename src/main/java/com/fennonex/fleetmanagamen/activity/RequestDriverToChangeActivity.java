/*
 * Shows a form for changing the driver name, contact number and password of the vehicle passed in
 * through the launching Intent, and sends the change to a SOAP web service. onCreate reads the
 * Intent extras into fields, fills the form, and posts message 3 so the handler starts
 * AuthorityUpdateAsy on a shared executor. Submit checks the fields on the UI thread, then runs
 * UpdateDriverInforManangaAsy on that executor. The task's result string comes back in
 * onPostExecute, which shows a dialog and posts message 0, 1 or 2. The handler then cancels the
 * task, shuts the executor down and nulls it so a later submit builds a new one, and on success
 * closes this screen and the sign-in screen after three seconds.
 */
package com.fennonex.fleetmanagamen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.pnikosis.materialishprogress.CustomProgress;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.tool.AppManager;
import com.fennonex.fleetmanagamen.tool.NetTool;
import com.fennonex.fleetmanagamen.tool.XmlUtil;
import com.fennonex.fleetmanagamen.view.RequiredRelativeLayout;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 输入司机名字
 */

public class RequestDriverToChangeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Update task started by submit; cancelled and nulled by handler messages 0 to 2 and by
     * onDestroy.
     */
    private AsyncTask updatedriverinforasy = null;
    /**
     * Task started by handler message 3 right after creation; only onDestroy cancels it.
     */
    private AsyncTask Authority_asy = null;
    private CustomProgress customprogress;
    /**
     * Shared by both tasks and created lazily by message 3 or by submit; it is set to null after
     * every shutdownNow so the next user builds a fresh one.
     */
    private ExecutorService executorService;
    private SimpleStyleDialog simple_stype_diaog;
    /**
     * Filled from the launching Intent in startup; getStringExtra leaves a field null if its extra
     * is absent.
     */
    private String vehicleNo = "";
    private String companyemail = "";
    /**
     * Current password, which the old-password field must equal before submit goes ahead.
     */
    private String password = "";
    private String contact_number = "";
    private String driver_name = "";
    private RequiredRelativeLayout new_password_edit_txt;
    private RequiredRelativeLayout contact_number_edit_txt;
    private RequiredRelativeLayout old_password_edit_txt;
    private TextView vehicleno_txt;
    private RequiredRelativeLayout username_txt;
    private Button back_btn;
    private Button submit_btn;

    private ProgressWheel progress_wheel;

    /**
     * Created in startup, so startup must run before onCreate posts its first message.
     */
    private RequestDriverToChangeHandler handler = null;


    private Context mContext = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_to_change_driver_layout);
        startup();
        setOnClickListener();
        AppManager.getAppManager().addActivity(this);
        // Posting message 3 starts AuthorityUpdateAsy; this needs the handler that startup has
        // just built.
        handler.sendEmptyMessage(3);
    }

    public void startup() {
        // Loaded here but shown only in the update task's onPreExecute, and dismissed by handler
        // messages 0 to 2.
        customprogress = CustomProgress.Load(this, "Change driver info...", false, null);
        handler = new RequestDriverToChangeHandler(this);
        Intent mintent = this.getIntent();
        vehicleNo = mintent.getStringExtra("vehicleno");
        companyemail = mintent.getStringExtra("companyemail");
        password = mintent.getStringExtra("password");
        contact_number = mintent.getStringExtra("contact_number");
        driver_name = mintent.getStringExtra("driver_name");

        back_btn = (Button) this.findViewById(R.id.back_btn);
        submit_btn = (Button) this.findViewById(R.id.submit_btn);
        username_txt = (RequiredRelativeLayout) this.findViewById(R.id.username_txt);
        contact_number_edit_txt = (RequiredRelativeLayout) this.findViewById(R.id.contact_number_edit_txt);
        old_password_edit_txt = (RequiredRelativeLayout) this.findViewById(R.id.old_password_edit_txt);
        vehicleno_txt = (TextView) this.findViewById(R.id.vehicleno_txt);
        new_password_edit_txt = (RequiredRelativeLayout) this.findViewById(R.id.new_password_edit_txt);
        progress_wheel = (ProgressWheel) this.findViewById(R.id.progress_wheel);

        mContext = this;

        vehicleno_txt.setText(vehicleNo);
        // The old-password field starts with the current password, so the match check on submit
        // passes unless the user edits it.
        old_password_edit_txt.getRequired_edittext().setText(password);
        contact_number_edit_txt.getRequired_edittext().setText(contact_number);
        username_txt.getRequired_edittext().setText(driver_name);


        // setFocusableInTouchMode(true) also makes the view focusable, so each requestFocus below
        // takes focus from the one before and the new-password field ends up focused.
        username_txt.getRequired_edittext().setFocusable(false);
        username_txt.getRequired_edittext().setFocusableInTouchMode(true);
        username_txt.getRequired_edittext().requestFocus();

        contact_number_edit_txt.getRequired_edittext().setFocusable(false);
        contact_number_edit_txt.getRequired_edittext().setFocusableInTouchMode(true);
        contact_number_edit_txt.getRequired_edittext().requestFocus();

        old_password_edit_txt.getRequired_edittext().setFocusable(false);
        old_password_edit_txt.getRequired_edittext().setFocusableInTouchMode(true);
        old_password_edit_txt.getRequired_edittext().requestFocus();

        new_password_edit_txt.getRequired_edittext().setFocusable(false);
        new_password_edit_txt.getRequired_edittext().setFocusableInTouchMode(true);
        new_password_edit_txt.getRequired_edittext().requestFocus();
    }

    public void setOnClickListener() {
        back_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    /**
     * Shows a one-button dialog; with isOnlyDismiss true it also closes itself after 5000 ms,
     * otherwise it stays until the button is tapped.
     */
    public void WarmDialog(String title, String msg, final boolean isOnlyDismiss) {
        // Only one dialog is kept at a time: the previous one is dismissed, with failures ignored,
        // before its reference is replaced.
        if (simple_stype_diaog != null) {
            try {
                simple_stype_diaog.dismiss();
            } catch (Exception ex) {
            }
            simple_stype_diaog = null;
        }
        simple_stype_diaog = new SimpleStyleDialog(mContext)
                .setTitle(title)
                .setMessage(msg)
                .setRightButton(mContext.getResources().getString(R.string.text_yes), new SimpleStyleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleStyleDialog paramSimpleDialog) {
                        // Dismisses whatever dialog the field holds at click time, which is this
                        // one unless a later WarmDialog call replaced it.
                        simple_stype_diaog.dismiss();
                    }
                });
        // If show() throws, the failure is swallowed and no dialog appears.
        try {
            simple_stype_diaog.show();
        } catch (Exception e) {
        }

        if (isOnlyDismiss) {
            // Captured in a local so the delayed runnable closes this dialog and not one shown by
            // a later call.
            final SimpleStyleDialog shown_dialog = simple_stype_diaog;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        shown_dialog.dismiss();
                    } catch (Exception ex) {
                    }
                    // Pending delayed runnables are also dropped in onDestroy.
                    handler.removeCallbacks(this);
                }
            }, 5000);
        }

    }

    /**
     * Stops both tasks and the executor and drops every pending handler message and runnable, so
     * no delayed dismiss or screen close runs after destruction.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (updatedriverinforasy != null) {
            updatedriverinforasy.cancel(true);
            updatedriverinforasy = null;
        }
        if (Authority_asy != null) {
            Authority_asy.cancel(true);
            Authority_asy = null;
        }
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.back_btn:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.submit_btn:
                // These locals hide the fields of the same names; the fields keep the Intent
                // values.
                String driver_name = username_txt.getRequired_edittext().getText().toString();
                String contact_number = contact_number_edit_txt.getRequired_edittext().getText().toString();
                String old_password = old_password_edit_txt.getRequired_edittext().getText().toString();
                String new_password = new_password_edit_txt.getRequired_edittext().getText().toString();
                // Checks run in order and the first empty field stops the submit with a dialog
                // that closes after 5 s.
                if (TextUtils.isEmpty(driver_name)) {
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "Driver Name cannot be empty !", true);
                    return;
                }
                if (TextUtils.isEmpty(contact_number)) {
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "Contact Number cannot be empty !", true);
                    return;
                }
                if (TextUtils.isEmpty(old_password)) {
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "Old Password cannot be empty !", true);
                    return;
                }
                // A mismatch with the Intent password shows a dialog that stays open until tapped.
                if (!old_password.equals(password)) {
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "incorrect password.Please re-enter !", false);
                    return;
                }
                // A blank new password keeps the old one: old "abc" with new "" sends "abc".
                if (TextUtils.isEmpty(new_password)) {
                    new_password = old_password;
                }


                if (NetTool.isNetworkAvailable(this) == false) {
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "The network is disconnected. Please check the network !", true);
                    return;
                }

                // This queue is used only if the executor has to be built here; otherwise the one
                // from message 3 is reused.
                LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

                if (executorService == null) {
                    // Because the queue is unbounded, extra tasks wait for the 8 core threads
                    // instead of growing the pool.
                    executorService = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, workQueue);
                }
                progress_wheel.setVisibility(View.VISIBLE);
                // Only the new (or kept) password reaches the service, through the task's password
                // parameter; the old one is not sent.
                updatedriverinforasy = new UpdateDriverInforManangaAsy(this, vehicleNo, driver_name, contact_number, new_password, companyemail).executeOnExecutor(executorService);
                break;
        }
    }

    @Override
    public void Update_Software_Yes() {
        if (update_software_dialog != null) {
            update_software_dialog = null;
        }
        Intent upgrade_intent = new Intent(Intent.ACTION_VIEW);
        upgrade_intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
        if (upgrade_intent.resolveActivity(this.getPackageManager()) != null) {
            this.startActivity(upgrade_intent);
        } else {
            upgrade_intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
            this.startActivity(upgrade_intent);
        }
    }

    @Override
    public void Update_Software_No() {
        if (update_software_dialog != null) {
            update_software_dialog = null;
        }
    }

    /**
     * Holds the activity through a weak reference, and each callback checks it before use, so a
     * finished activity is skipped.
     */
    private static class UpdateDriverInforManangaAsy extends AsyncTask {

        private WeakReference<RequestDriverToChangeActivity> activityRef = null;

        /**
         * Taken from the weak reference at construction and used in doInBackground to read shared
         * preferences.
         */
        private Context mContext = null;

        private String vehicleNo = null;

        /**
         * The new password, or the old one when the new field was blank.
         */
        private String password = null;

        private String driverName = null;

        private String driverPhone = null;

        private String companyEmail = null;

        public UpdateDriverInforManangaAsy(RequestDriverToChangeActivity activity, String vehicleNo, String driverName, String driverPhone, String password, String companyEmail) {
            activityRef = new WeakReference<RequestDriverToChangeActivity>(activity);
            mContext = activityRef.get();
            this.vehicleNo = vehicleNo;
            this.password = password;
            this.driverName = driverName;
            this.driverPhone = driverPhone;
            this.companyEmail = companyEmail;
        }

        /**
         * Shows the loading dialog on the UI thread before the background call starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().customprogress.show();
            }
        }

        /**
         * Returns null when the activity is gone, when the call throws, or when the reply body is
         * not a SoapObject; otherwise it returns the first property of the reply as a string.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            String states = null;
            if (activityRef != null && activityRef.get() != null) {
                // The stored user id and name default to empty strings; only the refresh call
                // below uses them.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
                String user_id = sharedPreferences.getString("userid", "");
                String user_name = sharedPreferences.getString("username", "");
                RequestDriverToChangeActivity activity = activityRef.get();
                SoapObject soapRequest = new SoapObject("http://tempuri.org/", "fn_UpdateTruckAccountInfo");
                soapRequest.addProperty("VehicleNo", vehicleNo);
                soapRequest.addProperty("password", password);
                soapRequest.addProperty("DriverName", driverName);
                soapRequest.addProperty("DriverPhone", driverPhone);
                soapRequest.addProperty("CompanyEmail", companyEmail);
                // SOAP 1.2 envelope with dotNet set, for the .asmx service called below.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.bodyOut = soapRequest;
                envelope.dotNet = true;
                // 30000 ms timeout; a timeout throws, the method returns null, and onPostExecute
                // turns that into message 1.
                HttpTransportSE httptransport = new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx", 30000);
                try {
                    httptransport.call("http://tempuri.org/fn_UpdateTruckAccountInfo", envelope);
                } catch (Exception ex) {
                    return states;
                }
                if (!(envelope.bodyIn instanceof SoapObject)) return states;
                SoapObject soapResult = (SoapObject) envelope.bodyIn;
                SoapObject soapSubObject = (SoapObject) envelope.bodyIn;
                if (soapSubObject != null) {
                    // The first property is the status code; "0" counts as success throughout this
                    // class.
                    String resultString = soapSubObject.getProperty(0).toString();
                    states = resultString;
                    // Any failure in the refresh below still returns "0". For example, if the
                    // second call throws, the user still sees the success dialog.
                    if (resultString != null && resultString.equals("0")) {
                        // refresh the cached vehicle info after a successful update
                        SoapObject soapRequest1 = new SoapObject("http://tempuri.org/", "fn_GetVehicleInfoByAccount");
                        PropertyInfo property = new PropertyInfo();
                        property.setType(String.class);
                        property.setName("userName");
                        property.setValue(user_name);
                        soapRequest1.addProperty(property);
                        SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                        envelope1.bodyOut = soapRequest1;
                        envelope1.dotNet = true;
                        // 40000 ms timeout, longer than the update call; debug keeps the request
                        // and response dumps in the transport.
                        HttpTransportSE httptransport1 = new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx", 40 * 1000);
                        httptransport1.debug = true;
                        try {
                            httptransport1.call("http://tempuri.org/fn_GetVehicleInfoByAccount", envelope1);
                        } catch (Exception ex2) {
                            return states;
                        }
                        if (!(envelope1.bodyIn instanceof SoapObject)) return states;
                        SoapObject soapResult1 = (SoapObject) envelope1.bodyIn;
                        if (soapResult1 != null) {
                            String vehicleXml = soapResult1.getProperty(0).toString();
                            if (!TextUtils.isEmpty(vehicleXml)) {
                                // getBytes uses the platform default charset to turn the reply
                                // text into the parser's input stream.
                                ByteArrayInputStream _inputstream = new ByteArrayInputStream(vehicleXml.getBytes());
                                try {
                                    // Parse errors are swallowed, so states stays "0".
                                    XmlUtil.Parse_fn_GetVehicle(activity, user_id, _inputstream, false);
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }
                }
            }
            return states;
        }

        @Override
        protected void onPostExecute(Object str) {
            super.onPostExecute(str);
            if (activityRef != null && activityRef.get() != null) {
                RequestDriverToChangeActivity activity = activityRef.get();
                activity.progress_wheel.setVisibility(View.GONE);
                if (str != null) {
                    // doInBackground returns only null or a String, so this cast matches what it
                    // produces.
                    if (((String) str).equals("0")) {
                        activity.WarmDialog("Congratulations", "Change driver info successfully !", false);
                        activity.handler.sendEmptyMessage(2);

                    } else {
                        // Any status other than "0" is reported as a wrong password.
                        activity.WarmDialog(" ", "incorrect password.Please re-enter!", false);
                        activity.handler.sendEmptyMessage(0);
                    }
                } else {
                    activity.handler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Created on the UI thread in startup, so messages run there. Messages 0 to 2 each tear down
     * the update run; message 3 starts the startup task.
     */
    private class RequestDriverToChangeHandler extends Handler {
        WeakReference<RequestDriverToChangeActivity> weakReference = null;

        public RequestDriverToChangeHandler(RequestDriverToChangeActivity activity) {
            weakReference = new WeakReference<RequestDriverToChangeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && weakReference.get() != null) {
                // A new deque is built for every message, but only case 3 uses it, and only when
                // no executor exists yet.
                LinkedBlockingDeque<Runnable> workQueue = new LinkedBlockingDeque<Runnable>(Integer.MAX_VALUE);
                RequestDriverToChangeActivity activity = weakReference.get();
                switch (msg.what) {
                    case 0:
                        if (activity.updatedriverinforasy != null) {
                            activity.updatedriverinforasy.cancel(true);
                            activity.updatedriverinforasy = null;
                        }
                        if (activity.executorService != null) {
                            activity.executorService.shutdownNow();
                            activity.executorService = null;
                        }
                        activity.customprogress.dismiss();
                        break;
                    case 1:
                        if (activity.updatedriverinforasy != null) {
                            activity.updatedriverinforasy.cancel(true);
                            activity.updatedriverinforasy = null;
                        }
                        if (activity.executorService != null) {
                            activity.executorService.shutdownNow();
                            activity.executorService = null;
                        }
                        activity.customprogress.dismiss();
                        // The timeout dialog closes itself after 5 s.
                        activity.WarmDialog(activity.mContext.getResources().getString(R.string.attention_title),
                                activity.mContext.getResources().getString(R.string.sending_data_timeout_please_check_the_network_txt), true);
                        break;
                    case 2:
                        if (activity.updatedriverinforasy != null) {
                            activity.updatedriverinforasy.cancel(true);
                            activity.updatedriverinforasy = null;
                        }
                        if (activity.executorService != null) {
                            activity.executorService.shutdownNow();
                            activity.executorService = null;
                        }
                        activity.customprogress.dismiss();
                        // After 3000 ms both the sign-in screen and this screen are closed through
                        // AppManager; onDestroy drops this runnable if the screen goes first.
                        this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppManager.getAppManager().finishActivity(SignInMyTRUCKActivity.class);
                                AppManager.getAppManager().finishActivity(RequestDriverToChangeActivity.class);
                                removeCallbacks(this);
                            }
                        }, 3000);
                        break;
                    case 3:
                        if (activity.executorService == null) {
                            // 6 core threads here against 8 in onClick; whichever builds the
                            // executor first sets its size.
                            activity.executorService = new ThreadPoolExecutor(6, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, workQueue);
                        }
                        // The task is kept so onDestroy can cancel it.
                        activity.Authority_asy = new AuthorityUpdateAsy().executeOnExecutor(activity.executorService);
                        break;
                }
            }
        }
    }

}
