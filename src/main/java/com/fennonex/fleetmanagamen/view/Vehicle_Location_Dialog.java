/*
 * Shows a dialog listing vehicle locations read from a content provider. The constructor builds
 * and shows the window, then posts a message to UserInfo_Handler, which starts UserInfoAsy on a
 * private thread pool. The task gets its query filter from deviceSelection and fills the shared
 * Vehicle_Location_Entitys map off the main thread; onPostExecute turns that map into the list
 * adapter. An empty history time selects live mode, which covers every checked vehicle of the
 * stored user; any other value selects history mode for the single vehicle given to the Builder.
 * dismiss() releases the window, the task, the executor and pending messages whenever the window
 * closes.
 */
package com.fennonex.fleetmanagamen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.pelmeria.dbhelper.DBConstant;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.adapter.Vehicle_Location_Address_Adapter;
import com.fennonex.fleetmanagamen.bean.Vehicle_Info_Entity;
import com.fennonex.fleetmanagamen.bean.Vehicle_Location_Entity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Vehicle_Location_Dialog implements Vehicle_Location_Address_Adapter.Location_Redirect_Address_Interface {
    public Dialog dialog;
    private Button close_btn;
    private ListView location_address_listview;
    private Vehicle_Location_Address_Adapter vehicle_location_address_adapter = null;
    private Context mContext = null;
    /**
     * An empty or null ishistoryGpsDatatime means live mode and any other value means history
     * mode; the value is never parsed as a time in this class.
     */
    private String deviceid = null, vehicleno = null, ishistoryGpsDatatime = null;
    private UserInfo_Handler handler = null;
    private ExecutorService exec;
    /**
     * The background task fills this map and onPostExecute reads it; AsyncTask runs those two
     * steps in order, so no locking is used. Entries follow the query's sort order, and a put on
     * an existing key replaces the value without moving the entry.
     */
    private LinkedHashMap<String, Vehicle_Location_Entity> Vehicle_Location_Entitys = new LinkedHashMap<String, Vehicle_Location_Entity>();
    /**
     * Kept so that dismiss() can cancel a load that is still running.
     */
    private AsyncTask userinfoasy = null;

    public Vehicle_Location_Dialog(final Builder builder, String ishisgpsdate) {
        dialog = null;
        mContext = builder.context;
        // Handler's no-argument constructor binds to the calling thread's Looper, so the dialog
        // must be built on a thread that has one, normally the main thread.
        handler = new UserInfo_Handler(mContext);
        deviceid = builder.Deviceid;
        vehicleno = builder.Vehicleno;
        ishistoryGpsDatatime = ishisgpsdate;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置它的ContentView
        View view = LayoutInflater.from(builder.context).inflate(R.layout.layout_vehicle_location_dialog, null);
        close_btn = view.findViewById(R.id.close_btn);
        location_address_listview = view.findViewById(R.id.location_address_listview);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(view);
        // The current attributes are copied first so that only width, height and gravity change:
        // the dialog spans the screen width and is as tall as its content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        // Types 1 to 8 each pick a window animation style; 0, the Builder default, or any other
        // value keeps the theme's animation.
        if (builder.animType == 1) {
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
        dialog.setCancelable(builder.isCancelable);
        dialog.setCanceledOnTouchOutside(builder.isCancelableTouchOutside);
        // Back and an outside touch close the window without dismiss(), so every close releases
        // the load and the executor here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dismiss();
            }
        });
        // The load is posted rather than started here, so it begins on the handler's looper only
        // after the constructor has returned and show() has been called.
        handler.sendEmptyMessage(0);
        // An exception from show() is swallowed, so the constructor still returns and the load
        // that was already queued still runs.
        try {
            dialog.show();
        } catch (Exception e) {

        }

    }

    /**
     * Starts the background load on message 0; all other message codes are ignored.
     */
    private class UserInfo_Handler extends Handler {
        WeakReference<Context> weakReference;

        public UserInfo_Handler(Context context) {
            super();
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message is dropped if the context has already been collected.
            if (weakReference != null && weakReference.get() != null) {
                switch (msg.what) {
                    case 0:
                        // A ThreadPoolExecutor only adds threads beyond its core size when the
                        // queue refuses a task, so with this capacity the pool stays at six
                        // threads.
                        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE);
                        // An existing executor is reused; dismiss() shuts it down and clears this
                        // field.
                        if (exec == null) {
                            exec = new ThreadPoolExecutor(6, Integer.MAX_VALUE,
                                    60L, TimeUnit.SECONDS,
                                    queue);
                        }
                        userinfoasy = new UserInfoAsy().executeOnExecutor(exec);
                        break;
                }

            }
        }
    }


    /**
     * Builds the WHERE clause for the tracking query, using GetLiveTracking_Final_Postion's column
     * names. Live mode takes every vehicle row marked checked = 1 for the stored user; history
     * mode uses only the Builder's device. For user u7 with devices A and B the result reads
     * userid='u7' and (deviceid='A' or deviceid='B' ). When there are no rows it returns an empty
     * string, and the background task then skips its query.
     */
    public String deviceSelection() {
        // The user id comes from the "myfleet" preferences; if it is missing, an empty string is
        // used and matched like any other value.
        String valueUserId = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE).getString("userid", "");
        List<Vehicle_Info_Entity> list = new ArrayList<>();
        if (TextUtils.isEmpty(ishistoryGpsDatatime)) {
            Cursor cursor = mContext.getContentResolver().query(DBConstant.Vehicle_Info.center_url, null, DBConstant.Vehicle_Info.checked + "=? and " + DBConstant.Vehicle_Info.userid + "=?", new String[]{"1", valueUserId}, null);
            try {
                // The getCount() > 0 test stops at an empty cursor before moveToNext is called;
                // otherwise the loop ends after the last row.
                while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                    Vehicle_Info_Entity vehicle_info_entity = new Vehicle_Info_Entity();
                    String checked_deviceid = (cursor.getString(cursor.getColumnIndex(DBConstant.Vehicle_Info.deviceid)));
                    String checked_vehicleno = (cursor.getString(cursor.getColumnIndex(DBConstant.Vehicle_Info.vehicleno)));
                    vehicle_info_entity.setDeviceid(checked_deviceid);
                    vehicle_info_entity.setVehicleno(checked_vehicleno);
                    vehicle_info_entity.setUserid(valueUserId);
                    list.add(vehicle_info_entity);
                }
            } finally {
                // Closing in finally releases the cursor even when a column lookup throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            Vehicle_Info_Entity vehicle_info_entity = new Vehicle_Info_Entity();
            vehicle_info_entity.setDeviceid(deviceid);
            vehicle_info_entity.setVehicleno(vehicleno);
            vehicle_info_entity.setUserid(valueUserId);
            list.add(vehicle_info_entity);
        }
        StringBuffer stringBuffer = new StringBuffer();
        // The first entry opens the user filter and the parenthesis, later entries add or-terms,
        // and the closing ')' is appended only when the list has entries.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    // values are escaped as SQL literals since the clause is passed without selection args
                    if (stringBuffer.length() == 0) {
                        stringBuffer.append(DBConstant.GetLiveTracking_Final_Postion.userid + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(valueUserId)) + " and (" + DBConstant.GetLiveTracking_Final_Postion.deviceid + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getDeviceid())) + " ");
                    } else {
                        stringBuffer.append(" or " + DBConstant.GetLiveTracking_Final_Postion.deviceid + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getDeviceid())) + " ");
                    }
                }
            }
            stringBuffer.append(")");
        }
        return stringBuffer.toString();
    }

    /**
     * Called by the address adapter when a row is chosen; closing here also stops the load and the
     * executor.
     */
    @Override
    public void Redirent() {
        dismiss();
    }

    //内部类
    public static class Builder {
        private String Deviceid, Vehicleno, ishistoryGpsDatatime = null;
        private Context context;
        /**
         * animType 0 means no custom animation; the dialog constructor maps 1 to 8.
         */
        private int animType = 0, titleBgColor = 0, iconTintColor = 0, buttonTextColor = 0, dividerColor = 0;
        private String title = "Title", content = "Content Description", positiveText = "", typeface = "";
        /**
         * By default Back closes the dialog and a touch outside it does not.
         */
        private boolean isCancelable = true, isCancelableTouchOutside = false, isDivider = false;
        private int icon = 0;

        /**
         * isSelect becomes the history time: empty or null for live mode, any other value for
         * history mode.
         */
        public Builder(Context context, String Deviceid, String Vehicleno, String isSelect) {
            this.context = context;
            this.Deviceid = Deviceid;
            this.Vehicleno = Vehicleno;
            titleBgColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.indigo);
            iconTintColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.white);
            buttonTextColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.dark_indigo);
            dividerColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.orange);
            ishistoryGpsDatatime = isSelect;

        }

        /**
         * Returns a dialog that is already on screen, because the constructor calls show(); the
         * caller needs no further step to display it.
         */
        public Vehicle_Location_Dialog show() {
            return new Vehicle_Location_Dialog(this, ishistoryGpsDatatime);
        }

        public Vehicle_Location_Dialog.Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Vehicle_Location_Dialog.Builder title(String title) {
            this.title = title;
            return this;
        }


        public Vehicle_Location_Dialog.Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * Passed to Dialog.setCancelable and setCanceledOnTouchOutside; either way of closing
         * reaches dismiss() through the dismiss listener.
         */
        public Vehicle_Location_Dialog.Builder cancelable(boolean isCancelable, boolean isCancelableTouchOutside) {
            this.isCancelable = isCancelable;
            this.isCancelableTouchOutside = isCancelableTouchOutside;
            return this;
        }

        public Vehicle_Location_Dialog.Builder typeface(String typeface) {
            this.typeface = typeface;
            return this;
        }


        /**
         * Accepts 1 to 8; any other value keeps the default window animation.
         */
        public Vehicle_Location_Dialog.Builder animation(int animationType) {
            this.animType = animationType;
            return this;
        }

        public Vehicle_Location_Dialog.Builder color(int titleBgColor, int iconTintColor, int buttonTextColor) {
            this.titleBgColor = titleBgColor;
            this.iconTintColor = iconTintColor;
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public Vehicle_Location_Dialog.Builder divider(boolean isDivider, int dividerColor) {
            this.isDivider = isDivider;
            this.dividerColor = dividerColor;
            return this;
        }


    }

    /**
     * Can run twice for one close: dialog.dismiss() makes the dismiss listener call this method
     * again, and that second pass finds the task and executor fields null, so it only repeats the
     * dismiss and the message removal, which do nothing more.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (userinfoasy != null) {
            // cancel(true) interrupts the worker thread and prevents onPostExecute from running,
            // so the list is not filled after the dialog has closed.
            userinfoasy.cancel(true);
            userinfoasy = null;
        }
        if (exec != null) {
            // shutdown() lets a task that is already running finish but accepts no new tasks.
            exec.shutdown();
            exec = null;
        }
        if (handler != null) {
            // Removes a start message that has not yet been handled, so closing right after
            // construction stops the load before it begins.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns the filled map as its result and reads no arguments from executeOnExecutor.
     */
    private class UserInfoAsy extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {

                String userid = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE).getString("userid","");
                // The query runs only when the stored user id, the built selection, and the
                // Builder's device id and vehicle number are all non-empty; otherwise the map is
                // returned empty.
                String selection = deviceSelection();
            // The map is cleared on each run so that a repeated load keeps no rows from an earlier
            // one.
            if (Vehicle_Location_Entitys!=null){
                Vehicle_Location_Entitys.clear();
            }

                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(selection) && !TextUtils.isEmpty(deviceid)&& !TextUtils.isEmpty(vehicleno)) {
                    Cursor cursor;
                    // The selection is passed as a literal clause with no arguments, and both
                    // tables are sorted by lock_row descending, then by vehicle number.
                    if (TextUtils.isEmpty(ishistoryGpsDatatime)) {
                        //实时车辆信息
                        cursor = mContext.getContentResolver().query(DBConstant.GetLiveTracking_Final_Postion.center_url, null, selection, null, DBConstant.GetLiveTracking_Final_Postion.lock_row + " desc ," + DBConstant.GetLiveTracking_Final_Postion.vehicleno);
                    } else {
                        //历史车辆信息
                        cursor = mContext.getContentResolver().query(DBConstant.GetHistory_LiveTracking_Final_Postion.center_url, null, selection, null, DBConstant.GetHistory_LiveTracking_Final_Postion.lock_row + " desc ," + DBConstant.GetHistory_LiveTracking_Final_Postion.vehicleno);

                    }
                    // Columns are found by the live-tracking constants in both modes.
                    while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                        // _id is read as an int and stored as a string.
                        String current_id_pull = "" + (cursor.getInt(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion._id)));
                        String gpsdatetime_pull = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.gpsdatetime));
                        String vehicleno_pull = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.vehicleno));
                        String location_pull = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.location));
                        String deviceid_pull = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.deviceid));
                        Vehicle_Location_Entity vehicle_location_entity = new Vehicle_Location_Entity();
                        vehicle_location_entity.setGpsdatetime(gpsdatetime_pull);
                        vehicle_location_entity.setAddress(location_pull);
                        vehicle_location_entity.setDeviceid(deviceid_pull);
                        vehicle_location_entity.setCurrent_id(current_id_pull);
                        vehicle_location_entity.setVehicleno(vehicleno_pull);
                        // History rows are keyed by GPS time and live rows by vehicle number, so
                        // rows with the same key share one entry, which holds the later row's
                        // value in the earlier row's position. For example, live rows V1, V2, V1
                        // leave two entries, with V1 holding the third row.
                        if (!TextUtils.isEmpty(ishistoryGpsDatatime)) {
                            Vehicle_Location_Entitys.put(gpsdatetime_pull, vehicle_location_entity);
                        } else {
                            Vehicle_Location_Entitys.put(vehicleno_pull, vehicle_location_entity);
                        }
                    }
                    // The cursor is closed only after every row has been copied into the map.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            return Vehicle_Location_Entitys;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // o is the same object as Vehicle_Location_Entitys, which the method reads directly.
            if (o!=null){
                List<Vehicle_Location_Entity> vehicle_location_entities=new ArrayList<Vehicle_Location_Entity>();
                if (Vehicle_Location_Entitys!=null && Vehicle_Location_Entitys.size()>0){
                    // In live mode the dialog's own vehicle is removed from the map and added
                    // first, so it heads the list and the other vehicles follow in query order.
                    if (TextUtils.isEmpty(ishistoryGpsDatatime)){
                        Vehicle_Location_Entity vehicle_location_entity=Vehicle_Location_Entitys.get(vehicleno);
                        Vehicle_Location_Entitys.remove(vehicleno);
                        vehicle_location_entities.add(vehicle_location_entity);
                    }
                    if (Vehicle_Location_Entitys.size()>0){
                        for (Vehicle_Location_Entity entity:Vehicle_Location_Entitys.values()){
                            vehicle_location_entities.add(entity);
                        }
                    }
                }
                // The adapter is given this dialog as its redirect callback, together with the
                // history time.
                vehicle_location_address_adapter=new Vehicle_Location_Address_Adapter(mContext,vehicle_location_entities,Vehicle_Location_Dialog.this,ishistoryGpsDatatime);
                location_address_listview.setAdapter(vehicle_location_address_adapter);
                vehicle_location_address_adapter.notifyDataSetChanged();
            }

        }
    }
}
