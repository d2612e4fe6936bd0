/*
 * A form for registering a fleet company. check validates the fields in a fixed order and returns
 * the first fault's string id; after that, submit checks the network, arms a 30-second time-out
 * timer and runs RegisterAsy, which sends nine fields as fn_RegisterFleetCompany. RegisterHandler
 * brings completion, time-out and the start of the session check onto the main thread: message 0
 * marks the answer as received and disarms the timer, message 1 cancels the request and reports
 * the time-out, and message 2 starts the authority check. Background work runs on a pool that
 * executor() creates on first use and onDestroy shuts down.
 */
package com.fennonex.fleetmanagamen.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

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

/*注册公司信息*/
public class RegisterCompanyInformationActivity extends BaseActivity implements View.OnClickListener, RequiredRelativeLayout.RequiredLengthInterface {
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread, since the field is set while the activity is being built.
     */
    private RegisterHandler handler = new RegisterHandler();
    /**
     * Written on the main thread and read on the timer thread; each submit resets it to false.
     */
    private boolean isReceive = false;
    private Button back_btn;
    private Button submit_btn;
    private CheckBox agree_terms_of_service_checkbox;
    private RequiredRelativeLayout company_name_required_edittxt, company_reg_required_edittxt, address_street_required_edittxt,
            telephone_required_edittxt, company_email_required_edittxt, pic__information_name_required_edittxt,
            pic_email_information_required_edittxt, pic_information_mobile_no_required_edittxt,
            myfleet_username_alphabet_required_edittxt, password_six_digts_requred_edittxt, confirm_password_six_digits_requred_edittxt;
    /**
     * Set to this activity in startup, before any dialog uses it.
     */
    private Context mContext;
    private CustomProgress customprogress;

    private AsyncTask Authority_asy = null;
    /**
     * Kept so that a time-out can cancel the pending request.
     */
    private AsyncTask registerasy;

    /**
     * The open dialog, if any; WarmDialog closes it before showing the next, so at most one is
     * open at a time.
     */
    private SimpleStyleDialog simple_stype_diaog;
    private ExecutorService exec;

    /**
     * Armed for each submit and disarmed by cancelTimeout, both from the answer path and from the
     * time-out path.
     */
    private TimerTask timerout_task = null;
    private Timer timerout_timer = null;


    /*0: answer received, 1: time-out, 2: check authority*/
    private class RegisterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Once the answer is in, the timer is stopped so no time-out message can
                    // follow.
                    isReceive = true;
                    cancelTimeout();
                    break;
                case 1:
                    if (customprogress != null)
                        customprogress.dismiss();
                    if (registerasy != null) {
                        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a
                        // late answer no longer changes the screen.
                        registerasy.cancel(true);
                        registerasy = null;
                    }
                    cancelTimeout();
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), mContext.getResources().getString(R.string.send_data_timeout_txt), true);
                    break;
                case 2:
                    // The check goes to the same lazily created pool as the registration.
                    Authority_asy = new AuthorityUpdateAsy().executeOnExecutor(executor());
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registercompanyiformation);
        startup();
        setOnClickListener();
        AppManager.getAppManager().addActivity(this);
        // The message is handled after onCreate returns, so the check starts once the screen is
        // set up.
        handler.sendEmptyMessage(2);
    }

    public void startup() {
        mContext = this;
        // Built once and reused: RegisterAsy.onPreExecute shows it, and both the answer and the
        // time-out dismiss it.
        customprogress = CustomProgress.Load(this, getResources().getString(R.string.submitting_data_please_wait_txt), false, null);
        back_btn = findViewById(R.id.back_btn);
        submit_btn = findViewById(R.id.submit_btn);
        agree_terms_of_service_checkbox = findViewById(R.id.agree_terms_of_service_checkbox);
        company_name_required_edittxt = field(R.id.company_name_required_edittxt);
        company_reg_required_edittxt = field(R.id.company_reg_required_edittxt);
        address_street_required_edittxt = field(R.id.address_street_required_edittxt);
        telephone_required_edittxt = field(R.id.telephone_required_edittxt);
        company_email_required_edittxt = field(R.id.company_email_required_edittxt);
        pic__information_name_required_edittxt = field(R.id.pic__information_name_required_edittxt);
        pic_email_information_required_edittxt = field(R.id.pic_email_information_required_edittxt);
        pic_information_mobile_no_required_edittxt = field(R.id.pic_information_mobile_no_required_edittxt);
        myfleet_username_alphabet_required_edittxt = field(R.id.myfleet_username_alphabet_required_edittxt);
        password_six_digts_requred_edittxt = field(R.id.password_six_digts_requred_edittxt);
        confirm_password_six_digits_requred_edittxt = field(R.id.confirm_password_six_digits_requred_edittxt);
    }

    private RequiredRelativeLayout field(int id) {
        RequiredRelativeLayout layout = findViewById(id);
        // Each field reports length warnings back through InputLengthWarn.
        layout.setWarnlengthinterface(this);
        return layout;
    }

    private static String text(RequiredRelativeLayout layout) {
        // The text is trimmed, so a field holding only spaces counts as empty.
        return layout.getRequired_edittext().getText().toString().trim();
    }

    public void setOnClickListener() {
        back_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void InputLengthWarn(String warn_note) {
        // Length warnings close on their own after five seconds.
        WarmDialog(mContext.getResources().getString(R.string.attention_title), warn_note, true);
    }

    private void cancelTimeout() {
        if (timerout_task != null) {
            timerout_task.cancel();
            timerout_task = null;
        }
        if (timerout_timer != null) {
            timerout_timer.cancel();
            timerout_timer = null;
        }
    }

    private ExecutorService executor() {
        if (exec == null)
            exec = new ThreadPoolExecutor(6, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        return exec;
    }

    /**
     * Closes any open dialog first. With is_autodismiss the new one closes itself after 5 seconds;
     * otherwise it stays until Yes is pressed.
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
                        // registered: back to the log-in screen
                        if (title.equals(mContext.getResources().getString(R.string.congratulations_title))) {
                            AppManager.getAppManager().finishActivity(RegisterCompanyInformationActivity.this);
                        }
                    }
                });
        try {
            simple_stype_diaog.show();
        } catch (Exception e) {
        }
        if (is_autodismiss) {
            // The delay is 1000 * 5 ms, that is 5 seconds; onDestroy removes it if the screen
            // closes first.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        simple_stype_diaog.dismiss();
                    } catch (Exception e) {
                    }
                    handler.removeCallbacks(this);
                }
            }, 1000 * 5);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the session check, interrupts the pool, stops the timer and drops pending
        // handler messages and delayed dismissals, so none of them fire on a destroyed screen.
        super.onDestroy();
        if (Authority_asy != null) {
            Authority_asy.cancel(true);
            Authority_asy = null;
        }
        if (exec != null) {
            exec.shutdownNow();
            exec = null;
        }
        cancelTimeout();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /** The string id of the first fault of the form, 0 when it can be sent. */
    private int check() {
        // The rules are tested in order and the first failing one wins; for example, a company
        // email of "a@b" fails the address pattern, which needs a dotted domain, before the
        // contact email is looked at.
        String company_email = text(company_email_required_edittxt);
        String pic_email = text(pic_email_information_required_edittxt);
        String password = text(password_six_digts_requred_edittxt);
        String confirm = text(confirm_password_six_digits_requred_edittxt);
        // Only the fields tested here are required; the registration number, address, telephone
        // and contact name may be left empty.
        if (TextUtils.isEmpty(text(company_name_required_edittxt)))
            return R.string.text_company_empty;
        if (TextUtils.isEmpty(company_email))
            return R.string.text_company_mailbox_empty;
        if (!Patterns.EMAIL_ADDRESS.matcher(company_email).matches())
            return R.string.text_incorrect_format_email_error;
        if (TextUtils.isEmpty(pic_email))
            return R.string.text_person_mailbox_empty;
        if (!Patterns.EMAIL_ADDRESS.matcher(pic_email).matches())
            return R.string.text_incorrect_format_email_error;
        if (TextUtils.isEmpty(text(pic_information_mobile_no_required_edittxt)))
            return R.string.text_contact_mobile_empty;
        if (TextUtils.isEmpty(text(myfleet_username_alphabet_required_edittxt)))
            return R.string.username_input_empty_txt;
        // Java's \d matches the ASCII digits 0 to 9, so "12345", "1234567" and "12a456" all fail.
        if (!password.matches("\\d{6}"))
            return R.string.password_six_digts_input_empty_txt;
        if (!confirm.matches("\\d{6}"))
            return R.string.confirm_password_six_digts_input_empty_txt;
        // Compared only after both passwords have passed the six-digit rule, so this fault means
        // two valid but different passwords.
        if (!confirm.equals(password))
            return R.string.entered_password_six_digts_input_empty_txt;
        if (!agree_terms_of_service_checkbox.isChecked())
            return R.string.agree_if_your_continue_txt;
        return 0;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_btn) {
            AppManager.getAppManager().finishActivity(this);
        } else if (i == R.id.submit_btn) {
            int fault = check();
            if (fault != 0) {
                WarmDialog(mContext.getResources().getString(R.string.attention_title), mContext.getResources().getString(fault), true);
                return;
            }
            if (!NetTool.isNetworkAvailable(mContext)) {
                WarmDialog(mContext.getResources().getString(R.string.attention_title), "The network is disconnected. Please check the network !", true);
                return;
            }
            // Reset before the timer is armed, so an answer to an earlier submit cannot hide this
            // one's time-out.
            isReceive = false;
            cancelTimeout();
            timerout_timer = new Timer();
            timerout_task = new TimerTask() {
                @Override
                public void run() {
                    if (!isReceive) {
                        handler.sendEmptyMessage(1);
                    }
                }
            };
            // First fires after 30 seconds, then every 30 seconds until cancelled; each run
            // without an answer sends message 1.
            timerout_timer.schedule(timerout_task, 30 * 1000, 30 * 1000);
            // The values must follow the order of names in RegisterAsy: company name, registration
            // number, address, telephone, company email, contact email, contact name, user name,
            // password.
            registerasy = new RegisterAsy(new String[]{text(company_name_required_edittxt), text(company_reg_required_edittxt),
                    text(address_street_required_edittxt), text(telephone_required_edittxt), text(company_email_required_edittxt),
                    text(pic_email_information_required_edittxt), text(pic__information_name_required_edittxt),
                    text(myfleet_username_alphabet_required_edittxt), text(password_six_digts_requred_edittxt)}).executeOnExecutor(executor());
        }
    }

    private class RegisterAsy extends AsyncTask<Object, Object, Object> {

        /**
         * Paired with values by index, so each SOAP property takes the value at the same position.
         */
        private final String[] names = {"CompanyName", "CompanyRegNo", "Address", "Telephone", "CompanyEmail", "Email",
                "PersonInCharge", "UserName", "Password"};
        private final String[] values;

        public RegisterAsy(String[] values) {
            this.values = values;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customprogress.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            SoapObject request = new SoapObject("http://tempuri.org/", "fn_RegisterFleetCompany");
            for (int i = 0; i < names.length; i++) {
                PropertyInfo info = new PropertyInfo();
                info.setType(String.class);
                info.setName(names[i]);
                info.setValue(values[i]);
                request.addProperty(info);
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.bodyOut = request;
            envelope.dotNet = true;
            HttpTransportSE transports = new HttpTransportSE("http://webservice.example/AppWebService/Service1.asmx", 40 * 1000);
            try {
                transports.call("http://tempuri.org/fn_RegisterFleetCompany", envelope);
            } catch (Exception e) {
                // Transport failures get the net_error: prefix so that onPostExecute can tell them
                // apart from the service's answer codes.
                return "net_error:" + e.getMessage();
            }
            // A body that is not a SoapObject, such as a SOAP fault, is reported as a network
            // error too.
            if (!(envelope.bodyIn instanceof SoapObject)) return "net_error:" + envelope.bodyIn;
            SoapObject object = (SoapObject) envelope.bodyIn;
            // The first property's text is the service's answer code.
            return object == null ? null : object.getProperty(0).toString();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String resultTxt = (String) result;
            if (customprogress != null)
                customprogress.dismiss();
            // Message 0 marks the answer as received and stops the time-out timer.
            handler.sendEmptyMessage(0);
            // A null or empty answer just closes the progress dialog and shows no message.
            if (TextUtils.isEmpty(resultTxt)) {
                return;
            }
            // "0" means registered, "1" means the name is taken, and a net_error prefix means the
            // request failed; anything else counts as a server error. None of these dialogs closes
            // on its own.
            if (resultTxt.equals("0")) {
                WarmDialog(mContext.getResources().getString(R.string.congratulations_title), mContext.getResources().getString(R.string.account_information_will_be_send_to_mailbox_txt), false);
            } else if (resultTxt.equals("1")) {
                WarmDialog(mContext.getResources().getString(R.string.attention_title), mContext.getResources().getString(R.string.your_name_has_been_register_txt), false);
            } else if (resultTxt.startsWith("net_error")) {
                WarmDialog(mContext.getResources().getString(R.string.attention_title), mContext.getResources().getString(R.string.operation_failed_please_check_the_network_txt), false);
            } else {
                WarmDialog(mContext.getResources().getString(R.string.attention_title), mContext.getResources().getString(R.string.server_system_error_txt), false);
            }
        }
    }
}
