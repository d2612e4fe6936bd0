/*
 * Shows a full-width dialog with one vehicle's latest tracked state, filled in after a background
 * content-provider query. The Builder collects the ids, the mode flag, the entity, the activity
 * and the display options, and its show() runs the constructor. The constructor inflates the
 * layout, wires the buttons and the close listener, posts message 0 to its own handler and shows
 * the window. The handler starts a Vehicle_Asy task on the executor, which queries either the live
 * table or the history table and, back on the main thread, sets the icons and an HTML text block
 * from the first row. dismiss() is the teardown path: it stops the executor, cancels the task,
 * clears pending messages and closes the dialog.
 */
package com.fennonex.fleetmanagamen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.pelmeria.dbhelper.DBConstant.GetHistory_LiveTracking_Final_Postion;
import com.pelmeria.dbhelper.DBConstant.GetLiveTracking_Final_Postion;
import com.pelmeria.entity.LiveTracking_Final_Postion_Entity;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.tool.DateUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the click listener for both buttons; the fields below are assigned in the constructor
 * and read later by the handler, the background task and onPostExecute, so they are all set before
 * message 0 is handled.
 */
public class Vehicle_Detail_Dialog implements View.OnClickListener {

    private Button close_btn,user_info_btn;
    private FontFreeTextView vehicle_info_value_txt,vehicle_info_txt,vehicle_no_txt;
    RelativeLayout iconLayout;
    LinearLayout vehicle_info_layout;
    private ImageView ignition_image,powercut_image,signal_image;
    /**
     * Holds the latest query task so that a new message 0 or dismiss() can cancel it; the raw type
     * matches Vehicle_Asy, which uses Object for its parameters and result.
     */
    private AsyncTask vehicle_asytask;
    /**
     * Created lazily by the handler, then shut down and set to null by dismiss(), so a later
     * message 0 would build a new pool.
     */
    private ExecutorService exec;
    private String deviceid=null;
    private String vehicleno=null;
    /**
     * Chooses the query: false reads the live table by device, vehicle and user, true reads the
     * history table by the entity's id.
     */
    private boolean ishistory=false;
    /**
     * Read only in history mode, where it must be non-null because doInBackground calls
     * getCurrent_id() on it.
     */
    private LiveTracking_Final_Postion_Entity entity=null;
    /**
     * Used only to read the display size in onPostExecute, so it must be non-null whenever the
     * query returns a row.
     */
    private Activity m_activty;
    public Dialog dialog = null;
    private Context mContext;
    private Vehicle_info_Handler handler = null;

    /**
     * Builds and shows the dialog at once; message 0 is queued before show() but is handled only
     * after this constructor returns, so every view and field is assigned first.
     */
    public Vehicle_Detail_Dialog(final Builder builder,Context context) {
        mContext=context;

        // The no-argument Handler constructor binds to the calling thread's looper and throws if
        // there is none, so the dialog must be built on a looper thread, normally the main thread,
        // where onPostExecute also touches these views.
        handler =new Vehicle_info_Handler(mContext);
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deviceid=builder.Deviceid;
        vehicleno=builder.Vehicleno;
        ishistory=builder.Ishistory;
        entity=builder.entity;
        m_activty=builder.mactivty;

        final View view = LayoutInflater.from(builder.context).inflate(R.layout.layout_vehicle_info_dialog, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the current window attributes first so that only width, height and gravity
        // change, giving a full-width, content-height window centred on screen.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.CENTER;
        dialog.getWindow().setAttributes(params);

        iconLayout=(RelativeLayout)view.findViewById(R.id.iconLayout);
        vehicle_info_txt=(FontFreeTextView)view.findViewById(R.id.vehicle_info_txt);
        vehicle_info_value_txt=(FontFreeTextView)view.findViewById(R.id.vehicle_info_value_txt);
        close_btn=(Button)view.findViewById(R.id.close_btn);
        vehicle_info_layout=(LinearLayout)view.findViewById(R.id.vehicle_info_layout);
        vehicle_no_txt=(FontFreeTextView)view.findViewById(R.id.vehicle_no_txt);
        ignition_image=(ImageView)view.findViewById(R.id.ignition_image);
        powercut_image=(ImageView)view.findViewById(R.id.powercut_image);
        signal_image=(ImageView)view.findViewById(R.id.signal_image);
        user_info_btn=(Button)view.findViewById(R.id.user_info_btn);


        //set animation
        if (builder.animType == 1) {
            // animType selects one of eight window animation styles; 0, which is the Builder
            // default, or any value outside 1 to 8 sets no style.
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimLeft;
        } else if (builder.animType == 2) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimRight;
        } else if (builder.animType == 3) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimUp;
        } else if (builder.animType == 4) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimDown;
        } else if (builder.animType == 5) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimLeftRight;
        } else if (builder.animType == 6) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimUpDown;
        } else if (builder.animType == 7) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimFadeInOut;
        } else if (builder.animType == 8) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimZoomInOut;
        }

        // With the Builder defaults, the back key cancels the dialog and a touch outside does not.
        dialog.setCancelable(builder.isCancelable);
        dialog.setCanceledOnTouchOutside(builder.isCancelableTouchOutside);
        setOnClickListener();
        // Back and an outside touch close the window without dismiss(), so every close releases
        // the query and the executor here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs after every close path; when the close began in dismiss(), this second call
                // finds the executor and task already null and only repeats dialog.dismiss(),
                // which has no effect on a dialog that is no longer showing.
                dismiss();
            }
        });
        // Message 0 is the only code the handler acts on; it cancels any earlier task and starts a
        // new query.
        handler.sendEmptyMessage(0);
        dialog.show();

    }

    /**
     * Collects the construction arguments; each setter returns the builder for chaining, and
     * show() builds and displays the dialog in one step, so every option must be set before
     * show().
     */
    public static class Builder {

        private Context context;
        private int icon = 0;
        private String title = "Title";
        private String content = "Content Description";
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
        String Deviceid;
        String Vehicleno;
        private boolean Ishistory;
        private Activity mactivty;
        LiveTracking_Final_Postion_Entity entity;

        /**
         * The four colours get default values from a library colour set and can be replaced by
         * color() and divider(); the Activity is kept for measuring the screen.
         */
        public Builder(Context context,String Deviceid,String Vehicleno,boolean Ishistory ,LiveTracking_Final_Postion_Entity entities ,Activity activty) {
            this.context = context;
            this.Deviceid=Deviceid;
            this.Vehicleno=Vehicleno;
            this.Ishistory=Ishistory;
            this.entity=entities;
            //set default colors
            titleBgColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.indigo);
            iconTintColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.white);
            buttonTextColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.dark_indigo);
            dividerColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.orange);
            mactivty=activty;
        }

        /**
         * Returns a new dialog on each call, so calling show() twice opens two windows.
         */
        public Vehicle_Detail_Dialog show() {
            return new Vehicle_Detail_Dialog(this,this.context);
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
         * The first flag controls cancelling with the back key and the second controls cancelling
         * on an outside touch; both are passed to the Dialog in the constructor.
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

        /**
         * Values 1 to 8 select a style in the constructor; other values leave no style set.
         */
        public Builder animation(int type) {
            this.animType = type;
            return this;
        }

        public Builder color(int titleBgColor, int iconTintColor, int buttonTextColor) {
            this.titleBgColor = titleBgColor;
            this.iconTintColor = iconTintColor;
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public Builder divider(boolean isDivider, int color) {
            this.isDivider = isDivider;
            this.dividerColor = color;
            return this;
        }
    }

    /**
     * Routes both buttons to onClick, which tells them apart by view id.
     */
    public void setOnClickListener() {
        close_btn.setOnClickListener(this);
        user_info_btn.setOnClickListener(this);
    }

    /**
     * Order matters: shutdown stops queued work without interrupting a running query; cancel(true)
     * then marks the task as cancelled, so its cursor goes to onCancelled instead of the views.
     * Removing messages drops a pending message 0 that would start a new query, and the dialog is
     * closed last. The fields are set to null, so a repeated call skips those steps.
     */
    public void dismiss() {
        if(exec!=null&&!exec.isShutdown()){
            exec.shutdown();
            exec=null;
        }
        if(vehicle_asytask!=null){
            vehicle_asytask.cancel(true);
            vehicle_asytask=null;
        }
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            dismiss();
        } else if (id == R.id.user_info_btn) {
            // Opens a second dialog for the same device, vehicle and mode while this one stays
            // open beneath it; that dialog can be closed with the back key or an outside touch.
            new UserInfo_Dialog.Builder(mContext,deviceid,vehicleno,ishistory)
                   .cancelable(true, true)
                    .show();
        }
    }

    /**
     * Being an inner class, it holds the outer dialog; the weak reference covers only the context,
     * and messages are ignored once that context has been collected.
     */
    private class Vehicle_info_Handler extends Handler {
        WeakReference<Context> weakReference;

        public Vehicle_info_Handler(Context mContext) {
            weakReference = new WeakReference<Context>(mContext);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && weakReference.get() != null) {
                switch (msg.what) {
                    case 0:
                        // A new queue is built for every message but is used only when the pool is
                        // created; an existing pool keeps its first queue.
                        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE);
                        // Cancelling first means only the newest query's result reaches the views;
                        // the earlier task's cursor is closed in onCancelled.
                        if (vehicle_asytask != null) {
                            vehicle_asytask.cancel(true);
                            vehicle_asytask = null;
                        }
                        if (exec == null) {
                            // Six core threads; because the queue is unbounded, a task that
                            // arrives while six are running waits in the queue.
                            exec = new ThreadPoolExecutor(6, Integer.MAX_VALUE,
                                    60L, TimeUnit.SECONDS,
                                    queue);
                        }
                        // executeOnExecutor runs doInBackground on the pool, while onPostExecute
                        // and onCancelled still run on the main thread.
                        vehicle_asytask = new Vehicle_Asy()
                                .executeOnExecutor(exec);


                        break;
                }

            }
        }
    }



    /**
     * The query runs in the background and returns a raw Cursor. onPostExecute owns that cursor
     * and closes it; onCancelled closes it for a cancelled task.
     */
    private class  Vehicle_Asy  extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs off the main thread; the user id comes from the "myfleet" preferences under
            // "userid" and defaults to an empty string.
            SharedPreferences perPreferences = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
            String userid=perPreferences.getString("userid","");
            Cursor localCursor=null;
            if(!ishistory){
                 // Live mode requires device id, vehicle number and user id to match together;
                 // they are passed as selection arguments, so their text is bound as values and
                 // not parsed as SQL.
                 localCursor = mContext.getContentResolver().query(GetLiveTracking_Final_Postion.center_url, null,
                         GetLiveTracking_Final_Postion.deviceid + "=? and " +
                                 GetLiveTracking_Final_Postion.vehicleno + "=? and " +
                                 GetLiveTracking_Final_Postion.userid + "=?",
                         new String[]{deviceid,vehicleno,userid},
                         null);

            }
            else{
                // History mode ignores device and vehicle and selects the row whose _id equals the
                // entity's current id, turned into a string by concatenation.
                localCursor = mContext.getContentResolver().query(GetHistory_LiveTracking_Final_Postion.center_url, null,
                        GetHistory_LiveTracking_Final_Postion._id + "=? ",
                        new String[]{entity.getCurrent_id() + ""},
                        null);
            }

            // Returned unread; the cursor is moved and closed only on the main thread.
            return localCursor;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The finally below closes the cursor even when parsing one of the fields throws.
            Cursor localCursor = (Cursor)o;
            try {

            if (localCursor != null){

                    // moveToNext from the start position lands on the first row; only that row is
                    // shown, and an empty result leaves the views as they were inflated.
                    if (localCursor.getCount() > 0 && localCursor.moveToNext()) {

                         // Columns are looked up by the live table's names for both queries, so
                         // history rows must expose the same column names.
                         int id= localCursor.getInt(localCursor.getColumnIndex(GetLiveTracking_Final_Postion._id));
                        String status = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.status));//车辆状态
                        // This local vehicleno, like deviceid and userid below, shadows the field,
                        // so the title shows the row's value rather than the one passed to the
                        // Builder.
                        String vehicleno = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.vehicleno));//车辆编号
                        String gps = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.gps));//gps
                        String engine = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.engine));//车辆引擎开关状态
                        String arm = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.arm));
                        String power = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.power));//车辆电源是否被切断状态

                        String alert = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.alert));//车辆警报状态
                        String latitude = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.latitude));//纬度
                        String longitude = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.longitude));//经度
                        String location=localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.location));

                        int speed = localCursor.getInt(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.speed));//车辆当前速度
                        Float fuel = localCursor.getFloat(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.fuel));//油量
                        String fuelString="";
                        // A whole value is written without decimals: 12.0 becomes "12", while 12.5
                        // stays "12.5".
                        if(fuel-fuel.intValue()==0){
                            fuelString=String.valueOf(fuel.intValue());
                        }
                        else{
                            fuelString=fuel+"";
                        }

                        String odometer=localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.odometer));//里程
                        String gsm = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.gsm));
                        String ignition = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.ignition));//点火状态
                        String mode = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.mode));//模式

                        String drivername = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.drivername));

                        String idletime=localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.idleTime));//怠速时间
                        String totalacc = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.totalacc));//ACC 总开启时间(秒)
                        String deviceid = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.deviceid));//设备号
                        String date = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.gpsdatetime));
                        String battery = localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.battery));//电池状态
                        String batterylow=localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.batterylow));
                        String twosim=localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.twosim));

                        String nextmaintenance=localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.nextmaintenance));
                        String trailerno=localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.trailerno));
                        String userid=localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.userid));
                        String vin=localCursor.getString(localCursor.getColumnIndex(GetLiveTracking_Final_Postion.vin));

                        // The text is HTML that is built up here and rendered once by
                        // Html.fromHtml at the end; each row ends with two line breaks.
                        StringBuffer sb = new StringBuffer();
                        if(!TextUtils.isEmpty(date)&&!TextUtils.isEmpty(date)){
                            // The date and location rows always use size 12, unlike the rows after
                            // the landscape check.
                            sb.append("<font color='#104E8B' size='12'  face='arial'>" + date + "</font>" + "<br>" + "<br>");
                        }

                        if(!TextUtils.isEmpty(location)) {
                            sb.append("<font color='#104E8B' size='12'  face='arial'>" + "Location: " + location + "</font>" + "<br>" + "<br>");

                        }

                        if(!TextUtils.isEmpty(gsm)){

                            // gsm must be an integer string; a non-numeric value throws here, so
                            // none of the rows below are added, although the cursor is still
                            // closed.
                            int signal=Integer.parseInt(gsm);
                            // twosim equal to "false" in any letter case picks the _one icons, and
                            // anything else, empty included, picks the _tow icons. Within a set,
                            // 0, 1–8, 9–16 and 17–24 pick four levels, and every other value,
                            // including negatives and anything above 24, picks the full icon; for
                            // example, 12 with twosim "false" gives tow_sim_one.
                            if(!TextUtils.isEmpty(twosim)&&twosim.equalsIgnoreCase("false")){
                                if(signal==0){
                                    signal_image.setBackgroundResource(R.mipmap.zero_sim_one);
                                }
                                else if((1<=signal&&signal<=8)){
                                    signal_image.setBackgroundResource(R.mipmap.one_sim_one);
                                }
                                else  if((9<=signal&&signal<=16)){
                                    signal_image.setBackgroundResource(R.mipmap.tow_sim_one);
                                }
                                else  if((17<=signal&&signal<=24)){
                                    signal_image.setBackgroundResource(R.mipmap.three_sim_one);
                                }
                                else{

                                    signal_image.setBackgroundResource(R.mipmap.four_sim_one);
                                }
                            }
                            else{
                                if(signal==0){
                                    signal_image.setBackgroundResource(R.mipmap.zero_sim_tow);
                                }
                                else if((1<=signal&&signal<=8)){
                                    signal_image.setBackgroundResource(R.mipmap.one_sim_tow);
                                }
                                else  if((9<=signal&&signal<=16)){
                                    signal_image.setBackgroundResource(R.mipmap.tow_sim_tow);
                                }
                                else  if((17<=signal&&signal<=24)){
                                    signal_image.setBackgroundResource(R.mipmap.three_sim_tow);
                                }
                                else{
                                    signal_image.setBackgroundResource(R.mipmap.four_sim_tow);
                                }


                            }


                        }


                        if(!TextUtils.isEmpty(power)){
                            // Only the exact string "true" shows the power-on icon; every other
                            // non-empty value shows the power-cut drawable, and an empty value
                            // keeps the layout's image.
                            if (power.equals("true")) {
                                powercut_image.setBackgroundResource(R.mipmap.powon);
                            } else {
                                powercut_image.setBackgroundResource(com.pelmeria.locktableview.R.drawable.powercut);
                            }
                        }


                        if(!TextUtils.isEmpty(gps)){

                            // The GPS state is drawn into ignition_image: "A" picks gps_a and
                            // every other non-empty value picks gps_l.
                            if (gps.equals("A")) {
                                ignition_image.setBackgroundResource(R.mipmap.gps_a);
                            } else {

                                ignition_image.setBackgroundResource(R.mipmap.gps_l);
                            }
                        }

                        if(!TextUtils.isEmpty(vehicleno)){
                            vehicle_no_txt.setText(vehicleno);
                            vehicle_no_txt.setTextColor(Color.parseColor("#104E8B"));
                        }


                        // Landscape is judged by comparing the activity's current display width
                        // and height, and it lowers the size used from the speed row on from 12 to
                        // 10.
                        int textSize=12;
                        DisplayMetrics dm =new DisplayMetrics();
                        m_activty.getWindowManager().getDefaultDisplay().getMetrics(dm);
                        boolean isLand = dm.widthPixels > dm.heightPixels;
                        if(isLand) {
                            textSize = 10;
                        }
                        // Speed is read as an integer, so this row always appears; the alert row
                        // that follows is a fixed label.
                        sb.append("<font color='#104E8B'" + " size='" + textSize + "'  face='arial'>" + "Speed:" + speed + " Km/h</font><br><br>");

                        sb.append("<font color='red' size='" + textSize + "'> Alert: </font><br><br>");


                        if(!TextUtils.isEmpty(status)){

                            // Codes 0 to 6 map to string resources; code 5 leaves out the "Vehicle
                            // Status:" label, and any other code adds no row.
                            if (status.equals("0")) {
                                sb.append("<font color='black' size='" + textSize + "'>Vehicle Status:"+ mContext.getResources().getString(R.string.active_txt) + "</font><br><br>");
                            } else if (status.equals("1")) {
                                sb.append("<font color='black' size='" + textSize + "'>Vehicle Status:" +  mContext.getResources().getString(R.string.idle_txt) + "</font><br><br>");
                            } else if (status.equals("2")) {
                                sb.append("<font color='black' size='" + textSize + "'>Vehicle Status:" + mContext.getResources().getString(R.string.idle_one_min_txt) + "</font><br><br>");
                            } else if (status.equals("3")) {
                                sb.append("<font color='black' size='" + textSize + "'>Vehicle Status:"  + mContext.getResources().getString(R.string.idle_tow_min_txt) + "</font><br><br>");
                            } else if (status.equals("4")) {
                                sb.append("<font color='black' size='" + textSize + "'>Vehicle Status:" + mContext.getResources().getString(R.string.stop_txt) + "</font><br><br>");
                            } else if (status.equals("5")) {
                                sb.append("<font color='black' size='" + textSize + "'>" +  mContext.getResources().getString(R.string.wakeup_txt) + "</font><br><br>");
                            } else if (status.equals("6")) {
                                sb.append("<font color='black' size='" + textSize + "'>Vehicle Status:"  + mContext.getResources().getString(R.string.inactive_txt) + "</font><br><br>");
                            }
                        }


                        if(!TextUtils.isEmpty(ignition)){
                            // equalsIgnoreCase also accepts "TRUE" or "True"; any other non-empty
                            // text, such as "1", reads as Off, and the engine row below follows
                            // the same rule.
                            if(ignition.equalsIgnoreCase("true")){
                                sb.append("<font color='black' size='" + textSize + "'>Ignition Status:On</font><br><br>");
                            }
                            else{
                                sb.append("<font color='black' size='" + textSize + "'>Ignition Status:Off</font><br><br>");
                            }
                        }

                        if(!TextUtils.isEmpty(engine)){
                            if(engine.equalsIgnoreCase("true")){
                                sb.append("<font color='black' size='" + textSize + "'>Engine Status:On</font><br><br>");
                            }
                            else{
                                sb.append("<font color='black' size='" + textSize + "'>Engine Status:Off</font><br><br>");
                            }
                        }

                        // Odometer, mode, VIN and trailer always produce a row, with an empty
                        // value when the column is empty.
                        if(!TextUtils.isEmpty(odometer)){
                            sb.append("<font color='black' size='" + textSize + "'>Odometer:" + odometer + " Km </font><br><br>");
                        }
                        else{
                            sb.append("<font color='black' size='" + textSize + "'>Odometer: </font><br><br>");
                        }


                        if(!TextUtils.isEmpty(fuelString)){
                           // The string from above is parsed back; zero prints 0.00, and otherwise
                           // the "#.00" pattern forces two decimals, so "12" becomes 12.00, "12.5"
                           // becomes 12.50 and 0.5 becomes .50 with no leading zero.
                           Float fuel_=Float.parseFloat(fuelString);
                            if(fuel_==0){
                                sb.append("<font color='black' size='" + textSize + "'>Fuel:0.00 L </font><br><br>");
                            }
                            else{
                                DecimalFormat df = new DecimalFormat("#.00");
                                 fuelString=df.format(fuel_) ;
                                sb.append("<font color='black' size='" + textSize + "'>Fuel:" +fuelString + " L </font><br><br>");
                            }


                        }

                        if(!TextUtils.isEmpty(idletime)){
                            // The idle time is printed exactly as stored, with no unit or
                            // formatting.
                            sb.append("<font color='black' size='" + textSize + "'>Idle Time:" + idletime + "</>" + "<br>" + "<br>");
                        }


                        if(!TextUtils.isEmpty(totalacc)){
                            // totalacc must be an integer number of seconds, which DateUtil
                            // formats; a non-numeric value throws before the text is set.
                            sb.append("<font color='black' size='" + textSize + "'>Total Acc On(hh:mm):" + DateUtil.formatViolationSeconds(Long.parseLong(totalacc)) + "</font><br><br>");
                        }



                        if(!TextUtils.isEmpty(mode)){
                            sb.append("<font color='black' size='" + textSize + "'>Mode:" + mode + "</font><br><br>");
                        }
                        else{
                            sb.append("<font color='black' size='" + textSize + "'>Mode: </font><br><br>");
                        }

                        if(!TextUtils.isEmpty(nextmaintenance)){
                                // An empty value adds no row; "-1" shows the label alone, "0"
                                // shows the unit with no number, and any other value, such as
                                // "500", reads Next Maintenance:500 Km.
                                if(!nextmaintenance.equals("-1")) {
                                    if(nextmaintenance.equals("0")){
                                        sb.append("<font color='black' size='" + textSize + "'>Next Maintenance: Km</font><br><br>");
                                    }
                                    else{
                                        sb.append("<font color='black' size='" + textSize + "'>Next Maintenance:" + nextmaintenance + " Km</font><br><br>");
                                    }

                                }
                                else{
                                    sb.append("<font color='black' size='" + textSize + "'>Next Maintenance:</font><br><br>");
                                }


                        }


                        if(!TextUtils.isEmpty(batterylow)){

                            // Only "false" in any letter case reads No; every other non-empty
                            // value reads On.
                            if(batterylow.equalsIgnoreCase("false")){
                                sb.append("<font color='black' size='" + textSize + "'>Battery Low:No</font><br><br>");
                            }
                            else {
                                sb.append("<font color='black' size='" + textSize + "'>Battery Low:On</font><br><br>");
                            }
                        }

                        if(!TextUtils.isEmpty(vin)){
                            sb.append("<font color='black' size='" + textSize + "'>VIN:" +vin+ "</font><br><br>");
                        }
                        else{
                            sb.append("<font color='black' size='" + textSize + "'>VIN:  </font><br><br>");
                        }

                        if(!TextUtils.isEmpty(trailerno)){
                            sb.append("<font color='black' size='" + textSize + "'>Trailer No:" +trailerno+ "</font><br><br>");
                        }
                        else{
                            sb.append("<font color='black' size='" + textSize + "'>Trailer No: </font><br><br>");
                        }


                        // Anti-Lock is a fixed label with no value from the cursor.
                        sb.append("<font color='black' size='" + textSize + "'>Anti-Lock: </font><br><br>");


                        // The text view is replaced only when a row was found, once per completed
                        // query.
                        vehicle_info_value_txt.setText(Html.fromHtml(sb.toString()));

                    }
               }

            }

            finally {
                if (localCursor != null) {
                    localCursor.close();
                }
            }

        }

        @Override
        protected void onCancelled(Object o) {
            // A query cancelled after it returned still hands its cursor here.
            if (o != null) {
                ((Cursor) o).close();
            }
        }
    }
}
