/*
 * Changes the logged-in user's password through a SOAP web service. A tap on submit reads the
 * username from the "myfleet" preferences, validates the three entered fields in a fixed order,
 * checks connectivity, shows a progress dialog and runs a background task on a lazily built thread
 * pool. The task posts the call, maps the reply to a dialog, and signals the fragment's handler
 * with message 0, 1 or 2. Every handler case cancels the task, shuts the pool down and dismisses
 * the progress dialog. Both the task and the handler hold the fragment only weakly, so each step
 * is skipped once it has been collected.
 */
package com.fennonex.fleetmanagamen.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.pnikosis.materialishprogress.CustomProgress;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.tool.NetTool;
import com.fennonex.fleetmanagamen.view.Rectangle_Box_Warm_Dialog;
import com.fennonex.fleetmanagamen.view.RequiredRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Acts as its own click listener; onClick handles only the submit button, and startup must have
 * bound the views and mContext before any click arrives.
 */
public class ChangePassword_fragment extends Fragment implements View.OnClickListener {

    private Button submit_btn;

    private RequiredRelativeLayout enter_current_password_edit_txt;

    private RequiredRelativeLayout new_password_edit_txt;

    private RequiredRelativeLayout confirm_password_edit_txt;

    /**
     * Built once in startup and shown for each request; only the handler's message cases dismiss
     * it.
     */
    private CustomProgress customprogress;
    private ProgressWheel progress_wheel;

    /**
     * Created on the first submit and reused until a handler message shuts it down and sets it to
     * null, after which the next submit builds a fresh pool.
     */
    private ExecutorService executorService;
    /**
     * Kept so the handler can cancel the running password task; declared as a raw AsyncTask.
     */
    private AsyncTask updatedriverinforasy  = null;

    /**
     * Bound to the main thread's looper because startup constructs it from onViewCreated; it
     * receives the task's result codes and also runs WarmDialog's auto-close timer.
     */
    private ChangePasswordFragmentHandler handler = null;

    private SimpleStyleDialog simple_stype_diaog;

    private Context mContext = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // we use this to make it portrait view
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Inflating with a null parent means the layout root's own layout attributes are not
        // resolved against the container.
        return inflater.inflate(R.layout.changepassword_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // startup must run first, because setOnClickListener dereferences submit_btn, which
        // startup assigns.
        startup(view);
        setOnClickListener();
    }

    public void startup(View view) {
        // Created before anything else so WarmDialog and the task can post to it as soon as the
        // view exists.
        handler = new ChangePasswordFragmentHandler(this);
        customprogress = CustomProgress.Load(getActivity(), "Change Password...", false, null);

        mContext = getActivity();

        submit_btn = (Button) view.findViewById(R.id.submit_btn);
        progress_wheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        enter_current_password_edit_txt = (RequiredRelativeLayout) view.findViewById(R.id.enter_current_password_edit_txt);
        new_password_edit_txt = (RequiredRelativeLayout) view.findViewById(R.id.new_password_edit_txt);
        confirm_password_edit_txt = (RequiredRelativeLayout) view.findViewById(R.id.confirm_password_edit_txt);

        mContext = getActivity();
    }

    public void setOnClickListener() {
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clears all three password fields once the fragment is no longer visible to the user; the
        // null checks are needed because the hint can be set before onViewCreated has bound the
        // views.
        if (!getUserVisibleHint()) {
            if (enter_current_password_edit_txt != null) {
                enter_current_password_edit_txt.getRequired_edittext().setText("");
            }
            if (new_password_edit_txt != null) {
                new_password_edit_txt.getRequired_edittext().setText("");
            }
            if (confirm_password_edit_txt != null) {
                confirm_password_edit_txt.getRequired_edittext().setText("");
            }
        }
    }

    /**
     * Shows one warning dialog at a time, with a single confirm button that closes it; it needs
     * startup to have set mContext and handler.
     */
    public void WarmDialog(String warm_title,String warm_message){

        // Any dialog still open is dismissed first, so a rapid second warning replaces the first
        // instead of stacking; exceptions from dismissing are swallowed.
        if(simple_stype_diaog!= null)
        {
            try {
                simple_stype_diaog.dismiss();
            }catch (Exception e){

            }
            simple_stype_diaog = null;
        }
        simple_stype_diaog =  new SimpleStyleDialog(mContext)
                .setTitle(warm_title)
                .setMessage(warm_message)
                .setRightButton(mContext.getResources().getString(R.string.text_yes), new SimpleStyleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleStyleDialog dialog) {
                        simple_stype_diaog.dismiss();
                    }
                });

        // show can throw if the hosting window is gone; the failure is ignored and the auto-close
        // timer below is still posted.
        try {
            simple_stype_diaog.show();
        } catch (Exception e) {

        }

        // close the dialog automatically after 5 seconds (this one: a newer one keeps its own time)
        final SimpleStyleDialog shown = simple_stype_diaog;
        // Runs on the main thread through the fragment's handler; because it captures shown rather
        // than reading the field, an older timer closes only its own dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    shown.dismiss();
                } catch (Exception e) {

                }

                // The runnable has already been dequeued when it runs, so this only clears any
                // other pending post of the same instance.
                handler.removeCallbacks(this);
            }
        }, 5000);
    }


    @Override
    public void onClick(View v) {

        // Reads the username saved at login from the private "myfleet" preferences; if the key is
        // absent, the empty string is what gets sent.
        SharedPreferences localsp = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        localsp.edit();

        String get_login_username = localsp.getString("username", "");

        int id = v.getId();
        if (id == R.id.submit_btn) {

            String enter_current_password = enter_current_password_edit_txt.getRequired_edittext().getText().toString();
            String new_password = new_password_edit_txt.getRequired_edittext().getText().toString();
            String confirm_password = confirm_password_edit_txt.getRequired_edittext().getText().toString();

            // Checks run in this order and stop at the first failure: current password empty, new
            // password empty, new password length, confirmation empty, then mismatch; each failure
            // shows a warning and sends nothing.
            if(TextUtils.isEmpty(enter_current_password))
            {
                WarmDialog(mContext.getResources().getString(R.string.attention_title), "Please enter the current password !");
                return;
            }

            if(TextUtils.isEmpty(new_password))
            {
                WarmDialog(mContext.getResources().getString(R.string.attention_title), "New Password cannot be empty !");
                return;
            }

            if(!TextUtils.isEmpty(new_password))
            {
                // Accepts only a trimmed length of exactly 6, so "abc12" (5) and "abc1234" (7) are
                // rejected; the trim applies to this check alone, so "abc123 " passes here and the
                // untrimmed text is what is compared and sent.
                if((new_password.trim().length() < 6) || (new_password.trim().length() > 6))
                {
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "New Passwords Do Not Match !");
                    return;
                }
            }

            if(TextUtils.isEmpty(confirm_password))
            {
                WarmDialog(mContext.getResources().getString(R.string.attention_title), "Please enter the confirmation password !");
                return;
            }

            // Exact, case-sensitive comparison of the untrimmed strings, so "abc123" and "abc123 "
            // do not match.
            if(!new_password.equals(confirm_password))
            {
                WarmDialog(mContext.getResources().getString(R.string.attention_title), "New Passwords Do Not Match !");
                return;
            }


            // Connectivity is checked before any pool or task is created, so an offline tap only
            // shows a dialog.
            boolean bHasNet = NetTool.isNetworkAvailable(mContext);
            if (!bHasNet) {

                WarmDialog(mContext.getResources().getString(R.string.attention_title), "The network is disconnected. Please check the network !");
                return;
            }

            // With an unbounded LinkedBlockingQueue, the pool never grows past its eight core
            // threads: extra tasks wait in the queue and the maximum size has no effect. The queue
            // is created on every click but is used only when a new pool is built.
            LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
            if (executorService == null)
                executorService = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, queue);

            // The progress dialog goes up before the task starts and stays up until a handler
            // message dismisses it.
            customprogress.show();
            // The reference is kept for the handler to cancel; a second tap while a request runs
            // replaces it and submits another task to the same pool.
            updatedriverinforasy = new UpdateChanagerFragmentPasswordAsy(this,get_login_username,enter_current_password,new_password).executeOnExecutor(executorService);
        }
    }


    /**
     * Performs the SOAP call off the main thread, then on the main thread turns the string reply
     * into a dialog and a handler message.
     */
    private static class UpdateChanagerFragmentPasswordAsy extends AsyncTask{

        private String UserName = null;
        private String CurrentPassword = null;
        private String NewPassword = null;

        /**
         * Weak so that a pending call does not keep a destroyed fragment alive; every use checks
         * that it still resolves.
         */
        private WeakReference<ChangePassword_fragment> weakreference = null;

        /**
         * Taken from the fragment's activity at construction and held strongly for the task's
         * life; used for preferences and dialog text in onPostExecute.
         */
        private Context mContext = null;

        public UpdateChanagerFragmentPasswordAsy(ChangePassword_fragment fragment,String UserName,String CurrentPassword,String NewPassword)
        {
            this.weakreference = new WeakReference<ChangePassword_fragment>(fragment);
            mContext = fragment.getActivity();

            this.UserName = UserName;
            this.CurrentPassword = CurrentPassword;
            this.NewPassword = NewPassword;

        }

        /**
         * Returns the first property of the response as a string, or null when the fragment is
         * gone, the call throws (including a 30-second timeout), or the body is not a SoapObject.
         */
        @Override
        protected Object doInBackground(Object[] params) {

            String backvalue = null;
            if(weakreference != null)
            {
                if( weakreference.get() != null)
                {
                    ChangePassword_fragment fragment = weakreference.get();
                    String SERVICE_NS = "http://tempuri.org/";
                    String SERVICE_METHOD_NAME = "fn_EditPassword";

                    SoapObject request = new SoapObject(SERVICE_NS, SERVICE_METHOD_NAME);

                    request.addProperty("UserName", UserName);
                    request.addProperty("CurrentPassword", CurrentPassword);
                    request.addProperty("NewPassword", NewPassword);

                    // SOAP 1.2 envelope with dotNet set, so ksoap2 serialises the parameters in
                    // the form an ASP.NET service expects.
                    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                    soapEnvelope.bodyOut = request;
                    soapEnvelope.dotNet = true;

                    // The second argument is the timeout in milliseconds, so 30000 is 30 seconds.
                    HttpTransportSE ht = new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx", 30000);
                    try {
                        ht.call(SERVICE_NS + SERVICE_METHOD_NAME, soapEnvelope);
                    }catch ( Exception e)
                    {
                        // Any transport or parsing exception returns null, which onPostExecute
                        // turns into message 1, the network-timeout warning.
                        return backvalue;
                    }

                    // A SOAP fault is no answer either: null as for a transport failure.
                    if (!(soapEnvelope.bodyIn instanceof SoapObject)) return backvalue;
                    SoapObject soapobj_response = (SoapObject) soapEnvelope.bodyIn;
                    SoapObject object = (SoapObject) soapEnvelope.bodyIn;

                    if (object != null) {
                        // Only property 0 is read; its string form is the status code that
                        // onPostExecute checks.
                        backvalue = object.getProperty(0).toString();
                    }


                }
            }

            return backvalue;
        }

        /**
         * Runs on the main thread and does nothing at all if the fragment has been collected,
         * leaving the progress dialog as it is.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            if(weakreference != null)
            {
                if( weakreference.get() != null)
                {
                    ChangePassword_fragment fragment = weakreference.get();
                    if(o != null)
                    {
                        // "0" = changed, "1" = wrong current password, anything else = server error
                        String string_code = (String) o;
                        if (string_code.equals("0")) {
                            SharedPreferences sp = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
                            // When remember_checked is true, the stored userpwd is overwritten
                            // with the new password; commit writes synchronously on the main
                            // thread.
                            if (sp.getBoolean("remember_checked", false)) sp.edit().putString("userpwd", NewPassword).commit();
                            Rectangle_Box_Warm_Dialog.Builder builder = new Rectangle_Box_Warm_Dialog.Builder(fragment.mContext,"Congratulations","Change password successfully.");
                            builder.show();
                            // Message 2 tears down the task and pool without a further warning,
                            // since the success dialog is already showing.
                            fragment.handler.sendEmptyMessage(2);
                            return;
                        }

                        // Code "1" and every other non-null reply send message 0, which closes the
                        // progress dialog; the dialog shown here is the only message to the user.
                        if (string_code.equals("1")) {
                            Rectangle_Box_Warm_Dialog.Builder builder = new Rectangle_Box_Warm_Dialog.Builder(fragment.mContext,mContext.getResources().getString(R.string.attention_title),"Current password is incorrect. Please re-enter!");
                            builder.show();
                            fragment.handler.sendEmptyMessage(0);
                            return;
                        }else{
                            Rectangle_Box_Warm_Dialog.Builder builder = new Rectangle_Box_Warm_Dialog.Builder(fragment.mContext,mContext.getResources().getString(R.string.attention_title),"Sorry, there is an error in the server. Please contact the server administrator!");
                            builder.show();
                            fragment.handler.sendEmptyMessage(0);
                            return;
                        }

                    }else{
                        // A null result from a failed call, a SOAP fault or a fragment collected
                        // during the call sends message 1, which shows the network-timeout
                        // warning.
                        fragment.handler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }


    /**
     * Receives result codes on the main thread and holds the fragment weakly, so queued messages
     * or the delayed dialog timer do not keep it alive.
     */
    private static class ChangePasswordFragmentHandler extends Handler {

        WeakReference<ChangePassword_fragment> weakReference ;

        public ChangePasswordFragmentHandler(ChangePassword_fragment fragment)
        {
            weakReference = new WeakReference<ChangePassword_fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(weakReference == null)
                return;

            if(weakReference.get() == null)
                return;

            ChangePassword_fragment fragment = weakReference.get();

            // All three cases cancel the task, shut down and null the pool, and dismiss the
            // progress dialog, and only case 1 also warns; nulling the pool makes the next submit
            // build a new one.
            switch (msg.what) {

                case 0:
                {
                    if(fragment.updatedriverinforasy != null)
                    {
                        fragment.updatedriverinforasy.cancel(true);
                        fragment.updatedriverinforasy = null;
                    }
                    if( fragment.executorService != null)
                    {
                        // shutdownNow discards any queued task and interrupts the pool's threads,
                        // which would otherwise stay alive waiting for work.
                        fragment.executorService.shutdownNow();
                        fragment.executorService = null;
                    }

                    if( fragment.customprogress != null)
                    {
                        fragment.customprogress.dismiss();
                    }
                }
                break;

                // Sent when the call produced no answer; after the same teardown it shows the
                // network-timeout warning through WarmDialog, which also closes itself after five
                // seconds.
                case 1:
                {
                    if(fragment.updatedriverinforasy != null)
                    {
                        fragment.updatedriverinforasy.cancel(true);
                        fragment.updatedriverinforasy = null;
                    }
                    if( fragment.executorService != null)
                    {
                        fragment.executorService.shutdownNow();
                        fragment.executorService = null;
                    }

                    if( fragment.customprogress != null)
                    {
                        fragment.customprogress.dismiss();
                    }

                    fragment.WarmDialog(fragment.mContext.getResources().getString(R.string.attention_title), fragment.mContext.getResources().getString(R.string.sending_data_timeout_please_check_the_network_txt));
                }
                break;

                // Sent on success; its teardown is the same as case 0.
                case 2:
                {
                    if(fragment.updatedriverinforasy != null)
                    {
                        fragment.updatedriverinforasy.cancel(true);
                        fragment.updatedriverinforasy = null;
                    }
                    if( fragment.executorService != null)
                    {
                        fragment.executorService.shutdownNow();
                        fragment.executorService = null;
                    }

                    if( fragment.customprogress != null)
                    {
                        fragment.customprogress.dismiss();
                    }
                }
                break;
            }
        }
    }
}
