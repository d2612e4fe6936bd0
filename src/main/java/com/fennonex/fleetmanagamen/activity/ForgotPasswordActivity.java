/*
 * Lets a user ask for a password reset by user name through a SOAP web service and reports the
 * result in dialogs. On creation the handler starts an authority-update task. The submit button
 * checks the input and the network, arms a repeating 30-second timeout timer and runs the request
 * task on a shared executor. The handler is the meeting point: message 0 from the finished request
 * disarms the timer, message 1 from the timer aborts the request, and message 2 starts the
 * authority task. The isReceive flag is shared with the timer thread and tells it whether a reply
 * has arrived.
 */
package com.fennonex.fleetmanagamen.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.pnikosis.materialishprogress.CustomProgress;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.tool.AppManager;
import com.fennonex.fleetmanagamen.tool.NetTool;
import com.fennonex.fleetmanagamen.view.RequiredRelativeLayout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * All timer and async outcomes are routed here so that dialog and progress work happens on the
     * thread that created the handler.
     */
    private ForgotPasswordHandler handler = new ForgotPasswordHandler();
    /**
     * Written by the handler and the click path, and read by the timer thread; false means the
     * current request is still waiting for a reply.
     */
    private boolean isReceive = false;
    private Button back_btn;
    private Button submit_btn;
    private Context mContext;
    private CustomProgress customprogress;
    private RequiredRelativeLayout username__required_edittxt;

    private AsyncTask Authority_asy = null;
    private AsyncTask fogetpasswordasy;

    private SimpleStyleDialog simple_stype_diaog;
    private ExecutorService exec;

    private TimerTask timerout_task = null;
    private Timer timerout_timer = null;

    /**
     * Clears the update-dialog reference, then opens the app's store page with a market: URI. If
     * no installed app can handle that intent, it falls back to the store's https page for the
     * same package id.
     */
    @Override
    public void Update_Software_Yes() {
        if (update_software_dialog != null) {
            update_software_dialog = null;
        }

        Intent mIntent2 = new Intent("android.intent.action.VIEW");
        mIntent2.setData(Uri.parse("market://details?id=" + getPackageName()));
        if (mIntent2.resolveActivity(getPackageManager()) != null) {
            startActivity(mIntent2);
        } else {
            mIntent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(mIntent2);
        }
    }

    @Override
    public void Update_Software_No() {
        if (update_software_dialog != null) {
            update_software_dialog = null;
        }
    }

    /**
     * Lazily builds the executor before dispatching, because message 2 arrives from onCreate
     * before any click has created it.
     */
    private class ForgotPasswordHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LinkedBlockingDeque<Runnable> linkedBlockingDeque = new LinkedBlockingDeque<Runnable>();
            if (exec == null)
                exec = new ThreadPoolExecutor(6, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, linkedBlockingDeque);
            switch (msg.what) {
                case 0:
                    // Reply handled: marking it received stops a timer tick that is already
                    // running from raising a timeout, and then the task, timer task and timer are
                    // released.
                    isReceive = true;
                    if (fogetpasswordasy != null) {
                        fogetpasswordasy.cancel(true);
                        fogetpasswordasy = null;
                    }
                    if (timerout_task != null) {
                        timerout_task.cancel();
                        timerout_task = null;
                    }
                    if (timerout_timer != null) {
                        timerout_timer.cancel();
                        timerout_timer = null;
                    }
                    break;
                case 1:
                    // request timed out
                    if (customprogress != null)
                        customprogress.dismiss();
                    if (fogetpasswordasy != null) {
                        fogetpasswordasy.cancel(true);
                        fogetpasswordasy = null;
                    }
                    if (timerout_task != null) {
                        timerout_task.cancel();
                        timerout_task = null;
                    }
                    if (timerout_timer != null) {
                        timerout_timer.cancel();
                        timerout_timer = null;
                    }

                    isReceive = false;
                    // Auto-dismissed after five seconds by WarmDialog.
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), mContext.getResources().getString(R.string.send_data_timeout_txt), true);

                    break;
                case 2:
                    Authority_asy = new AuthorityUpdateAsy().executeOnExecutor(exec);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fogetpasswd_activity);

        startup();
        setOnClickListener();

        AppManager.getAppManager().addActivity(this);
        // Message 2 starts the authority task through the handler, which creates the executor if
        // it is missing.
        handler.sendEmptyMessage(2);
    }

    public void startup() {
        mContext = ForgotPasswordActivity.this;
        // The progress dialog is built once here and reused for every submit; onPreExecute shows
        // it and onPostExecute or the timeout hides it.
        customprogress = CustomProgress.Load(this, getResources().getString(R.string.submitting_data_please_wait_txt), false, null);
        back_btn = (Button) findViewById(R.id.back_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        username__required_edittxt = (RequiredRelativeLayout) findViewById(R.id.username__required_edittxt);
    }

    public void setOnClickListener() {
        back_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    /**
     * Each call cancels any earlier timer so that only one timeout timer is ever pending.
     */
    public void init_timerout_timer() {
        if (timerout_timer != null) {
            timerout_timer.cancel();
            timerout_timer = null;
        }
        timerout_timer = new Timer();
    }

    public void init_timerout_task() {
        if (timerout_task != null) {
            timerout_task.cancel();
            timerout_task = null;
        }
        // Runs on the Timer's own thread and only posts message 1; the handler does the UI work.
        timerout_task = new TimerTask() {
            @Override
            public void run() {
                if (isReceive == false) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
    }

    /**
     * Replaces any open dialog with a new one. The yes button leaves for the login screen only
     * when the title contains "Successfully Sent", which is the title used for server reply "0".
     */
    public void WarmDialog(final String title, String msg, boolean is_autodismiss) {
        if (simple_stype_diaog != null) {
            try {
                simple_stype_diaog.dismiss();
            } catch (Exception e) {
            }
            simple_stype_diaog = null;
        }

        simple_stype_diaog = new SimpleStyleDialog(mContext).setTitle(title)
                .setMessage(msg).setRightButton(mContext.getResources().getString(R.string.text_yes), new SimpleStyleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleStyleDialog dialog) {
                        simple_stype_diaog.dismiss();
                        if (!TextUtils.isEmpty(title)) {
                            if (title.contains("Successfully Sent")) {
                                // Closes every tracked activity before starting login, so this
                                // screen is not left in the back stack.
                                AppManager.getAppManager().finishAllActivity();
                                Intent intent = new Intent();
                                intent.setClass(ForgotPasswordActivity.this, LoginActivity.class);
                                intent.putExtra("internal_app", true);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });
        try {
            simple_stype_diaog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (is_autodismiss) {
            // Captures this dialog instance, so the delayed dismiss closes only the dialog it was
            // created for, even if a later call has replaced simple_stype_diaog.
            final SimpleStyleDialog shown_dialog = simple_stype_diaog;
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        shown_dialog.dismiss();
                    } catch (Exception e) {
                    }
                    handler.removeCallbacks(this);
                }
            }, 1000 * 5);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the authority task, stops the executor's threads, stops the timer and drops
        // queued handler messages, so nothing posts to this activity after it is destroyed.
        if (Authority_asy != null) {
            Authority_asy.cancel(true);
            Authority_asy = null;
        }
        if (exec != null) {
            exec.shutdownNow();
            exec = null;
        }
        if (timerout_task != null) {
            timerout_task.cancel();
            timerout_task = null;
        }
        if (timerout_timer != null) {
            timerout_timer.cancel();
            timerout_timer = null;
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Makes sure the executor exists, in case onDestroy has not run but it was never created.
        final LinkedBlockingDeque<Runnable> linkedBlockingDeque = new LinkedBlockingDeque<Runnable>();
        if (exec == null)
            exec = new ThreadPoolExecutor(6, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, linkedBlockingDeque);
        int i = v.getId();
        if (i == R.id.back_btn) {
            AppManager.getAppManager().finishActivity();
        } else if (i == R.id.submit_btn) {
            String username = username__required_edittxt.getRequired_edittext().getText().toString();
            if (TextUtils.isEmpty(username)) {
                WarmDialog(mContext.getResources().getString(R.string.attention_title), "Sorry, user name cannot be empty", true);
                return;
            }

            if (!NetTool.isNetworkAvailable(mContext)) {
                WarmDialog(mContext.getResources().getString(R.string.attention_title), "The network is disconnected. Please check the network !", true);
                return;
            }

            // Reset before arming the timer, so a flag left true by an earlier reply cannot hide a
            // timeout for this request.
            isReceive = false;
            init_timerout_task();
            init_timerout_timer();
            // The first tick comes after 30 s and then every 30 s until message 0 or 1 cancels the
            // timer. The transport timeout is 40 s, so the timer normally fires before the
            // transport gives up.
            timerout_timer.schedule(timerout_task, 30 * 1000, 30 * 1000);
            fogetpasswordasy = new ForgetPasswordAsy(username).executeOnExecutor(exec);
        }
    }

    private class ForgetPasswordAsy extends AsyncTask<Object, Object, Object> {

        private String username;

        public ForgetPasswordAsy(String username) {
            this.username = username;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Builds a SOAP 1.2 call with a single string property, UserName.
            SoapObject request = new SoapObject("http://tempuri.org/", "fn_ForgetPasswordByFleet");
            final PropertyInfo info = new PropertyInfo();
            info.setType(String.class);
            info.setName("UserName");
            info.setValue(username);
            request.addProperty(info);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);
            envelope.bodyOut = request;
            // The dotNet flag makes ksoap2 format the envelope the way ASMX services expect.
            envelope.dotNet = true;

            HttpTransportSE transports = new HttpTransportSE(
                    "http://webservice.example/AppWebService/Service1.asmx", 40 * 1000);
            transports.debug = true;
            String responeTxt = null;
            try {
                transports.call("http://tempuri.org/fn_ForgetPasswordByFleet", envelope);
            } catch (Exception e) {
                // Any transport failure, such as a timeout or I/O error, returns a string prefixed
                // "net_error:", which onPostExecute maps to the network-failure message.
                return "net_error:" + e.getMessage();
            }
            // A reply body that is not a SoapObject, such as a SOAP fault, is reported with the
            // same prefix.
            if (!(envelope.bodyIn instanceof SoapObject)) return "net_error:" + envelope.bodyIn;
            SoapObject object = (SoapObject) envelope.bodyIn;
            if (object != null) {
                // The service's status code is read as the first property of the response.
                responeTxt = object.getProperty(0).toString();
            }

            if (!TextUtils.isEmpty(responeTxt)) {
            }

            return responeTxt;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            final String resultTxt = (String) result;

            if (customprogress != null)
                customprogress.dismiss();

            // String.matches needs the whole string to match, so only "-1", "1" or "0" skip this
            // generic error. For example, "net_error:timeout" picks the network message, while "2"
            // or null picks the server-error message.
            if (TextUtils.isEmpty(resultTxt) || !resultTxt.matches("-1|1|0")) {
                WarmDialog(mContext.getResources().getString(R.string.attention_title), mContext.getResources().getString(resultTxt != null && resultTxt.startsWith("net_error") ? R.string.operation_failed_please_check_the_network_txt : R.string.server_system_error_txt), false);
            }
            if (!TextUtils.isEmpty(resultTxt)) {
                if (resultTxt.equals("-1")) {
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "Please contact supplier !", false);
                } else if (resultTxt.equals("1")) {
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "Invalid username,Please re-enter !", false);
                } else if (resultTxt.equals("0")) {
                    // The title string is what WarmDialog's button checks to send the user to
                    // login.
                    WarmDialog("Successfully Sent", "", false);
                }
            }

            // Sent after every completed request, so the timeout timer is disarmed whatever the
            // result.
            handler.sendEmptyMessage(0);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the progress dialog is visible for
            // the whole request.
            customprogress.show();
        }
    }
}
