/*
 * Shows a title-less, screen-wide, centred dialog with a vehicle's contact details, which it reads
 * through a content resolver. Builder collects the context, device id, vehicle number, history
 * flag and window options, and its show() runs the dialog constructor. That constructor inflates
 * the layout, sets the window size and animation, posts message 0 to UserInfo_Handler and shows
 * the window. The handler cancels any earlier lookup, creates a thread pool if there is none, and
 * runs UserInfoAsy on it. That task queries the live or history table with three keys, then fills
 * the text views from the first row on the main thread and closes the cursor. dismiss() cancels
 * the task, shuts the pool down and closes the window; the close button and the dismiss listener
 * both call it.
 */
package com.fennonex.fleetmanagamen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelmeria.dbhelper.DBConstant;
import com.fennonex.fleetmanagamen.R;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UserInfo_Dialog {
    /**
     * Public so callers can reach the window; it is assigned once, in the constructor.
     */
    public Dialog dialog = null;
    private Context mContext = null;
    private String deviceid = null;
    private String vehicleno = null;
    /**
     * Chooses the table the lookup queries: false for the live-position table, true for the
     * history table.
     */
    private boolean ishistory = false;
    /**
     * Created during field initialisation, so it binds to the looper of the thread running the
     * constructor, and message 0 is handled on that thread.
     */
    private UserInfo_Handler handler = new UserInfo_Handler();
    /**
     * Holds the lookup that is running, or null, so that a new lookup or dismiss() can cancel it.
     */
    private AsyncTask userinfo_asynctask = null;
    /**
     * Created on the first lookup and shut down and cleared by dismiss(), so each dialog has its
     * own pool.
     */
    private ExecutorService exec;
    private Button close_btn;
    private TextView vehicle_no_txt,vehicle_info_value_txt;

    /**
     * Only message 0 is acted on; it starts a lookup, replacing any lookup already running.
     */
    private class UserInfo_Handler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The queue's capacity is Integer.MAX_VALUE, so the pool adds threads beyond the 6
                // core threads only once the queue is full. In practice at most 6 threads run, and
                // the 60-second keep-alive applies only to threads beyond the core.
                int maximumPoolSize = Integer.MAX_VALUE;
                long keepAliveTime = 60;
                int corePoolSize = 6;
                BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
                // Cancelling first keeps at most one lookup per dialog. A task cancelled after its
                // query returns passes its cursor to onCancelled instead of onPostExecute.
                if (userinfo_asynctask != null) {
                    userinfo_asynctask.cancel(true);
                    userinfo_asynctask = null;
                }
                // The pool is kept between lookups and is rebuilt only after dismiss() has cleared
                // it.
                if(exec == null) {
                    exec = new ThreadPoolExecutor(
                            corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS,
                            workQueue);
                }
                userinfo_asynctask = new UserInfoAsy().executeOnExecutor(exec);
            }
        }
    }

    /**
     * Raw AsyncTask: the background step returns a Cursor typed as Object, and the main-thread
     * callbacks cast it back.
     */
    private class UserInfoAsy extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] params) {
            // The value stored under "userid" in the private "myfleet" preferences is the third
            // match key; when none is stored, the empty default is bound in its place.
            SharedPreferences sp = mContext.getSharedPreferences("myfleet", mContext.MODE_PRIVATE);
            String userid = sp.getString("userid", "");
            // Both branches bind device id, vehicle number and user id, in that order, to the
            // three placeholders; they differ only in the table and column constants.
            if(ishistory == false){
                Cursor cursor = mContext.getContentResolver().query(DBConstant.GetLiveTracking_Final_Postion.center_url,
                        null,
                        DBConstant.GetLiveTracking_Final_Postion.deviceid + "=? and " + DBConstant.GetLiveTracking_Final_Postion.vehicleno +"=? and "+
                        DBConstant.GetLiveTracking_Final_Postion.userid +"=?",
                        new String[]{deviceid,vehicleno,userid},
                        null);
                // The cursor is not closed here; onPostExecute (or onCancelled) owns it and closes it.
                return cursor;
            }else{
                Cursor cursor = mContext.getContentResolver().query(DBConstant.GetHistory_LiveTracking_Final_Postion.center_url,
                        null,
                        DBConstant.GetHistory_LiveTracking_Final_Postion.deviceid + "=? and " + DBConstant.GetHistory_LiveTracking_Final_Postion.vehicleno +"=? and "+
                        DBConstant.GetHistory_LiveTracking_Final_Postion.userid +"=?",
                        new String[]{deviceid,vehicleno,userid},
                        null);
                return cursor;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A null result, meaning the query returned no cursor, leaves the views as inflated.
            if(o != null) {
                Cursor cursor = (Cursor)o;
                try {
                    // only the first matching row is shown
                    if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToNext()) {
                        cursor.getInt(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion._id));
                        String vehicleno     = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.vehicleno));
                        String drivername    = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.drivername));
                        String companyname   = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.companyname));
                        String mobileno  = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.mobileno));
                        String tel   = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.tel));
                        String email = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.email));
                        String contact1mobile = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.contact1mobile));

                        // Each of the six labels is always written, with an empty value when its
                        // column is null or empty. For example, a row holding only a driver name
                        // gives "Driver Name: " plus that name, and five bare labels; two <br>
                        // tags follow every label.
                        StringBuffer sb = new StringBuffer();
                        // When the row has no vehicle number, the heading keeps the layout's own
                        // text.
                        if(!TextUtils.isEmpty(vehicleno)){
                            vehicle_no_txt.setText(vehicleno);
                        }
                        if(!TextUtils.isEmpty(companyname)){
                            sb.append("<font color='black' size='12'> Company Name: "+companyname+"</font><br><br>");
                        }else{
                            sb.append("<font color='black' size='12'> Company Name: </font><br><br>");
                        }
                        if(!TextUtils.isEmpty(drivername)){
                            sb.append("<font color='black' size='12'> Driver Name: "+drivername+"</font><br><br>");
                        }else {
                            sb.append("<font color='black' size='12'> Driver Name: </font><br><br>");
                        }
                        if(!TextUtils.isEmpty(mobileno)){
                            sb.append("<font color='black' size='12'> Mobile No: "+mobileno+"</font><br><br>");
                        }else {
                            sb.append("<font color='black' size='12'> Mobile No: </font><br><br>");
                        }
                        if(!TextUtils.isEmpty(tel)){
                            sb.append("<font color='black' size='12'> Tel: "+tel+"</font><br><br>");
                        }else {
                            sb.append("<font color='black' size='12'> Tel: </font><br><br>");
                        }
                        if(!TextUtils.isEmpty(email)){
                            sb.append("<font color='black' size='12'> Email: "+email+"</font><br><br>");
                        }else {
                            sb.append("<font color='black' size='12'> Email: </font><br><br>");
                        }
                        if(!TextUtils.isEmpty(contact1mobile)){
                            sb.append("<font color='black' size='12'> Contact Mobile: "+contact1mobile+"</font><br><br>");
                        }else {
                            sb.append("<font color='black' size='12'> Contact Mobile: </font><br><br>");
                        }
                        // Values are placed into the markup unchanged, so Html.fromHtml reads any
                        // tags or entities they contain as markup.
                        vehicle_info_value_txt.setText(Html.fromHtml(sb.toString()));
                    }
                } finally {
                    // Runs even when a column read throws, so the cursor is closed on every path
                    // out of this callback.
                    if (cursor != null)
                        cursor.close();
                }
            }
        }

        @Override
        protected void onCancelled(Object o) {
            // A lookup cancelled after its query returned still hands its cursor here.
            if (o != null)
                ((Cursor) o).close();
        }
    }

    /**
     * The steps must run in this order: request the window feature, set the content, size the
     * window, pick the animation, set the cancel rules and the dismiss hook, then queue the lookup
     * and show the window.
     */
    public UserInfo_Dialog(final Builder builder) {
        mContext = builder.context;
        deviceid = builder.Deviceid;
        vehicleno = builder.Vehicleno;
        ishistory = builder.ishistory;
        dialog = new Dialog(builder.context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so the root's own layout size attributes are dropped and
        // the window size set below applies.
        View inflate = LayoutInflater.from(builder.context).inflate(R.layout.layout_userinfo, null);
        close_btn = inflate.findViewById(R.id.close_btn);
        vehicle_no_txt = inflate.findViewById(R.id.vehicle_no_txt);
        vehicle_info_value_txt = inflate.findViewById(R.id.vehicle_info_value_txt);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(inflate);

        // Copies the current window attributes, then makes the window as wide as its parent, as
        // tall as its content, and centred.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        // animType 1 to 8 picks a window animation style. 0, the Builder default, or any other
        // value keeps the platform's animation. The attribute object is changed in place before
        // show() is called.
        if (builder.animType == 1) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.AnimLeft;
        }
        else if (builder.animType == 2) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimRight;
        }
        else if (builder.animType == 3) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimUp;
        }
        else if (builder.animType == 4) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimDown;
        }
        else if (builder.animType == 5) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimLeftRight;
        }
        else if (builder.animType == 6) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimUpDown;
        }
        else if (builder.animType == 7) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimFadeInOut;
        }
        else if (builder.animType == 8) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimZoomInOut;
        }

        dialog.setCancelable(builder.isCancelable);
        dialog.setCanceledOnTouchOutside(builder.isCancelableTouchOutside);
        // Back and an outside touch close the window without dismiss(), so every close releases
        // the lookup and the executor here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dismiss();
            }
        });
        // Posted instead of run directly, so the query starts only after this constructor has
        // returned and show() has run, when the views it fills are already in place.
        handler.sendEmptyMessage(0);
        dialog.show();
    }

    /**
     * Can run twice for one close: dialog.dismiss() below fires the dismiss listener, which calls
     * this method again. The second pass finds the task and the pool already cleared.
     */
    public void dismiss() {
        AsyncTask t = userinfo_asynctask;
        if(t != null) {
            t.cancel(true);
            userinfo_asynctask = null;
        }
        // shutdown() accepts no new tasks but lets one already running finish. Clearing the field
        // means any later lookup creates a new pool.
        if(exec != null && exec.isShutdown() == false){
            exec.shutdown();
            exec = null;
        }
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Collects the options for one dialog. The constructor takes the lookup keys and the mode, all
     * other options have defaults, and each setter returns the builder so calls can be chained.
     */
    public static class Builder {
        private Context context;
        private int icon = 0;
        private String title = "Title";
        private String content = "Content Description";
        /**
         * By default the back key closes the dialog and a touch outside it does not.
         */
        private boolean isCancelable = true;
        private boolean isCancelableTouchOutside = false;
        private String positiveText = "";
        private String typeface = "";
        private int animType = 0;
        private int titleBgColor = 0;
        private int iconTintColor = 0;
        private int buttonTextColor = 0;
        private boolean isDivider = false;
        private int dividerColor = 0;

        private String Deviceid = null;
        private String Vehicleno = null;
        private boolean ishistory = false;
        /**
         * The colours come from resources of the imported align-text-view library; color() and
         * divider() replace them.
         */
        public Builder(Context context,String deviceid,String vehicleno,boolean ishistory) {
            this.context = context;
            this.Deviceid = deviceid;
            this.Vehicleno = vehicleno;
            this.ishistory = ishistory;
            titleBgColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.indigo);
            iconTintColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.white);
            buttonTextColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.dark_indigo);
            dividerColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.orange);
        }

        /**
         * Each call builds and shows a new dialog, which starts its own lookup and pool.
         */
        public UserInfo_Dialog show() {
            return new UserInfo_Dialog(this);
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * The first flag goes to setCancelable (back key), the second to
         * setCanceledOnTouchOutside.
         */
        public Builder cancelable(boolean isCancelable, boolean isCancelableTouchOutside) {
            this.isCancelable = isCancelable;
            this.isCancelableTouchOutside = isCancelableTouchOutside;
            return this;
        }

        public Builder typeface(String typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder animation(int animType) {
            this.animType = animType;
            return this;
        }

        public Builder color(int titleBgColor, int iconTintColor, int buttonTextColor) {
            this.titleBgColor = titleBgColor;
            this.iconTintColor = iconTintColor;
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public Builder divider(boolean isDivider, int dividerColor) {
            this.isDivider = isDivider;
            this.dividerColor = dividerColor;
            return this;
        }
    }
}
