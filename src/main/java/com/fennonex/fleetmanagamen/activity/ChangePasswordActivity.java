/*
 * Lets the user change the account password. onClick checks three text fields, then runs
 * UpdateChanagerPasswordAsy on a thread pool to call the fn_EditPassword SOAP operation, while a
 * Timer raises a timeout if no reply arrives within 30 seconds. The background task, the timer and
 * the handler share isReceive, executorService, changepasswordasy and the two timeout fields.
 * Server replies, failures and timeouts are each passed to ChangePasswordHandler messages, which
 * tear that state down on the main thread. Message 3, sent from onCreate, starts
 * AuthorityUpdateAsy on the same pool before any submit.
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

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.pnikosis.materialishprogress.CustomProgress;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.tool.AppManager;
import com.fennonex.fleetmanagamen.tool.NetTool;
import com.fennonex.fleetmanagamen.view.Rectangle_Box_Warm_Dialog;
import com.fennonex.fleetmanagamen.view.RequiredRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private Button back_btn = null;
    private Button submit_btn = null;
    /**
     * Handle to the running password request; handler messages 0, 1 and 2 and onDestroy cancel and
     * clear it.
     */
    private AsyncTask changepasswordasy = null;
    /**
     * Started by handler message 3 when the screen is created; only onDestroy cancels it.
     */
    private AsyncTask Authority_asy = null;
    private ProgressWheel progress_wheel = null;
    private RequiredRelativeLayout enter_current_password_edit_txt = null;
    private RequiredRelativeLayout new_password_edit_txt = null;
    private RequiredRelativeLayout confirm_password_edit_txt = null;
    private CustomProgress customprogress = null;//加载进度框
    /**
     * Created in startup on the main thread, so its messages and posted runnables run there,
     * including those sent from the Timer thread.
     */
    private ChangePasswordHandler handler = null;
    /**
     * Shared pool: message 3 builds it with 6 core threads, or onClick builds it with 8 if it is
     * still null. It is shut down and nulled after each request ends, so the next submit builds a
     * fresh one.
     */
    private ExecutorService executorService = null;
    private Context mContext = null;

    private TimerTask timeout_task = null;
    private Timer timeout_timer = null;
    /**
     * Set false when a request starts and true when onPostExecute runs or a timeout is handled;
     * the timer task reports a timeout only while it is false.
     */
    private boolean isReceive = false;//是否收到回复

    /**
     * Holds only the most recent input-error dialog; WarmDialog closes the previous one before
     * replacing it.
     */
    private SimpleStyleDialog simple_stype_diaog = null;//文本提示框


    @Override
    public void Update_Software_Yes() {
        if (update_software_dialog != null) {
            update_software_dialog = null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    public void Update_Software_No() {
        if (update_software_dialog != null) {
            update_software_dialog = null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);
        // startup must run before setOnClickListener and before message 3, because both use the
        // views and the handler it creates.
        startup();
        setOnClickListener();
        AppManager.getAppManager().addActivity(this);
        handler.sendEmptyMessage(3);

    }

    public void startup() {
        handler = new ChangePasswordHandler(this);
        customprogress = CustomProgress.Load(ChangePasswordActivity.this, "Change Password...", false, null);
        back_btn = findViewById(R.id.back_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        progress_wheel = findViewById(R.id.progress_wheel);
        enter_current_password_edit_txt = (RequiredRelativeLayout) findViewById(R.id.enter_current_password_edit_txt);
        new_password_edit_txt=(RequiredRelativeLayout)findViewById(R.id.new_password_edit_txt);
        confirm_password_edit_txt=(RequiredRelativeLayout)findViewById(R.id.confirm_password_edit_txt);
        mContext = this;
    }

    public void setOnClickListener() {
        back_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    /**
     * Shows a one-button message dialog that closes itself after 5 seconds. Any dialog still held
     * in simple_stype_diaog is dismissed first, so only one is on screen; exceptions from dismiss
     * and show are ignored.
     */
    public void   WarmDialog(String title,String message){



        if(simple_stype_diaog!=null)
        {
            try {
                simple_stype_diaog.dismiss();
            }catch (Exception e){

            }
            simple_stype_diaog=null;
        }


        simple_stype_diaog = new SimpleStyleDialog(mContext)
                .setTitle(title)
                .setMessage(message)
                .setRightButton(mContext.getResources().getString(R.string.text_yes), new SimpleStyleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleStyleDialog simpleStyleDialog) {
                        simple_stype_diaog.dismiss();
                    }
                });
        try {
            simple_stype_diaog.show();
        }catch (Exception e){

        }
        // The delayed close captures this particular dialog, so it closes the old dialog even if a
        // newer one has replaced the field. For example, with two errors 2 seconds apart, the
        // first runnable closes the first dialog at 5 s and the second closes the second dialog at
        // 7 s.
        final SimpleStyleDialog shown_dialog = simple_stype_diaog;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    shown_dialog.dismiss();
                }catch (Exception e){

                }
                handler.removeCallbacks(this);
            }
        }, 5000);

    }



    @Override
    protected void onDestroy() {
        // Stops everything that could call back into the destroyed activity: both tasks, the
        // timeout timer, the pool and any pending handler work, such as a queued timeout or a
        // dialog auto-close.
        super.onDestroy();
        if (Authority_asy != null) {
            Authority_asy.cancel(true);
            Authority_asy = null;
        }
        if (changepasswordasy != null) {
            changepasswordasy.cancel(true);
            changepasswordasy = null;
        }
        if (timeout_task != null) {
            timeout_task.cancel();
            timeout_task = null;
        }
        if (timeout_timer != null) {
            timeout_timer.cancel();
            timeout_timer = null;
        }
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
        if(handler!=null){
            // A null token removes every queued message and posted runnable for this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A TimerTask can be scheduled only once, so each request needs a new one; any previous task
     * is cancelled first.
     */
    public void init_timeout_task() {
        if (timeout_task != null) {
            timeout_task.cancel();
            timeout_task = null;
        }
        timeout_task = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread, so it only signals the handler, which does the UI work
                // on the main thread.
                if (isReceive == false) {
                    if(handler!=null){
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        };
    }

    /**
     * A cancelled Timer cannot schedule again, so a new Timer is made for each request.
     */
    public void init_timeout_timer() {
        if (timeout_timer != null) {
            timeout_timer.cancel();
            timeout_timer = null;
        }
        timeout_timer = new Timer();
    }

    @Override
    public void onClick(View v) {

        // SharedPreferences 中进行读取操作
        SharedPreferences sp = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        sp.edit();
        // 取出保存的数据
        String user_name = sp.getString("username", "");
        int id = v.getId();
        if(id==R.id.back_btn){
           AppManager.getAppManager().finishActivity(this);
        }else if(id==R.id.submit_btn){
            // The checks run in a fixed order and stop at the first failure, and each failure
            // shows its own WarmDialog.
            String strCurrentPassword = enter_current_password_edit_txt.getRequired_edittext().getText().toString();
            String strNewPassword = new_password_edit_txt.getRequired_edittext().getText().toString();
            String strConfirmPassword = confirm_password_edit_txt.getRequired_edittext().getText().toString();
            if (TextUtils.isEmpty(strCurrentPassword)) {//如果当前密码为空
                WarmDialog(mContext.getResources().getString(R.string.attention_title), "Please enter the current password !");

            } else {
                if (TextUtils.isEmpty(strNewPassword)) {//检查新密码是否为空
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "New Password cannot be empty !");
                } else {
                    // The new password must be exactly 6 characters after trimming surrounding
                    // whitespace. For example, "abc12" (5) and "abcdefg" (7) are rejected, while "
                    // abc123 " passes this check.
                    if(!TextUtils.isEmpty(strNewPassword)&&(strNewPassword.trim().length()<6||strNewPassword.trim().length()>6))
                    {
                        WarmDialog(mContext.getResources().getString(R.string.attention_title), "New Passwords Do Not Match !");
                    }else
                    {
                        if (TextUtils.isEmpty(strConfirmPassword)) {//检查确认密码是否为空
                            WarmDialog(mContext.getResources().getString(R.string.attention_title), "Please enter the confirmation password !");
                        } else {

                            // The comparison is exact and case-sensitive on the untrimmed text,
                            // and the untrimmed new password is what gets sent.
                            if (strNewPassword.equals(strConfirmPassword)) {//如果密码与确认密码相一致

                                if (NetTool.isNetworkAvailable(ChangePasswordActivity.this)) {
                                    // A fresh queue is made on every click but is used only when
                                    // the pool has to be created. With this unbounded queue, the
                                    // pool never grows past its core threads.
                                    LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();//任务队列
                                    if (executorService == null) {
                                        executorService = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, workQueue);
                                    }
                                    customprogress.show();//显示进度加载框
                                    init_timeout_task();
                                    init_timeout_timer();
                                    // The first timeout check fires 30 s after submit and then
                                    // every 30 s until a handler message cancels the timer. The
                                    // first firing with no reply sends message 1.
                                    timeout_timer.schedule(timeout_task, 30000, 30000);//30秒判断
                                    // Reset before any timer firing, so the timer task cannot see
                                    // a true value left from an earlier request.
                                    isReceive = false;
                                    // Runs on executorService instead of AsyncTask's default
                                    // serial executor, so it does not queue behind
                                    // AuthorityUpdateAsy.
                                    changepasswordasy = new UpdateChanagerPasswordAsy(ChangePasswordActivity.this, user_name, strCurrentPassword, strNewPassword).executeOnExecutor(executorService);


                                } else {
                                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "The network is disconnected. Please check the network !");

                                }
                            } else {
                                WarmDialog(mContext.getResources().getString(R.string.attention_title), "New Passwords Do Not Match !");
                            }
                        }
                    }
                }
            }
        }
    }
    //修改密码线程
    private static class UpdateChanagerPasswordAsy extends AsyncTask {
        /**
         * A weak reference lets a finished activity be collected while the request runs; both
         * callbacks do nothing once it is gone.
         */
        private WeakReference<ChangePasswordActivity> weakreference = null;
        private String UserName = null;
        private String CurrentPassword = null;
        private String NewPassword = null;

        private Context mContext = null;

        public UpdateChanagerPasswordAsy(ChangePasswordActivity activity, String username, String currentpassword,String newpassword) {
            weakreference = new WeakReference<ChangePasswordActivity>(activity);
            mContext = weakreference.get();
            UserName = username;
            CurrentPassword = currentpassword;
            NewPassword = newpassword;

        }

        /**
         * Calls fn_EditPassword with the three stored values and returns the first property of the
         * response body as a string. It returns null when the activity is gone, when the HTTP call
         * throws, or when the body is not a SoapObject.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            if (weakreference != null  && weakreference.get() != null)  {
                ChangePasswordActivity changePasswordActivity = weakreference.get();


                String NAMESPACE = "http://tempuri.org/";
                String SOAP_ACTION = "http://tempuri.org/fn_EditPassword";
                String METHOD_NAME = "fn_EditPassword";//方法名
                String URL = "http://www.fleetconnect.example/FleetAppWebService/Service1.asmx";

                // 调用外部WebService的步骤
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty("UserName", UserName);
                request.addProperty("CurrentPassword", CurrentPassword);
                request.addProperty("NewPassword", NewPassword);

                // Builds a SOAP 1.2 envelope with dotNet enabled, so ksoap2 serializes the
                // parameters in the form a .NET service reads.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER12);
                envelope.bodyOut = request;
                // 设置是否调用的是.Net开发的WebService
                envelope.dotNet = true;

                // The transport timeout is 30000 ms, the same span as the activity's own timeout
                // timer.
                HttpTransportSE transport = new HttpTransportSE(URL, 30000);
                try {
                    // 调用WebService
                    transport.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    return null;
                }

                // 获取返回的数据
                if (!(envelope.bodyIn instanceof SoapObject)) return null;

                // 获取返回的结果
                SoapObject call = (SoapObject) envelope.bodyIn;
                String result = null;
                if (call != null) {
                    // Only the first property is read; its text is the status code that
                    // onPostExecute interprets.
                    result = call.getProperty(0).toString();
                }
                return result;
            }else{
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (weakreference != null  && weakreference.get() != null)  {
                ChangePasswordActivity changePasswordActivity = weakreference.get();
                changePasswordActivity.isReceive = true;//已经接收到数据
                if(changePasswordActivity.customprogress!=null){
                    changePasswordActivity.customprogress.dismiss();//关闭加载进度框
                }
                if (result != null) {
                    String resultstr = (String) result;
                    if (resultstr.equals("0")) {//修改成功
                        SharedPreferences sp = changePasswordActivity.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
                        // The saved copy under userpwd is overwritten only when remember_checked
                        // is set; commit writes it synchronously.
                        if (sp.getBoolean("remember_checked", false)) sp.edit().putString("userpwd", NewPassword).commit();
                        new Rectangle_Box_Warm_Dialog.Builder(changePasswordActivity.mContext, "Congratulations", "Change password successfully.").show();
                        // Message 2 tears down the timer, task and pool without showing another
                        // dialog; message 0 in the branches below does the same.
                        changePasswordActivity.handler.sendEmptyMessage(2);
                    } else if(resultstr.equals("1")){
                        new Rectangle_Box_Warm_Dialog.Builder(changePasswordActivity.mContext, changePasswordActivity.mContext.getResources().getString(R.string.attention_title),"Current password is incorrect. Please re-enter!").show();
                        changePasswordActivity.handler.sendEmptyMessage(0);
                    }else{
                        new Rectangle_Box_Warm_Dialog.Builder(changePasswordActivity.mContext, changePasswordActivity.mContext.getResources().getString(R.string.attention_title),"Sorry, there is an error in the server. Please contact the server administrator!").show();
                        changePasswordActivity.handler.sendEmptyMessage(0);
                    }
                } else {
                    changePasswordActivity.handler.sendEmptyMessage(1);
                }
            }
        }

    }

    /**
     * Does all teardown on the main thread. Messages 0 and 2 stop the timer, cancel the request
     * and shut down the pool. Message 1 does the same, marks the reply received, closes the
     * progress dialog and shows the timeout message. Message 3 creates the pool if needed and
     * starts AuthorityUpdateAsy.
     */
    private class ChangePasswordHandler extends Handler {
        WeakReference<ChangePasswordActivity> weakReference = null;

        public ChangePasswordHandler(ChangePasswordActivity activity) {
            weakReference = new WeakReference<ChangePasswordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && weakReference.get() != null) {
                ChangePasswordActivity activity = weakReference.get();
                // Used only as the work queue when case 3 creates the pool; the other cases
                // discard it.
                LinkedBlockingDeque<Runnable> deque = new LinkedBlockingDeque<Runnable>(Integer.MAX_VALUE);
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
                        if (activity.changepasswordasy != null) {
                            activity.changepasswordasy.cancel(true);
                            activity.changepasswordasy = null;
                        }
                        if (activity.executorService != null) {
                            activity.executorService.shutdownNow();
                            activity.executorService = null;
                        }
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
                        // Marks the reply as handled so that a timer firing already under way
                        // sends nothing further.
                        activity.isReceive = true;
                        if (activity.changepasswordasy != null) {
                            activity.changepasswordasy.cancel(true);
                            activity.changepasswordasy = null;
                        }
                        if (activity.executorService != null) {
                            activity.executorService.shutdownNow();
                            activity.executorService = null;
                        }
                        if(activity.customprogress!=null){
                            activity.customprogress.dismiss();//关闭加载进度框
                        }

                        activity.WarmDialog(activity.mContext.getResources().getString(R.string.attention_title), activity.mContext.getResources().getString(R.string.sending_data_timeout_please_check_the_network_txt));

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
                        if (activity.changepasswordasy != null) {
                            activity.changepasswordasy.cancel(true);
                            activity.changepasswordasy = null;
                        }
                        if (activity.executorService != null) {
                            activity.executorService.shutdownNow();
                            activity.executorService = null;
                        }
                        break;
                    case  3:
                        if (activity.executorService == null) {
                            // Uses 6 core threads on an unbounded deque, so at most 6 tasks run at
                            // once on this pool.
                            activity.executorService = new ThreadPoolExecutor(6, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, deque);
                        }
                       activity.Authority_asy = new AuthorityUpdateAsy().executeOnExecutor(activity.executorService);
                        break;
                }
            }
        }

    }
}
