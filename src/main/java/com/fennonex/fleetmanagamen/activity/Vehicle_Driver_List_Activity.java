/*
 * Shows the signed-in fleet manager's vehicles as a table with a locked header and first column,
 * with the rows read from a local content provider and kept current by SOAP calls to a web
 * service. Message 0 on the private handler starts a fetch task and a 30-second timeout timer on a
 * shared thread pool. The task stores the reply in the provider and rebuilds the rows, and its
 * completion draws the table and sends message 1 or 2 to tidy up. Adding a vehicle, showing driver
 * details and deleting a vehicle each open a dialog whose callback starts its own task on the same
 * pool. Each task reports back through handler messages that hide the progress wheel, cancel the
 * task and shut down the pool. The search box filters the same provider query through a SQL suffix
 * kept in a field.
 */
package com.fennonex.fleetmanagamen.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.lzt.replacefonts.view.global.Font_Utils;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelmeria.adapter.Vehicle_UnLockColumnAdapter;
import com.pelmeria.dbhelper.DBConstant.GetLiveTracking_Final_Postion;
import com.pelmeria.dbhelper.DBConstant.Vehicle_Info;
import com.pelmeria.entity.fn_Vehicle_Entity;
import com.pelmeria.locktableview.Vehicle_LockTableView;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.application.AppContext;
import com.fennonex.fleetmanagamen.bean.AddReturnAccountInfo;
import com.fennonex.fleetmanagamen.bean.TruckDriverAccountInfo;
import com.fennonex.fleetmanagamen.constant.Constant;
import com.fennonex.fleetmanagamen.tool.AppManager;
import com.fennonex.fleetmanagamen.tool.XmlUtil;
import com.fennonex.fleetmanagamen.view.Add_Vehicle_Dialog;
import com.fennonex.fleetmanagamen.view.Delete_Vehicle_Warm_Dialog;
import com.fennonex.fleetmanagamen.view.DriverInfoDialog;
import com.fennonex.fleetmanagamen.view.Edit_driverinfo_Dialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.SAXException;

/**
 * The activity is the callback target for the table, its own buttons and all four dialogs. So each
 * user action enters through one of the interface methods below, and its result comes back through
 * the handler.
 */
public class Vehicle_Driver_List_Activity extends BaseActivity implements Vehicle_UnLockColumnAdapter.Open_Window_Vehicle_info_interface, Vehicle_LockTableView.Table_Title_ClickListenter, View.OnClickListener, Add_Vehicle_Dialog.Add_Vehicle_Dialog_interFace, DriverInfoDialog.DriverInfoJumpInterface, Edit_driverinfo_Dialog.Edit_DriverInfoInterface, Delete_Vehicle_Warm_Dialog.DeleteVehicle_Warm_Dialog_Interface {
    private Button back_btn, add_btn;
    private Context mContext = null;
    private LinearLayout contentView;
    /**
     * Row 0 is always the header list, and every later row holds four cells: serial number,
     * vehicle number, driver info and delete. A background task rebuilds this list, so every write
     * to it happens inside a method or block that is synchronized on the activity.
     */
    private ArrayList<ArrayList<fn_Vehicle_Entity>> mTableDatas = new ArrayList<>();
    /**
     * The header row is built only once, while this list is still empty. The same list object is
     * then reused as row 0 on each rebuild.
     */
    private ArrayList<fn_Vehicle_Entity> mfristData = new ArrayList<>();
    private Vehicle_LockTableView mLockTableView = null;
    /**
     * Runs on the main thread and ties each flow to numbered messages: 0 starts a fetch; 1 and 2
     * end it; 3, 4 and 5 end an add; 6 and 7 end a driver lookup; 8 and 9 end a delete.
     */
    private Vehicle_Driver_List_Handler handler = null;
    /**
     * Handles for running tasks are kept so that the handler cases and onDestroy can cancel them
     * with an interrupt.
     */
    private AsyncTask getvehiclefleetmanagerasy = null;
    private AsyncTask addvehicle_asy = null;
    private AsyncTask getdriverinfoasy = null;
    private AsyncTask dleteVehicle_manangaAsy = null;
    private AsyncTask Authority_asy = null;
    private EditText seach_edittxt;
    /**
     * Reset to false when a fetch starts and set to true when it ends or times out. The timer task
     * reads it to decide whether to report a timeout.
     */
    private boolean isReceive = false;
    /**
     * SQL fragment appended to the user-id selection in GetVehicle_Entitys. An empty string means
     * no filter, and typing fills it with a LIKE clause.
     */
    private String Query_Sql = "";
    private SimpleStyleDialog simple_stype_diaog;
    /**
     * Created on demand by whichever action needs it first. Most handler cases shut it down and
     * set it to null, so the next action creates a fresh pool. With an unbounded queue it never
     * grows past eight threads; extra tasks wait in the queue.
     */
    private ExecutorService service = null;
    /**
     * The task and its Timer are both rebuilt for each fetch. A java.util.TimerTask can be
     * scheduled only once, and a cancelled Timer cannot accept new tasks.
     */
    private TimerTask timeout_timertask = null;
    private Timer timeout_timer = null;
    private ProgressWheel progresswheel;
    private TextView vehicle_reg_no_text;

    /**
     * startup must run before the handler is used, because it creates the handler and binds the
     * views that message 0 touches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_driver_layout);
        startup();
        setOnClickListener();
        // Registers the activity so AppManager.finishActivity can close it later, from the back
        // button and from handler case 3.
        AppManager.getAppManager().addActivity(this);
        // Posts message 0 instead of fetching directly, so the first fetch starts on the main
        // thread after onCreate returns.
        handler.sendEmptyMessage(0);
    }

    /**
     * Runs when the user confirms the delete dialog. The fleet user name from shared preferences
     * and the row's vehicle number go to the delete task on the shared pool, creating the pool
     * first if an earlier flow shut it down.
     */
    @Override
    public void DeleteOkVehicle(fn_Vehicle_Entity vehicle_entity) {
        SharedPreferences sp = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        String Fleet_userName = sp.getString("username", "");
        String userid = sp.getString("userid", "");
        // A new queue is built on each call, but it is only used when the pool has to be created.
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        if (service == null) {
            service = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, queue);
        }
        if (service != null) {
            dleteVehicle_manangaAsy = new DleteVehicleManangaAsy(Vehicle_Driver_List_Activity.this, Fleet_userName, vehicle_entity.getVehicleno()).executeOnExecutor(service);
        }
    }


    /**
     * Binds the views, creates the handler and attaches the search watcher. Every later step that
     * posts to the handler or shows the wheel depends on this having run.
     */
    public void startup() {
        mContext = Vehicle_Driver_List_Activity.this;
        handler = new Vehicle_Driver_List_Handler(Vehicle_Driver_List_Activity.this);
        back_btn = (Button) findViewById(R.id.back_btn);
        add_btn = (Button) findViewById(R.id.add_btn);
        vehicle_reg_no_text=(TextView)findViewById(R.id.vehicle_reg_no_text);
        Typeface rajdhani_reg = Font_Utils.getTypeface("fonts/rajdhani_reg.ttf");
        vehicle_reg_no_text.setTypeface(rajdhani_reg);
        seach_edittxt = (EditText) findViewById(R.id.seach_edittxt);
        contentView = (LinearLayout) findViewById(R.id.contentView);
        progresswheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        // Only afterTextChanged does any work. Each edit rebuilds the whole table on the main
        // thread from the local provider; no network call is made.
        seach_edittxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Example: typing AB gives a suffix of the form " and <vehicle number column> LIKE
            // '%AB%'". Typing O'K is stored as O''K, so the quote stays inside the literal.
            // Clearing the box sets the suffix back to empty, which lists all of the user's
            // vehicles again.
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    // quotes are doubled so the search text stays inside the SQL literal
                    Query_Sql = " and " + Vehicle_Info.vehicleno + " LIKE '%" + text.replace("'", "''") + "%'";
                } else {
                    Query_Sql = "";
                }
                // Uses the same monitor as the synchronized GetVehicle_Entitys and CreateTable.
                // This stops the clear from interleaving with a rebuild that a background fetch
                // has in progress.
                synchronized (Vehicle_Driver_List_Activity.this) {
                if (mTableDatas != null) {
                    mTableDatas.clear();
                }
                }

                // CreateTable makes a new table view every time, so the old one has to be cleaned
                // out of the container first.
                if (mLockTableView != null) {
                    mLockTableView.CleanView();
                }
                // Must come before CreateTable, because CreateTable draws only when the list has
                // rows. After a rebuild there is always at least the header row.
                GetVehicle_Entitys(Query_Sql);
                CreateTable();
            }
        });
    }


    public void setOnClickListener() {
        back_btn.setOnClickListener(this);
        add_btn.setOnClickListener(this);
    }


    /**
     * Draws nothing while the list is empty, which happens only before the first rebuild. A
     * header-only list still draws an empty table with its titles.
     */
    public synchronized void CreateTable() {
        if (mTableDatas != null && mTableDatas.size() > 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mScreenWidth = dm.widthPixels;
            int mScreenHeight = dm.heightPixels;
            // The activity is passed in twice because it implements both the adapter's callback
            // interface and the table title click listener.
            mLockTableView = new Vehicle_LockTableView(mContext, contentView, mTableDatas, Vehicle_Driver_List_Activity.this,Vehicle_Driver_List_Activity.this);
            mLockTableView.setLockFristColumn(true)                                //是否锁定第一列
                    .setLockFristRow(true)                                     //是否锁定第一行
                    .setMaxColumnWidth(200)                                    //列最大宽度
                    .setMinColumnWidth(80)                                     //列最小宽度
                    .setMinRowHeight(60)                                       //行最小高度
                    .setMaxRowHeight(80)                                       //行最大高度
                    .setTextViewSize(15)                                       //单元格字体大小
                    .setFristRowBackGroudColor(me.codeboy.android.aligntextview.R.color.bg_color)           //表头背景色
                    .setTableHeadTextColor(R.color.black)                       // 表头字体颜色
                    .setTableContentTextColor(R.color.black)                    //表格字体颜色
                    .setNullableString("N/A")                               //空值替换为N/A
                    .setOnItemClickListenter(new Vehicle_LockTableView.OnItemClickListenter() {                         //设置点击回调
                        @Override
                        public void onItemClick(View item, int posititon) {
                        }
                    })
                    .setOnItemLongClickListenter(new Vehicle_LockTableView.OnItemLongClickListenter() {                    //设置长按回调
                        @Override
                        public void onItemLongClick(View item, int posititon) {
                            Log.e("长按事件", posititon + "");
                        }
                    })
                    .setTableViewListener(new Vehicle_LockTableView.OnTableViewListener() {
                        @Override
                        public void onTableViewScrollChange(int x, int y) {        //设置滚动回调
                        }
                    })
                    .setTableViewRangeListener(new Vehicle_LockTableView.OnTableViewRangeListener() {
                        @Override
                        public void onLeft(HorizontalScrollView view) {
                        }

                        @Override
                        public void onRight(HorizontalScrollView view) {
                        }
                    });
            // Any exception from selecting or showing the table is ignored. The screen may then
            // stay blank, but the activity keeps running.
            try {
                mLockTableView.setOnItemSeletor(com.pelmeria.locktableview.R.color.dashline_color).show();
            } catch (Exception e) {
            }
            // Pull-to-refresh and load-more are turned off; the rows change only when this
            // activity rebuilds them.
            mLockTableView.getTableScrollView().setPullRefreshEnabled(false);
            mLockTableView.getTableScrollView().setLoadingMoreEnabled(false);
            mLockTableView.getTableScrollView().setRefreshProgressStyle(4);
        }
    }

    /**
     * Replaces any earlier task with one that sends timeout message 2, but only if no result has
     * arrived yet. Handler case 0 schedules it.
     */
    public void init_timeout_timertask() {
        if (this.timeout_timertask != null) {
            this.timeout_timertask.cancel();
            this.timeout_timertask = null;
        }
        this.timeout_timertask = new TimerTask() {
            @Override
            public void run() {
                // The check is made on the Timer's own thread. The message moves the reaction back
                // onto the main thread.
                if (!isReceive) {
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        };
    }

    /**
     * Cancels the earlier Timer, which ends its thread, before a new one is created for the next
     * fetch.
     */
    public void init_timeout_timer() {
        if (this.timeout_timer != null) {
            this.timeout_timer.cancel();
            this.timeout_timer = null;
        }
        this.timeout_timer = new Timer();
    }

    /**
     * Called on the main thread from search and delete, and on a pool thread from the fetch task;
     * synchronized keeps these from running at the same time. It clears the rows, puts the header
     * back as row 0, then queries the provider for this user's vehicles sorted by vehicle number,
     * adding one four-cell row per record.
     */
    public synchronized void GetVehicle_Entitys(String Query_sql) {
        if (mTableDatas != null) {
            mTableDatas.clear();
        }

        // Header cells take their column name and text from Constant.vehicleColumn, with data type
        // 0. Their current_id is the column index, so the first title has 0 and the second has 1.
        if (mfristData != null && mfristData.size() == 0) {
            for (int i = 0; i < Constant.vehicleColumn.length; i++) {
                fn_Vehicle_Entity entity = new fn_Vehicle_Entity();
                entity.setColumn(Constant.vehicleColumn[i]);
                entity.setValue(Constant.vehicleColumn[i]);
                entity.setData_type(0);
                entity.setCurrent_id(i);
                mfristData.add(entity);
            }
        }
        if (mTableDatas != null) {
            mTableDatas.add(mfristData);
        }
        if (mContext != null) {
            int mAutoindex = 0;
            // If no user id is stored, the empty default is bound as the argument, and the query
            // matches only rows whose user id is empty.
            SharedPreferences sp = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            String userid = sp.getString("userid", "");
            Cursor cursor = null;
            try {
                // The selection is the user-id test followed by the search suffix, for example
                // "userid=? and ... LIKE '%AB%'". Only the user id is passed as a bound argument.
                cursor = mContext.getContentResolver().query(Vehicle_Info.center_url, null, Vehicle_Info.userid + "=?" + Query_sql, new String[]{userid}, Vehicle_Info.vehicleno);
                // A null or empty cursor ends the loop at once, which leaves just the header row.
                while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                    ArrayList<fn_Vehicle_Entity> mSubltemData = new ArrayList<>();
                    // The serial number counts rows in sorted order and starts at 1. Three
                    // matching vehicles show 1, 2 and 3 whatever their _id values are.
                    mAutoindex++;
                    int _id = cursor.getInt(cursor.getColumnIndex(Vehicle_Info._id));
                    String deviceid = cursor.getString(cursor.getColumnIndex(Vehicle_Info.deviceid));
                    String vehicleno = cursor.getString(cursor.getColumnIndex(Vehicle_Info.vehicleno));
                    // Every data cell has data type 2 and carries the record's _id as current_id,
                    // so all four cells of a row share the same id.
                    fn_Vehicle_Entity SL_NO_entity = new fn_Vehicle_Entity();
                    SL_NO_entity.setCurrent_id(_id);
                    SL_NO_entity.setColumn(Vehicle_Info._id);
                    SL_NO_entity.setValue(mAutoindex + "");
                    SL_NO_entity.setData_type(2);
                    mSubltemData.add(SL_NO_entity);

                    // The vehicle number is stored both as the cell's text and in the vehicleno
                    // field, which ShowVehicleInfo and DeleteOkVehicle read from the entity they
                    // receive.
                    fn_Vehicle_Entity vehicleno_entity = new fn_Vehicle_Entity();
                    vehicleno_entity.setCurrent_id(_id);
                    vehicleno_entity.setColumn(Vehicle_Info.vehicleno);
                    vehicleno_entity.setValue(vehicleno + "");
                    vehicleno_entity.setData_type(2);
                    vehicleno_entity.setVehicleno(vehicleno);
                    mSubltemData.add(vehicleno_entity);


                    // The driver-info and delete cells hold fixed text and the row's vehicle
                    // number, so the entity handed to a callback says which vehicle was picked.
                    fn_Vehicle_Entity driverinfo_entity = new fn_Vehicle_Entity();
                    driverinfo_entity.setCurrent_id(_id);
                    driverinfo_entity.setColumn("driverinfo");
                    driverinfo_entity.setValue("driverinfo");
                    driverinfo_entity.setVehicleno(vehicleno);
                    driverinfo_entity.setData_type(2);
                    mSubltemData.add(driverinfo_entity);


                    fn_Vehicle_Entity delete_vehicle_entity = new fn_Vehicle_Entity();
                    delete_vehicle_entity.setCurrent_id(_id);
                    delete_vehicle_entity.setColumn("delete_vehicle");
                    delete_vehicle_entity.setValue("delete_vehicle");
                    delete_vehicle_entity.setVehicleno(vehicleno);
                    delete_vehicle_entity.setData_type(2);
                    mSubltemData.add(delete_vehicle_entity);

                    // The new row is added only after all four cells are in place, so every data
                    // row has the same width as the header.
                    if (mTableDatas != null) {
                        mTableDatas.add(mSubltemData);
                    }
                }
            } finally {
                // The finally block closes the cursor even when a column lookup or a getter throws
                // partway through the loop.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }


    }


    /**
     * Taps on the header row do nothing.
     */
    @Override
    public void table_title_click(int Index) {

    }


    /**
     * Holds the activity only through a WeakReference, so a pending message does not keep a
     * destroyed activity alive. Messages that arrive after the activity has been collected are
     * dropped.
     */
    private class Vehicle_Driver_List_Handler extends Handler {
        WeakReference<Vehicle_Driver_List_Activity> activityRef = null;

        public Vehicle_Driver_List_Handler(Vehicle_Driver_List_Activity vehicle_driver_list_activity) {
            activityRef = new WeakReference<>(vehicle_driver_list_activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null && activityRef.get() != null) {
                Vehicle_Driver_List_Activity vdlActivity = activityRef.get();
                // The queue and the intent are created for every message, but only cases 0 and 3
                // use them.
                LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
                Intent intent = new Intent();
                switch (msg.what) {
                    // Order: show the wheel, cancel any earlier fetch, make sure the pool exists,
                    // clear isReceive, rebuild the timer, then start both tasks on the pool.
                    case 0:
                        vdlActivity.progresswheel.setVisibility(View.VISIBLE);
                        if (vdlActivity.getvehiclefleetmanagerasy != null) {
                            vdlActivity.getvehiclefleetmanagerasy.cancel(true);
                            vdlActivity.getvehiclefleetmanagerasy = null;
                        }
                        if (vdlActivity.service == null) {
                            vdlActivity.service = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, queue);
                        }
                        // Must be cleared before the timer is armed. Otherwise a stale true value
                        // would stop the timeout from ever being reported.
                        vdlActivity.isReceive = false;
                        vdlActivity.init_timeout_timertask();
                        vdlActivity.init_timeout_timer();
                        // The first check runs 30 s after the fetch starts and then every 30 s,
                        // until case 1 or case 2 cancels the timer.
                        vdlActivity.timeout_timer.schedule(vdlActivity.timeout_timertask, 30000, 30000);
                        vdlActivity.getvehiclefleetmanagerasy = new GetVehicleFleetManangaAsy(vdlActivity).executeOnExecutor(vdlActivity.service);
                        // The second task shares the pool, so it is interrupted or dropped along
                        // with the fetch when the pool is shut down.
                        vdlActivity.Authority_asy = new AuthorityUpdateAsy().executeOnExecutor(vdlActivity.service);
                        break;
                    // Normal end of a fetch. The table has already been drawn in onPostExecute;
                    // this case only cancels the timer and releases the task and the pool.
                    case 1:
                        vdlActivity.progresswheel.setVisibility(View.GONE);
                        if (vdlActivity.getvehiclefleetmanagerasy != null) {
                            vdlActivity.getvehiclefleetmanagerasy.cancel(true);
                            vdlActivity.getvehiclefleetmanagerasy = null;
                        }
                        if (vdlActivity.timeout_timertask != null) {
                            vdlActivity.timeout_timertask.cancel();
                            vdlActivity.timeout_timertask = null;
                        }
                        if (vdlActivity.timeout_timer != null) {
                            vdlActivity.timeout_timer.cancel();
                            vdlActivity.timeout_timer = null;
                        }
                        if (vdlActivity.service != null) {
                            vdlActivity.service.shutdownNow();
                            vdlActivity.service = null;
                        }
                        break;
                    // Reached from the timer, or from onPostExecute when the call failed. Setting
                    // isReceive to true stops a later timer run from sending this message again
                    // before the timer is cancelled.
                    case 2:
                        vdlActivity.progresswheel.setVisibility(View.GONE);
                        if (vdlActivity.getvehiclefleetmanagerasy != null) {
                            vdlActivity.getvehiclefleetmanagerasy.cancel(true);
                            vdlActivity.getvehiclefleetmanagerasy = null;
                        }
                        vdlActivity.isReceive = true;
                        if (vdlActivity.timeout_timertask != null) {
                            vdlActivity.timeout_timertask.cancel();
                            vdlActivity.timeout_timertask = null;
                        }
                        if (vdlActivity.timeout_timer != null) {
                            vdlActivity.timeout_timer.cancel();
                            vdlActivity.timeout_timer = null;
                        }
                        if (vdlActivity.service != null) {
                            vdlActivity.service.shutdownNow();
                            vdlActivity.service = null;
                        }
                        // The warning clears itself after 5 s because the flag passed is true.
                        vdlActivity.WarmDialog(vdlActivity.mContext.getResources().getString(R.string.attention_title), vdlActivity.mContext.getResources().getString(R.string.sending_data_timeout_please_check_the_network_txt), true);
                        break;
                    // Sent when the user taps Yes on the success dialog after adding a vehicle.
                    // The add task and the pool are released, the activity is closed, and a local
                    // broadcast with this action goes to any receiver registered for it.
                    case 3:
                        if (vdlActivity.addvehicle_asy != null) {
                            vdlActivity.addvehicle_asy.cancel(true);
                            vdlActivity.addvehicle_asy = null;
                        }
                        if (vdlActivity.service != null) {
                            vdlActivity.service.shutdownNow();
                            vdlActivity.service = null;
                        }
                        vdlActivity.progresswheel.setVisibility(View.GONE);
                        AppManager.getAppManager().finishActivity(vdlActivity);
                        intent.setAction("com.fennonex.fleetmanagamen.switch.vsw");
                        LocalBroadcastManager.getInstance(vdlActivity).sendBroadcast(intent);
                        break;
                    // The credentials were rejected. AddVehicleAsy has already shown a warning, so
                    // this case only releases the task and the pool and hides the wheel.
                    case 4:
                        if (vdlActivity.addvehicle_asy != null) {
                            vdlActivity.addvehicle_asy.cancel(true);
                            vdlActivity.addvehicle_asy = null;
                        }
                        if (vdlActivity.service != null) {
                            vdlActivity.service.shutdownNow();
                            vdlActivity.service = null;
                        }
                        vdlActivity.progresswheel.setVisibility(View.GONE);
                        break;
                    // Adding a vehicle failed before any answer could be read, so the network
                    // warning is shown.
                    case 5:
                        vdlActivity.progresswheel.setVisibility(View.GONE);
                        if (vdlActivity.addvehicle_asy != null) {
                            vdlActivity.addvehicle_asy.cancel(true);
                            vdlActivity.addvehicle_asy = null;
                        }
                        if (vdlActivity.service != null) {
                            vdlActivity.service.shutdownNow();
                            vdlActivity.service = null;
                        }
                        vdlActivity.WarmDialog(vdlActivity.mContext.getResources().getString(R.string.attention_title), vdlActivity.mContext.getResources().getString(R.string.sending_data_timeout_please_check_the_network_txt), true);
                        break;
                    // Cases 6 and 7 end the driver lookup; only 7, the failure case, also shows
                    // the network warning.
                    case 6:
                        vdlActivity.progresswheel.setVisibility(View.GONE);
                        if (vdlActivity.getdriverinfoasy != null) {
                            vdlActivity.getdriverinfoasy.cancel(true);
                            vdlActivity.getdriverinfoasy = null;
                        }
                        if (vdlActivity.service != null) {
                            vdlActivity.service.shutdownNow();
                            vdlActivity.service = null;
                        }
                        break;
                    case 7:
                        vdlActivity.progresswheel.setVisibility(View.GONE);
                        if (vdlActivity.getdriverinfoasy != null) {
                            vdlActivity.getdriverinfoasy.cancel(true);
                            vdlActivity.getdriverinfoasy = null;
                        }
                        if (vdlActivity.service != null) {
                            vdlActivity.service.shutdownNow();
                            vdlActivity.service = null;
                        }
                        vdlActivity.WarmDialog(vdlActivity.mContext.getResources().getString(R.string.attention_title), vdlActivity.mContext.getResources().getString(R.string.sending_data_timeout_please_check_the_network_txt), true);
                        break;
                    // Cases 8 and 9 end a delete. Case 8 covers both an accepted and a refused
                    // delete, because the task has already handled the result; case 9 means no
                    // code was returned at all.
                    case 8:
                        vdlActivity.progresswheel.setVisibility(View.GONE);
                        if (vdlActivity.dleteVehicle_manangaAsy != null) {
                            vdlActivity.dleteVehicle_manangaAsy.cancel(true);
                            vdlActivity.dleteVehicle_manangaAsy = null;
                        }
                        if (vdlActivity.service != null) {
                            vdlActivity.service.shutdownNow();
                            vdlActivity.service = null;
                        }
                        break;
                    case 9:
                        vdlActivity.progresswheel.setVisibility(View.GONE);
                        if (vdlActivity.dleteVehicle_manangaAsy != null) {
                            vdlActivity.dleteVehicle_manangaAsy.cancel(true);
                            vdlActivity.dleteVehicle_manangaAsy = null;
                        }
                        if (vdlActivity.service != null) {
                            vdlActivity.service.shutdownNow();
                            vdlActivity.service = null;
                        }
                        vdlActivity.WarmDialog(vdlActivity.mContext.getResources().getString(R.string.attention_title), vdlActivity.mContext.getResources().getString(R.string.sending_data_timeout_please_check_the_network_txt), true);
                        break;
                }

            }
        }
    }

    /**
     * Static class with a weak reference, so the background work does not depend on an implicit
     * reference to the activity. It returns the string "timeout" or "error", or null on success,
     * and onPostExecute turns these into handler messages.
     */
    private static class GetVehicleFleetManangaAsy extends AsyncTask {
        private WeakReference<Vehicle_Driver_List_Activity> activityRef = null;
        private Context mContext = null;

        public GetVehicleFleetManangaAsy(Vehicle_Driver_List_Activity vehicle_driver_list_activity) {
            this.activityRef = new WeakReference<>(vehicle_driver_list_activity);
            mContext = this.activityRef.get();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the table at once, so only the progress wheel shows while the request is
            // running.
            this.activityRef.get().contentView.removeAllViews();
        }

        /**
         * The provider is updated and the rows are rebuilt on this pool thread. As a result
         * onPostExecute only has to draw on the main thread.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            SharedPreferences sp = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
            String Fleet_userName = sp.getString("username", "");
            String userid = sp.getString("userid", "");
            if (activityRef != null && activityRef.get() != null) {
                Vehicle_Driver_List_Activity vdlActivity = activityRef.get();

                String FN_GetVehicleInfo = "";

                // The one request parameter is the fleet user name saved at sign-in. The last
                // argument to HttpTransportSE is the socket timeout, 40 000 ms.
                SoapObject object = new SoapObject("http://tempuri.org/", "fn_GetVehicleInfoByAccount");
                object.addProperty("userName",Fleet_userName);
                //设置序列化请求
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);//设置版本
                envelope.bodyOut = object;
                //设置是否直接调用dotNet的Web
                envelope.dotNet = true;
                //获取地址url
                HttpTransportSE ht = new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx", 40000);
                try {
                    //请求调用
                    ht.call("http://tempuri.org/fn_GetVehicleInfoByAccount", envelope);
                } catch (Exception exception) {
                    return "timeout";
                }
                // Any body that is not a SoapObject, including a SOAP fault, counts as a timeout.
                if (!(envelope.bodyIn instanceof SoapObject)) return "timeout";
                if (ht != null) {
                    SoapObject so = (SoapObject) envelope.bodyIn;//得到服务器返回的数据
                    SoapObject root = (SoapObject) envelope.bodyIn;
                    if (root != null) {
                        // The first child of the response body is an XML document held as a
                        // string.
                        FN_GetVehicleInfo = root.getProperty(0).toString();
                        if (!TextUtils.isEmpty(FN_GetVehicleInfo)) {
                            // getBytes encodes the string with the platform default charset before
                            // the XML parser reads it.
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(FN_GetVehicleInfo.getBytes());
                            try {
                                // Writes the vehicles for this user id into the local provider.
                                // Any exception from the parser is turned into the "error" result.
                                XmlUtil.Parse_fn_GetVehicle(mContext, userid, inputStream, false);
                            } catch (Exception e) {
                                FN_GetVehicleInfo = "error";
                            }
                            // Rebuilds even after a parse error, so the table shows whatever the
                            // provider still holds. An empty reply skips both the parse and the
                            // rebuild and returns null.
                            vdlActivity.GetVehicle_Entitys(vdlActivity.Query_Sql);
                            if ("error".equals(FN_GetVehicleInfo)) return "error";
                        }

                    }
                }
            }
            return null;
        }

        /**
         * isReceive is set before anything else, so a timer check that has not run yet will not
         * also report a timeout.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (activityRef != null && activityRef.get() != null) {
                Vehicle_Driver_List_Activity vdlActivity = activityRef.get();
                vdlActivity.isReceive = true;
                // Draws the rows built in doInBackground. After a timeout nothing was rebuilt, so
                // with the view cleared in onPreExecute, CreateTable draws the rows kept from the
                // last rebuild.
                vdlActivity.CreateTable();
                // "timeout": the service could not be reached; message 2 tells so.
                if ("timeout".equals(o)) {
                    vdlActivity.handler.sendEmptyMessage(2);
                } else {
                    // "error": the answer could not be read; the list kept from before is shown.
                    if ("error".equals(o)) vdlActivity.WarmDialog(vdlActivity.mContext.getResources().getString(R.string.attention_title), "Sorry, there is an error in the server. Please contact the server administrator !", true);
                    vdlActivity.handler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Callback from the table. It starts the driver lookup for the row's vehicle number; an empty
     * number does nothing and shows no wheel. The pool is created here if an earlier flow shut it
     * down.
     */
    @Override
    public void ShowVehicleInfo(fn_Vehicle_Entity vehicle_entity) {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        if (this.service == null) {
            this.service = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, queue);
        }
        SharedPreferences sp = getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        String userid = sp.getString("userid", "");
        String vehicle_number = vehicle_entity.getVehicleno();
        if (!TextUtils.isEmpty(vehicle_number)) {
            getdriverinfoasy = new GetDriverInfoAsy(Vehicle_Driver_List_Activity.this, vehicle_number).executeOnExecutor(this.service);
        }
    }

    /**
     * Asks the service for the account linked to one vehicle and returns the parsed
     * TruckDriverAccountInfo, or null when the call fails, the body is not a SoapObject or the
     * reply is empty.
     */
    private static class GetDriverInfoAsy extends AsyncTask {
        private WeakReference<Vehicle_Driver_List_Activity> activityRef = null;
        private String Vehicle_number = null;
        /**
         * Set in onPreExecute and kept as a plain reference for the rest of the task's life.
         */
        Vehicle_Driver_List_Activity vehicle_driver_list_activity=null;
        public GetDriverInfoAsy(Vehicle_Driver_List_Activity vehicle_Driver_list_activity, String vehicle_number) {
            this.activityRef = new WeakReference<>(vehicle_Driver_list_activity);
            this.Vehicle_number = vehicle_number;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (this.activityRef != null && this.activityRef.get() != null) {
                vehicle_driver_list_activity=this.activityRef.get();
                vehicle_driver_list_activity.progresswheel.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            TruckDriverAccountInfo accountInfo = null;
            if (this.activityRef != null && this.activityRef.get() != null) {
                Vehicle_Driver_List_Activity vdlActivity=this.activityRef.get();
                SoapObject soapObject = new SoapObject("http://tempuri.org/", "fn_GetTruckAccountInfo");
                // The vehicle number is sent under the property name the service expects for this
                // account lookup.
                soapObject.addProperty("username", Vehicle_number);
                SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);//设置版本
                soapSerializationEnvelope.bodyOut = soapObject;
                //设置是否直接调用dotNet的Web
                soapSerializationEnvelope.dotNet = true;
                //获取地址url
                HttpTransportSE httpTransportSE = new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx", 40000);
                try {
                    httpTransportSE.call("http://tempuri.org/fn_GetTruckAccountInfo", soapSerializationEnvelope);
                } catch (Exception e) {
                    return null;
                }
                if (!(soapSerializationEnvelope.bodyIn instanceof SoapObject)) return null;
                SoapObject so = (SoapObject) soapSerializationEnvelope.bodyIn;//得到服务器返回的数据
                SoapObject root = (SoapObject) soapSerializationEnvelope.bodyIn;
                if (root != null) {
                    String FN_GetTruckAccount = root.getProperty(0).toString();
                    if (!TextUtils.isEmpty(FN_GetTruckAccount)) {
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(FN_GetTruckAccount.getBytes());
                        try {
                            // A parse exception is printed and leaves the result null, so it ends
                            // in the same message 7 path as a network failure.
                            accountInfo = XmlUtil.Parse_TruckAccountInfo(vdlActivity.mContext, inputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return accountInfo;
        }


        /**
         * A non-null result with a vehicle number opens DriverInfoDialog with the activity as its
         * callback. A non-null result without one shows a warning instead, and message 6 is sent
         * in both cases.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (this.activityRef != null && this.activityRef.get() != null) {
               Vehicle_Driver_List_Activity vdlActivity=this.activityRef.get();
                if (o != null) {
                    TruckDriverAccountInfo truckDriverAccountInfo = (TruckDriverAccountInfo) o;
                    if (!TextUtils.isEmpty(truckDriverAccountInfo.getVehicleNo())) {
                        new DriverInfoDialog.Builder(vdlActivity.mContext, vdlActivity, truckDriverAccountInfo).show();
                    } else {
                        vdlActivity.WarmDialog(vdlActivity.getResources().getString(R.string.attention_title), "Vehicle information is not exist !", true);
                    }
                    vdlActivity.handler.sendEmptyMessage(6);
                } else {
                    vdlActivity.handler.sendEmptyMessage(7);
                }
            }
        }
    }

    /**
     * Only one warning dialog is open at a time, because any earlier one is dismissed first.
     * Errors from dismissing or showing, such as a window that is already gone, are ignored.
     */
    public void WarmDialog(String tltle, String txt, boolean flag) {
        if (simple_stype_diaog != null) {
            try {

                simple_stype_diaog.dismiss();
            } catch (Exception e) {
            }
            simple_stype_diaog = null;
        }
        simple_stype_diaog = new SimpleStyleDialog(mContext);
        simple_stype_diaog.setTitle(tltle)
                .setMessage(txt)
                .setRightButton(mContext.getResources().getString(R.string.text_yes), new SimpleStyleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleStyleDialog dialog) {
                        // The Yes button closes the dialog held in the field at the time of the
                        // tap.
                        simple_stype_diaog.dismiss();
                    }
                });
        try {
            simple_stype_diaog.show();
        } catch (Exception e) {

        }
        // When the flag is true, the dialog closes itself after 5 000 ms. The add flow passes
        // false, so its invalid-credentials warning stays until the user taps Yes.
        if (flag) {
            // Captures this particular dialog, so the delayed dismiss cannot close a newer dialog
            // that has since replaced it in the field.
            final SimpleStyleDialog shown = simple_stype_diaog;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        shown.dismiss();
                    } catch (Exception e) {
                    }
                    handler.removeCallbacks(this);
                }
            }, 5000);
        }
    }

    /**
     * Stops everything this activity started: all five tasks, the timeout timer, the pool, and any
     * queued handler messages and posted runnables, including pending auto-dismissals. Cancelled
     * AsyncTasks skip onPostExecute, so no result reaches the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.getvehiclefleetmanagerasy != null) {
            this.getvehiclefleetmanagerasy.cancel(true);
            this.getvehiclefleetmanagerasy = null;
        }

        if (this.addvehicle_asy != null) {
            this.addvehicle_asy.cancel(true);
            this.addvehicle_asy = null;
        }

        if (getdriverinfoasy != null) {
            this.getdriverinfoasy.cancel(true);
            this.getdriverinfoasy = null;
        }

        if ( this.dleteVehicle_manangaAsy != null) {
            this. dleteVehicle_manangaAsy.cancel(true);
            this. dleteVehicle_manangaAsy = null;
        }

        if (Authority_asy != null) {
            Authority_asy.cancel(true);
            Authority_asy = null;
        }
        if (this.timeout_timertask != null) {
            this.timeout_timertask.cancel();
            this.timeout_timertask = null;
        }
        if (this.timeout_timer != null) {
            this.timeout_timer.cancel();
            this.timeout_timer = null;
        }
        if (this.service != null) {
            this.service.shutdownNow();
            this.service = null;
        }
        // Passing null removes every pending message and runnable on this handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_btn) {
            // The dialog receives the activity as its callback, so a submit comes back through
            // OnAdd_Vehicle_OnSubmit.
            new Add_Vehicle_Dialog.Builder(Vehicle_Driver_List_Activity.this, Vehicle_Driver_List_Activity.this).show();
        } else if (id == R.id.back_btn) {
            // Closes the activity through AppManager, by class, rather than by calling finish
            // directly.
            AppManager.getAppManager().finishActivity(Vehicle_Driver_List_Activity.class);
        }
    }



    /**
     * Links an existing vehicle account to this fleet manager using the account's user name and
     * password. On success it reloads the vehicle list into the provider and marks the new vehicle
     * as checked. Its result is the parsed AddReturnAccountInfo, or null when there is no usable
     * answer.
     */
    private static class AddVehicleAsy extends AsyncTask {
        WeakReference<Vehicle_Driver_List_Activity> activityRef;
        private String username = null;
        private String password = null;

        public AddVehicleAsy(Vehicle_Driver_List_Activity cVehicle_driver_list_activity, String username, String password) {
            activityRef = new WeakReference<>(cVehicle_driver_list_activity);
            this.username = username;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().progresswheel.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The result is null when the first call fails, the body is not a SoapObject, the reply is
         * empty or parsing throws one of the caught exceptions. Otherwise it is the parsed info,
         * whether or not the follow-up refresh works.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            String FN_AddVehicleByUserNamePassword = "";
            AddReturnAccountInfo addReturnAccountInfo = null;
            if (activityRef != null && activityRef.get() != null) {
                Vehicle_Driver_List_Activity vdlActivity = activityRef.get();
                SharedPreferences sp = vdlActivity.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
                String Fleet_userName = sp.getString("username", "");
                String userid = sp.getString("userid", "");

                SoapObject object = new SoapObject("http://tempuri.org/", "fn_AddVehicleByUserNamePassword");

                // DestUserName is the signed-in fleet manager. OrginalUserName and Password are
                // the vehicle account details typed into the add dialog.
                object.addProperty("DestUserName", Fleet_userName);
                object.addProperty("OrginalUserName", this.username);
                object.addProperty("Password", this.password);
                //设置序列化请求
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);//设置版本
                envelope.bodyOut = object;
                //设置是否直接调用dotNet的Web
                envelope.dotNet = true;
                //获取地址url
                HttpTransportSE ht = new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx", 40000);
                try {
                    //请求调用
                    ht.call("http://tempuri.org/fn_AddVehicleByUserNamePassword", envelope);

                } catch (Exception e) {
                    return null;
                }
                if (!(envelope.bodyIn instanceof SoapObject)) return null;
                SoapObject so = (SoapObject) envelope.bodyIn;//得到服务器返回的数据
                SoapObject root = (SoapObject) envelope.bodyIn;
                if (root != null) {
                    FN_AddVehicleByUserNamePassword = root.getProperty(0).toString();

                    if (!TextUtils.isEmpty(FN_AddVehicleByUserNamePassword)) {
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(FN_AddVehicleByUserNamePassword.getBytes());
                        try {
                            addReturnAccountInfo = XmlUtil.parseAddVehicle(vdlActivity, inputStream);
                            if (addReturnAccountInfo != null) {
                                // Success needs both a user type and a vehicle number. A result
                                // missing either one goes back unchanged, and onPostExecute treats
                                // it as invalid credentials.
                                if (!TextUtils.isEmpty(addReturnAccountInfo.getUsertype()) && !TextUtils.isEmpty(addReturnAccountInfo.getVehicleno())) {
                                    // The shared device id in AppContext is cleared before the
                                    // list is reloaded.
                                    AppContext.Deviceid = "";
                                    String FN_GetVehicleInfo = "";
                                    SoapObject ds_object = new SoapObject("http://tempuri.org/", "fn_GetVehicleInfoByAccount");
                                    // This is the same list request the fetch task sends, except
                                    // that the parameter is built as an explicit String
                                    // PropertyInfo.
                                    PropertyInfo FleetManager_UserName = new PropertyInfo();
                                    FleetManager_UserName.setType(String.class);
                                    FleetManager_UserName.setName("userName");
                                    FleetManager_UserName.setValue(Fleet_userName);
                                    ds_object.addProperty(FleetManager_UserName);
                                    SoapSerializationEnvelope ds_envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);//设置版本
                                    ds_envelope.bodyOut = ds_object;
                                    //设置是否直接调用dotNet的Web
                                    ds_envelope.dotNet = true;
                                    //获取地址url
                                    HttpTransportSE ds_ht = new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx", 40000);
                                    // ksoap2 keeps the request and response dumps on this
                                    // transport.
                                    ds_ht.debug = true;
                                    try {
                                        //请求调用
                                        ds_ht.call("http://tempuri.org/fn_GetVehicleInfoByAccount", ds_envelope);
                                    } catch (Exception exception) {
                                        // A failed refresh still returns the add result, so the
                                        // user is told the vehicle was added even though the list
                                        // was not reloaded.
                                        return addReturnAccountInfo;
                                    }
                                    if (ds_ht != null) {

                                        if (!(ds_envelope.bodyIn instanceof SoapObject)) return addReturnAccountInfo;
                                        root = (SoapObject) ds_envelope.bodyIn;//得到服务器返回的数据
                                        if (root != null) {
                                            FN_GetVehicleInfo = root.getProperty(0).toString();

                                            if (TextUtils.isEmpty(FN_GetVehicleInfo)) {
                                                return addReturnAccountInfo;
                                            }


                                            ByteArrayInputStream ds_inputStream = new ByteArrayInputStream(FN_GetVehicleInfo.getBytes());
                                            try {
                                                XmlUtil.Parse_fn_GetVehicle(vdlActivity, userid, ds_inputStream, false);
                                                // The checked flag is set only after the reload has
                                                // written the new vehicle into the provider. If the
                                                // parse throws, the update is skipped and the
                                                // exception is ignored.
                                                ContentValues values = new ContentValues();
                                                values.put(Vehicle_Info.checked, 1);
                                                vdlActivity.getContentResolver().update(Vehicle_Info.center_url, values, Vehicle_Info.vehicleno + "=?", new String[]{addReturnAccountInfo.getVehicleno()});
                                            } catch (Exception e) {
                                            }

                                        }
                                    }
                                    return addReturnAccountInfo;
                                } else {
                                    return addReturnAccountInfo;
                                }
                            } else {
                                return addReturnAccountInfo;
                            }
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reached after a parse exception, or when there was no activity or no root; the value
            // is null in those cases.
            return addReturnAccountInfo;
        }

        /**
         * A success opens a dialog that has no auto-dismiss, and the wheel stays visible until the
         * user taps Yes, which sends message 3. A rejection sends message 4, and a null result
         * sends message 5.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if(activityRef!=null&&activityRef.get()!=null){
                Vehicle_Driver_List_Activity vdlActivity=activityRef.get();
                if (o != null) {
                    AddReturnAccountInfo addReturnAccountInfo = (AddReturnAccountInfo) o;
                    if (addReturnAccountInfo != null) {
                        if (!TextUtils.isEmpty(addReturnAccountInfo.getUsertype()) && !TextUtils.isEmpty(addReturnAccountInfo.getVehicleno())) {
                            SimpleStyleDialog simpleStyleDialog = new SimpleStyleDialog(vdlActivity.mContext);
                            simpleStyleDialog.setTitle("Congratulations");
                            simpleStyleDialog.setMessage("The vehicle has been added successfully.");
                            simpleStyleDialog.setRightButton(vdlActivity.mContext.getResources().getString(R.string.text_yes), new SimpleStyleDialog.OnSimpleClickListener() {
                                @Override
                                public void onClick(SimpleStyleDialog dialog) {
                                    // The activity is looked up again at tap time through the weak
                                    // reference.
                                    activityRef.get().handler.sendEmptyMessage(3);
                                }
                            });
                            try {
                                simpleStyleDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The flag is false, so this warning stays open until it is dismissed.
                            vdlActivity.WarmDialog(vdlActivity.mContext.getResources().getString(R.string.attention_title), "lnvalid username and password. please re-enter!", false);
                            vdlActivity.handler.sendEmptyMessage(4);
                        }
                    }
                } else {
                    vdlActivity.handler.sendEmptyMessage(5);
                }

            }

        }
    }

    /**
     * Callback from the add dialog with the typed credentials. The pool is created if needed, and
     * the add task runs on it.
     */
    @Override
    public void OnAdd_Vehicle_OnSubmit(String username, String password) {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        if (this.service == null) {
            this.service = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, queue);
        }
        if (this.service != null) {
            addvehicle_asy = new AddVehicleAsy(Vehicle_Driver_List_Activity.this, username, password).executeOnExecutor(this.service);
        }
    }

    /**
     * Callback from DriverInfoDialog. It opens the edit dialog for the same account, with this
     * activity as its callback.
     */
    @Override
    public void DriverInfo_Jump(TruckDriverAccountInfo truckDriverAccountInfo) {
        new Edit_driverinfo_Dialog.Builder(mContext, this, truckDriverAccountInfo).show();
    }

    /**
     * Opens SignInMyTRUCKActivity and passes the account's vehicle number, company email,
     * password, driver name and phone as extras.
     */
    @Override
    public void EditDriverInfo_Jump(TruckDriverAccountInfo truckDriverAccountInfo) {
        Intent intent = new Intent(Vehicle_Driver_List_Activity.this, SignInMyTRUCKActivity.class);
        intent.putExtra("vehicleno", truckDriverAccountInfo.getVehicleNo());
        intent.putExtra("companyemail", truckDriverAccountInfo.getCompanyEmail());
        intent.putExtra("password", truckDriverAccountInfo.getPassword());
        intent.putExtra("driver_name", truckDriverAccountInfo.getDriverName());
        intent.putExtra("contact_number", truckDriverAccountInfo.getDriverPhone());
        startActivity(intent);
    }

    /**
     * Asks for confirmation first. The dialog receives this activity as its callback, and the
     * delete itself starts in DeleteOkVehicle.
     */
    @Override
    public void DeleteVehicleInfo(fn_Vehicle_Entity vehicle_entity) {
        new Delete_Vehicle_Warm_Dialog.Builder(mContext, this, vehicle_entity).show();
    }


    /**
     * Deletes one vehicle from the fleet on the server. It returns the service's result code, or
     * null when no code can be read. A code of "0" also clears that vehicle's stored last position
     * and reloads the vehicle list into the provider.
     */
    private static class DleteVehicleManangaAsy extends AsyncTask {
        private WeakReference<Vehicle_Driver_List_Activity> activityRef = null;
        private Context mContext = null;
        private String Fleet_userName = null;
        private String VehicleNo = null;

        public DleteVehicleManangaAsy(Vehicle_Driver_List_Activity vehicle_driver_list_activity, String fleet_userName, String vehicleno) {
            this.activityRef = new WeakReference<>(vehicle_driver_list_activity);
            mContext = this.activityRef.get();
            this.Fleet_userName = fleet_userName;
            this.VehicleNo = vehicleno;
            // The constructor runs on the caller's thread, which is the main thread in
            // DeleteOkVehicle, so showing the wheel here is allowed.
            vehicle_driver_list_activity.progresswheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            SharedPreferences sp = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
            String userid = sp.getString("userid", "");
            String FN_DeleteVehicleInfo_Code = null;
            if (this.activityRef != null && this.activityRef.get() != null) {
                Vehicle_Driver_List_Activity vdlActivity=this.activityRef.get();
                SoapObject object = new SoapObject("http://tempuri.org/", "fn_DeleteVehicleInfo");
                object.addProperty("UserName", Fleet_userName);
                object.addProperty("VehicleNo", VehicleNo);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);//设置版本
                envelope.bodyOut = object;
                //设置是否直接调用dotNet的Web
                envelope.dotNet = true;
                //获取地址url
                HttpTransportSE ht = new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx", 40000);
                try {
                    //请求调用
                    ht.call("http://tempuri.org/fn_DeleteVehicleInfo", envelope);
                } catch (Exception exception) {
                    return null;
                }

                if (!(envelope.bodyIn instanceof SoapObject)) return null;
                SoapObject so = (SoapObject) envelope.bodyIn;//得到服务器返回的数据
                SoapObject root = (SoapObject) envelope.bodyIn;
                if (root != null) {
                    FN_DeleteVehicleInfo_Code = root.getProperty(0).toString();
                    // Only the code "0" leads to local clean-up and a reload. Any other code is
                    // passed back for onPostExecute to report as a server error.
                    if (!TextUtils.isEmpty(FN_DeleteVehicleInfo_Code) && FN_DeleteVehicleInfo_Code.equals("0")) {
                        // Deletes the rows for this vehicle from the live-tracking position table,
                        // matched by vehicle number.
                        vdlActivity.getContentResolver().delete(GetLiveTracking_Final_Postion.center_url, GetLiveTracking_Final_Postion.vehicleno + "=?", new String[]{VehicleNo});

                        String FN_GetVehicleInfo = "";
                        PropertyInfo FleetManager_UserName = new PropertyInfo();
                        FleetManager_UserName.setType(String.class);
                        FleetManager_UserName.setName("userName");
                        FleetManager_UserName.setValue(Fleet_userName);

                        // Same list request as the fetch task. The reply is written into the
                        // provider so the rebuild in onPostExecute reflects the server's current
                        // list.
                        SoapObject object_data = new SoapObject("http://tempuri.org/", "fn_GetVehicleInfoByAccount");
                        object_data.addProperty(FleetManager_UserName);
                        //设置序列化请求
                        SoapSerializationEnvelope envelope_data = new SoapSerializationEnvelope(SoapEnvelope.VER12);//设置版本
                        envelope_data.bodyOut = object_data;
                        //设置是否直接调用dotNet的Web
                        envelope_data.dotNet = true;
                        //获取地址url
                        HttpTransportSE ht_data = new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx", 40000);
                        ht_data.debug = true;
                        try {
                            //请求调用
                            ht_data.call("http://tempuri.org/fn_GetVehicleInfoByAccount", envelope_data);
                        } catch (Exception exception) {
                            // A failed reload still returns "0", so the table is rebuilt from the
                            // provider as it stands.
                            return FN_DeleteVehicleInfo_Code;
                        }
                        if (ht_data != null) {
                            if (!(envelope_data.bodyIn instanceof SoapObject)) return FN_DeleteVehicleInfo_Code;
                            root = (SoapObject) envelope_data.bodyIn;//得到服务器返回的数据
                            if (root != null) {
                                FN_GetVehicleInfo = root.getProperty(0).toString();
                                if (!TextUtils.isEmpty(FN_GetVehicleInfo)) {
                                    ByteArrayInputStream inputStream = new ByteArrayInputStream(FN_GetVehicleInfo.getBytes());
                                    try {
                                        XmlUtil.Parse_fn_GetVehicle(vdlActivity, userid, inputStream, false);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Null here means the first call failed or the reply had no root; the handler reports
            // this as message 9.
            return FN_DeleteVehicleInfo_Code;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if(this.activityRef!=null&&this.activityRef.get()!=null){
                Vehicle_Driver_List_Activity vdlActivity=this.activityRef.get();
                if (o != null) {
                    // The cast holds because doInBackground returns only a String or null.
                    if (((String) o).equals("0")) {
                        if (vdlActivity.mTableDatas != null) {
                            vdlActivity. mTableDatas.clear();
                        }
                        if (vdlActivity.mLockTableView != null) {
                            vdlActivity.mLockTableView.CleanView();

                        }
                        // Here the rows are rebuilt on the main thread from the provider, using
                        // the current search filter so the filtered view is kept.
                        vdlActivity.GetVehicle_Entitys(vdlActivity.Query_Sql);
                        vdlActivity.CreateTable();
                        vdlActivity. handler.sendEmptyMessage(8);

                    } else {
                        // A non-zero code still ends with message 8. That case only cleans up,
                        // because the warning has already been shown here.
                        vdlActivity.WarmDialog(mContext.getResources().getString(R.string.attention_title), "Sorry, there is an error in the server. Please contact the server administrator !", true);
                        vdlActivity. handler.sendEmptyMessage(8);
                    }
                } else {
                    vdlActivity. handler.sendEmptyMessage(9);
                }

            }

        }
    }

    /**
     * Drops the update_software_dialog reference, then opens this app's store listing.
     */
    @Override
    public void Update_Software_Yes() {
        if(update_software_dialog!=null){
            update_software_dialog=null;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store intent is built from this app's package name.
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        // resolveActivity returns null when no installed app handles the market scheme; the intent
        // is then pointed at the web version of the listing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            // if GP is not installed, open as web page
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Declining the update only drops the update_software_dialog reference.
     */
    @Override
    public void Update_Software_No() {
        if(update_software_dialog!=null){
            update_software_dialog=null;
        }
    }


}
