/*
 * A refresh loop runs through Dsw_Handler messages on the main thread. Message 0 cancels any
 * running fetch and starts Loading_DSWDataAsy on a lazily created pool. Its completion, message 1,
 * sets the badges, rebuilds the table and posts the next 0 after refreshPeriod. Between fetches,
 * badge taps, header taps, lock toggles, typing and threshold changes go through select, which
 * stores Select_Query and Select_Args, and refresh, which runs Refresh_Data_Asy to re-read the
 * stored rows and report through message 4. Both tasks call Init_Data, which fills mTableDatas for
 * CreateTable to hand to VSW_LockTableView. CleanUp cancels the tasks, shuts the pool and clears
 * pending messages, so a later 0 starts afresh.
 */
package com.fennonex.fleetmanagamen.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.activity.MainActivity;
import com.fennonex.fleetmanagamen.application.AppContext;
import com.fennonex.fleetmanagamen.constant.Constant;
import com.fennonex.fleetmanagamen.tool.XmlUtil;
import com.fennonex.fleetmanagamen.view.FontFreeTextView;
import com.fennonex.fleetmanagamen.view.Idle_Set_Dialog;
import com.fennonex.fleetmanagamen.view.VehicleLinearLayout;
import com.fennonex.fleetmanagamen.view.VehicleRelativeThreeLayout;
import com.fennonex.fleetmanagamen.view.Vehicle_Detail_Dialog;
import com.fennonex.fleetmanagamen.view.Vehicle_Location_Dialog;
import com.pelmeria.adapter.VSW_LockColumnAdapter;
import com.pelmeria.adapter.VSW_UnLockColumnAdapter;
import com.pelmeria.dbhelper.DBConstant;
import com.pelmeria.entity.LiveTracking_Final_Postion_Entity;
import com.pelmeria.entity.fn_GetLiveTracking_Entity;
import com.pelmeria.locktableview.VSW_LockTableView;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The live status page, the live twin of Vehicle_History_Dsw_Activity: while it is shown it
 * fetches fn_GetLiveTracking for each ticked vehicle of the user, stores the records and shows
 * them as a table with a count badge per status, again every refresh_setting (2.5 min unless
 * chosen). Results come back through Dsw_Handler: 0 starts a fetch, 1 ends it, 2 is the search
 * after typing pauses 3 s, 4 ends a re-read of the stored rows (a badge, a sort, a lock, the
 * search or new thresholds).
 */
public class Dsw_Fragement extends Fragment implements View.OnClickListener, Idle_Set_Dialog.IdleSpeed_Setting_interface, VSW_LockColumnAdapter.LockRow_interface, VSW_UnLockColumnAdapter.Open_Window_Vehicle_info_interface, VSW_LockTableView.Table_Title_ClickListenter {

    private Context mContext;
    private LinearLayout mContentView;
    private VehicleLinearLayout active_layout, stop_layout, inactive_layout, wakeup_layout, reset_total_layout;
    private VehicleRelativeThreeLayout idle_min_layout, idle_one_layout, idle_tow_min_layout;
    private EditText vehicle_no_input_txt;
    private ProgressWheel progress_wheel, seach_progress_wheel;
    private FontFreeTextView speed_xt;
    private RelativeLayout option_layout;
    private Button refresh_setting_btn;
    private VSW_LockTableView mLockTableView;
    /**
     * This posts every UI update; the weak reference inside it keeps a queued timed refresh from
     * holding the fragment in memory.
     */
    private Dsw_Handler handler;
    /**
     * Created on first use by executor() and shut down and cleared in CleanUp, so tasks started
     * after CleanUp get a fresh pool.
     */
    private ExecutorService exec;
    /**
     * The running fetch and re-read, kept so a newer request can cancel the older one; each is
     * nulled when its result message arrives.
     */
    private AsyncTask loadingdswdata_asynctask, refresh_asynctask;
    /**
     * status_filter is the status digit chosen by a badge, with null meaning every status;
     * order_by_temp is the direction the next header tap flips from.
     */
    private String status_filter = null, order_by_temp = "asc";
    /**
     * The selection and arguments last built by select; every re-read uses them until select runs
     * again.
     */
    private String Select_Query = null;
    private String[] Select_Args = null;
    /**
     * Badge counts by key, replaced whole by each fetch's background work and read on the main
     * thread in message 1.
     */
    private Map<String, String> dsw_type_nums_map = new HashMap<String, String>();
    /**
     * Table rows with the header at index 0; Init_Data replaces the whole list under the
     * fragment's lock rather than editing it in place.
     */
    private ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> mTableDatas = new ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so no container's layout params are applied to the root.
        return inflater.inflate(R.layout.frag_dsw, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before listeners are set, since setOnClickListener uses them
        // directly.
        startup(view);
        setOnClickListener();
    }

    /**
     * Shown: a fetch starts. Hidden: tasks and the pending refresh stop.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // handler is null until onViewCreated, so a visibility change before the view exists
            // starts nothing.
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        } else {
            CleanUp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume starts a fetch only while the page is marked visible to the user.
        if (getUserVisibleHint() && handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping cancels everything; onResume later restarts the loop by sending message 0.
        CleanUp();
    }

    public void startup(View v) {
        // The host activity serves as the context for preferences, queries and dialogs; it is null
        // once the fragment is detached.
        mContext = getActivity();
        // Created with the views, so a handler exists only after a view does; lifecycle methods
        // check it for null.
        handler = new Dsw_Handler(this);
        mContentView = v.findViewById(R.id.contentView);
        active_layout = v.findViewById(R.id.active_layout);
        stop_layout = v.findViewById(R.id.stop_layout);
        inactive_layout = v.findViewById(R.id.inactive_layout);
        wakeup_layout = v.findViewById(R.id.wakeup_layout);
        reset_total_layout = v.findViewById(R.id.reset_total_layout);
        idle_min_layout = v.findViewById(R.id.idle_min_layout);
        idle_one_layout = v.findViewById(R.id.idle_one_layout);
        idle_tow_min_layout = v.findViewById(R.id.idle_tow_min_layout);
        vehicle_no_input_txt = v.findViewById(R.id.vehicle_no_input_txt);
        progress_wheel = v.findViewById(R.id.progress_wheel);
        seach_progress_wheel = v.findViewById(R.id.seach_progress_wheel);
        speed_xt = v.findViewById(R.id.speed_xt);
        option_layout = v.findViewById(R.id.option_layout);
        refresh_setting_btn = v.findViewById(R.id.refresh_setting_btn);
    }

    public void setOnClickListener() {
        vehicle_no_input_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke restarts the 3 s wait, so the search runs once typing pauses.
                seach_progress_wheel.setVisibility(View.VISIBLE);
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 3000);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Every badge layout and both buttons share onClick, which tells them apart by view id.
        active_layout.setOnClickListener(this);
        stop_layout.setOnClickListener(this);
        inactive_layout.setOnClickListener(this);
        wakeup_layout.setOnClickListener(this);
        reset_total_layout.setOnClickListener(this);
        idle_min_layout.setOnClickListener(this);
        idle_one_layout.setOnClickListener(this);
        idle_tow_min_layout.setOnClickListener(this);
        option_layout.setOnClickListener(this);
        refresh_setting_btn.setOnClickListener(this);
    }

    /**
     * The saved thresholds on the badges: idle indexes are zero-based minutes (0 shows "1 Min"),
     * the speed index is in tens of km/h; nothing saved shows the dialog's defaults.
     */
    public void showThresholds() {
        SharedPreferences idle_shared = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        // With nothing saved, the defaults 2, 9 and 29 show as 3 Min, 10 Min and 30 Min. A saved
        // value that is not an integer makes parseInt throw NumberFormatException.
        idle_min_layout.setThreeminvalue((Integer.parseInt(idle_shared.getString("select_idle_spinner_index", "2")) + 1) + " Min");
        idle_one_layout.setThreeminvalue((Integer.parseInt(idle_shared.getString("select_idle_one_spinner_index", "9")) + 1) + " Min");
        idle_tow_min_layout.setThreeminvalue((Integer.parseInt(idle_shared.getString("select_idle_tow_spinner_index", "29")) + 1) + " Min");
        String speed_spinner_index = idle_shared.getString("speed_spinner_index", "");
        if (!TextUtils.isEmpty(speed_spinner_index)) {
            // Example: a saved index of 6 shows 60.
            speed_xt.setText("" + Integer.parseInt(speed_spinner_index) * 10);
        } else {
            speed_xt.setText(getResources().getString(R.string.speed_default));
        }
    }

    /**
     * The refresh period chosen on the refresh settings page, in ms.
     */
    private long refreshPeriod() {
        String refresh_setting = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE).getString("refresh_setting", "");
        if ("30seconds".equals(refresh_setting)) {
            return 30000;
        } else if ("1minutes".equals(refresh_setting)) {
            return 60000;
        } else if ("2minutes".equals(refresh_setting)) {
            return 120000;
        }
        // Any other value, including none saved yet, falls to 150000 ms.
        return 150000;
    }

    /**
     * Static, so it holds no implicit fragment reference. It is created with no Looper argument in
     * startup, so it handles messages on the main thread.
     */
    private static class Dsw_Handler extends Handler {
        WeakReference<Dsw_Fragement> mFragment;

        public Dsw_Handler(Dsw_Fragement fragment) {
            mFragment = new WeakReference<Dsw_Fragement>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Dsw_Fragement f = mFragment.get();
            // Drops messages that arrive after the fragment is collected or detached, since every
            // case touches views and the context.
            if (f == null || f.getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Clears a queued timed refresh, so a lifecycle or manual 0 does not leave a
                    // second timer running alongside this fetch.
                    removeMessages(0);
                    // A fetch still in flight is cancelled; a cancelled AsyncTask does not run
                    // onPostExecute, so only the newest fetch reports message 1.
                    if (f.loadingdswdata_asynctask != null) {
                        f.loadingdswdata_asynctask.cancel(true);
                    }
                    f.showThresholds();
                    f.progress_wheel.setVisibility(View.VISIBLE);
                    // f.new binds the inner task to this fragment; it runs on the fragment's pool
                    // rather than AsyncTask's serial default executor.
                    f.loadingdswdata_asynctask = f.new Loading_DSWDataAsy().executeOnExecutor(f.executor());
                    break;
                case 1:
                    // Nulled so that a later 0 or CleanUp does not cancel a task that has already
                    // finished.
                    f.loadingdswdata_asynctask = null;
                    // The keys read here are the ones countStatus puts into the map.
                    f.active_layout.setMcount(f.dsw_type_nums_map.get("active_num"));
                    f.idle_min_layout.setMcount(f.dsw_type_nums_map.get("idle_num"));
                    f.idle_one_layout.setMcount(f.dsw_type_nums_map.get("idle_one_num"));
                    f.idle_tow_min_layout.setMcount(f.dsw_type_nums_map.get("idle_tow_num"));
                    f.stop_layout.setMcount(f.dsw_type_nums_map.get("stop_num"));
                    f.wakeup_layout.setMcount(f.dsw_type_nums_map.get("wakup_num"));
                    f.inactive_layout.setMcount(f.dsw_type_nums_map.get("inactive_num"));
                    f.reset_total_layout.setMcount(f.dsw_type_nums_map.get("reset_total_num"));
                    f.CreateTable();
                    f.progress_wheel.setVisibility(View.GONE);
                    // The next fetch is scheduled only after this one finishes, so fetches never
                    // overlap. The period is read again each time, so a new setting applies from
                    // the next cycle.
                    sendEmptyMessageDelayed(0, f.refreshPeriod());
                    break;
                case 2:
                    // Search: rebuilds the selection with the current text and badge filter, then
                    // re-reads ordered by _id.
                    f.select(f.status_filter);
                    f.refresh(DBConstant.GetLiveTracking_Final_Postion._id);
                    break;
                case 4:
                    // Clears the finished re-read; both progress wheels are hidden, whichever of
                    // them was shown.
                    f.refresh_asynctask = null;
                    f.CreateTable();
                    f.seach_progress_wheel.setVisibility(View.GONE);
                    f.progress_wheel.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    private ExecutorService executor() {
        if (exec == null) {
            // Six core threads and an unbounded queue: at most six tasks run at once and the rest
            // wait, since a ThreadPoolExecutor grows past its core size only when the queue is
            // full.
            exec = new ThreadPoolExecutor(6, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        return exec;
    }

    /**
     * The ticked vehicles of the user, sorted by order unless it is null.
     */
    static List<String> tickedDevices(Context context, String userid, String order) {
        List<String> devices = new ArrayList<String>();
        // checked=1 is fixed in the SQL and the user id is a bound argument; order goes to the
        // query as its sort clause.
        Cursor cursor = context.getContentResolver().query(DBConstant.Vehicle_Info.center_url, null,
                DBConstant.Vehicle_Info.userid + "=? and " + DBConstant.Vehicle_Info.checked + "=1", new String[]{userid}, order);
        // Returns an empty list when the query gives no cursor or no rows; the cursor is closed
        // even if reading throws.
        try {
            while (cursor != null && cursor.moveToNext()) {
                devices.add(cursor.getString(cursor.getColumnIndex(DBConstant.Vehicle_Info.deviceid)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return devices;
    }

    /**
     * One vehicle's fn_GetLiveTracking records (stored with store), null when the answer holds none.
     */
    static List<fn_GetLiveTracking_Entity> liveTracking(Context context, String deviceid, boolean store) throws Exception {
        // Builds a SOAP 1.2 request with a single property, Did, holding the device id.
        SoapObject rpc = new SoapObject("http://tempuri.org/", "fn_GetLiveTracking");
        rpc.addProperty("Did", deviceid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.bodyOut = rpc;
        // With dotNet set, ksoap2 encodes the request in the form an ASP.NET asmx service reads.
        envelope.dotNet = true;
        // The timeout is 40000 ms, and the call blocks, so this must run off the main thread;
        // network errors propagate to the caller.
        HttpTransportSE transport = new HttpTransportSE("http://fleet.example/AppWebService/Service1.asmx", 40000);
        transport.call("http://tempuri.org/fn_GetLiveTracking", envelope);
        // A SOAP fault holds no records either.
        if (!(envelope.bodyIn instanceof SoapObject)) return null;
        SoapObject response = (SoapObject) envelope.bodyIn;
        // The first property is the result's XML text, handed to XmlUtil as bytes in the platform
        // default charset together with the store flag.
        String result = response == null ? null : response.getProperty(0).toString();
        return TextUtils.isEmpty(result) ? null : XmlUtil.getfn_GetLiveTracking_Entity(context, new ByteArrayInputStream(result.getBytes()), store, false);
    }

    /**
     * The user's rows of the ticked vehicles, narrowed (with search) to the search text and,
     * unless status is null, to one status; the values go into args.
     */
    private String selection(String status, boolean search, List<String> args) {
        String userid = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE).getString("userid", "");
        List<String> devices = tickedDevices(mContext, userid, null);
        StringBuilder sql = new StringBuilder(DBConstant.GetLiveTracking_Final_Postion.userid + "=? and " + DBConstant.GetLiveTracking_Final_Postion.deviceid + " in (");
        // Arguments are appended in placeholder order: index 0 is always the user and the devices
        // follow, which Loading_DSWDataAsy relies on.
        args.add(userid);
        // Example: user u with ticked devices d1 and d2, search text ab and status 4 give user=?
        // and device in (?,?) and number LIKE ? and status=? with arguments u, d1, d2, %ab%, 4.
        for (int i = 0; i < devices.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
            args.add(devices.get(i));
        }
        sql.append(")");
        // Reads the EditText, so callers run this on the main thread: in onPreExecute, in handler
        // messages and in click callbacks.
        String vehicle_no = vehicle_no_input_txt.getText().toString();
        if (search && !TextUtils.isEmpty(vehicle_no)) {
            sql.append(" and " + DBConstant.GetLiveTracking_Final_Postion.vehicleno + " LIKE ?");
            // The text is wrapped in % on both sides, so it matches anywhere in the number; a % or
            // _ typed by the user acts as an SQL LIKE wildcard.
            args.add("%" + vehicle_no + "%");
        }
        if (status != null) {
            sql.append(" and " + DBConstant.GetLiveTracking_Final_Postion.status + "=?");
            args.add(status);
        }
        return sql.toString();
    }

    /** Keeps the selection the badges, sorting and locking re-read with. */
    private void select(String status) {
        List<String> args = new ArrayList<String>();
        Select_Query = selection(status, true, args);
        Select_Args = args.toArray(new String[0]);
    }

    private void refresh(String orderby_sql) {
        // Only the newest re-read reports message 4; the earlier one is cancelled and skips
        // onPostExecute.
        if (refresh_asynctask != null) {
            refresh_asynctask.cancel(true);
        }
        // The task receives the current query string and array references, so a later select,
        // which assigns new ones, does not change a running re-read.
        refresh_asynctask = new Refresh_Data_Asy(Select_Query, Select_Args, orderby_sql).executeOnExecutor(executor());
    }

    /**
     * Fetches and stores every ticked vehicle's latest record, then reads the table and counts
     * the badges (over the ticked vehicles, the search text left out).
     */
    private class Loading_DSWDataAsy extends AsyncTask<Object, Object, Object> {
        private String count_sql;
        private List<String> count_args = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work; both selections are built here
            // because selection reads the EditText.
            status_filter = null;
            // The table selection keeps the search text while the badge filter resets, so after a
            // fetch the table is still narrowed by the search.
            select(null);
            count_sql = selection(null, false, count_args);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // count_args holds the user and then the ticked vehicles.
            for (String deviceid : count_args.subList(1, count_args.size())) {
                // Checked before each vehicle, so a cancel takes effect at the next vehicle at the
                // latest.
                if (isCancelled()) {
                    return null;
                }
                try {
                    // Vehicles are fetched one after another on this task's thread. The returned
                    // list is ignored here; only the rows stored by this call are read afterwards.
                    liveTracking(mContext, deviceid, true);
                } catch (Exception e) {
                    // A vehicle that cannot be fetched keeps its stored row.
                }
            }
            // Read after all the stores, so the table reflects this round; rows are sorted by
            // vehicle number, with locked rows first.
            Init_Data(Select_Query, Select_Args, DBConstant.GetLiveTracking_Final_Postion.vehicleno);
            // Assigned on the pool thread and read by message 1, which is sent only from
            // onPostExecute.
            dsw_type_nums_map = countStatus(mContext, count_sql, count_args.toArray(new String[0]));
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Not reached when the task is cancelled, so a cancelled fetch never schedules the
            // next refresh; the 0 that cancelled it starts its own cycle.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * The badge counts of the stored rows a selection gives: status 0 active, 1 idle, 2 and 3 idle
     * past the first and second threshold, 4 stopped, 5 woken up, 6 inactive; the total counts
     * every row.
     */
    private static Map<String, String> countStatus(Context context, String selection, String[] args) {
        int[] counts = new int[7];
        int total = 0;
        // No sort order is passed; the rows are only counted.
        Cursor cursor = context.getContentResolver().query(DBConstant.GetLiveTracking_Final_Postion.center_url, null, selection, args, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                total++;
                String status = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.status));
                // A null, empty or out-of-range status counts toward the total but toward no
                // badge. Example: statuses 0, 4 and 9 give active 1, stopped 1 and total 3.
                if (!TextUtils.isEmpty(status) && status.matches("[0-6]")) {
                    counts[Integer.parseInt(status)]++;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Map<String, String> nums = new HashMap<String, String>();
        nums.put("active_num", counts[0] + "");
        nums.put("idle_num", counts[1] + "");
        nums.put("idle_one_num", counts[2] + "");
        nums.put("idle_tow_num", counts[3] + "");
        nums.put("stop_num", counts[4] + "");
        nums.put("wakup_num", counts[5] + "");
        nums.put("inactive_num", counts[6] + "");
        nums.put("reset_total_num", total + "");
        return nums;
    }

    /**
     * Re-reads the stored rows with a fixed selection and order, making no network call, then
     * reports through message 4.
     */
    private class Refresh_Data_Asy extends AsyncTask<Object, Object, Object> {
        private String TmpSql;
        private String[] TmpArgs;
        private String orderby_sql;

        public Refresh_Data_Asy(String TmpSql, String[] TmpArgs, String orderby_sql) {
            this.TmpSql = TmpSql;
            this.TmpArgs = TmpArgs;
            this.orderby_sql = orderby_sql;
        }

        @Override
        protected Object doInBackground(Object... params) {
            Init_Data(TmpSql, TmpArgs, orderby_sql);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Rebuilds mTableDatas from the stored rows, locked rows first: row 0 the header ("topicname",
     * then Constant.FirstColumn), then per row its position (carrying the lock), vehicle number,
     * status icon (with "&" and the idle time when idling), ignition, engine code (1 on, 2 on with
     * the power cut, 3 off, 4 off with the power cut), time (MM/dd HH:mm), speed, fuel and next
     * service date, empty values left out.
     */
    public void Init_Data(String SelectSql, String[] SelectArgs, String orderby_sql) {
        // Synchronized on the fragment, so a fetch and a re-read on different pool threads build
        // one list at a time; whichever finishes last sets mTableDatas.
        synchronized (this) {
            ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> datas = new ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>>();
            ArrayList<LiveTracking_Final_Postion_Entity> head = new ArrayList<LiveTracking_Final_Postion_Entity>();
            // Header cells get data_type 0, the row position cell gets 1 and data cells get 2;
            // header cells carry their column index as current_id.
            head.add(addCell("topicname", 0, "topicname", 0));
            for (int i = 0; i < Constant.FirstColumn.length; i++) {
                head.add(addCell(Constant.FirstColumn[i], i, Constant.FirstColumn[i], 0));
            }
            datas.add(head);
            int count = 0;
            // lock_row desc puts locked rows (1) above unlocked ones (0) before the caller's order
            // applies.
            Cursor cursor = mContext.getContentResolver().query(DBConstant.GetLiveTracking_Final_Postion.center_url, null, SelectSql, SelectArgs,
                    DBConstant.GetLiveTracking_Final_Postion.lock_row + " desc ," + orderby_sql);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    // The shown position counts from 1 in display order; the stored _id goes into
                    // current_id instead.
                    count++;
                    int current_id = cursor.getInt(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion._id));
                    ArrayList<LiveTracking_Final_Postion_Entity> line = new ArrayList<LiveTracking_Final_Postion_Entity>();
                    LiveTracking_Final_Postion_Entity n_count = addCell(count + "", current_id, null, 1);
                    // Only the position cell carries the lock flag, so the lock belongs to the
                    // first column.
                    n_count.setLock_row(cursor.getInt(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.lock_row)));
                    line.add(n_count);
                    addCell(line, cursor, DBConstant.GetLiveTracking_Final_Postion.vehicleno, null, current_id);
                    String icon = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.dsw_profilePhoto));
                    String idleTime = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.idleTime));
                    // Example: icon X with idle time 12:30 becomes X&12:30, while 0, 0:00 or an
                    // empty time leaves X.
                    if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(idleTime) && !idleTime.equals("0") && !idleTime.equals("0:00")) {
                        icon = icon + "&" + idleTime;
                    }
                    // If dsw_profilePhoto is null, icon is null and addCell reads the profilePhoto
                    // column instead; an empty icon drops the cell.
                    addCell(line, cursor, DBConstant.GetLiveTracking_Final_Postion.profilePhoto, icon, current_id);
                    addCell(line, cursor, DBConstant.GetLiveTracking_Final_Postion.ignition, null, current_id);
                    String engine = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.engine));
                    if (!TextUtils.isEmpty(engine)) {
                        boolean cut = "false".equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.power)));
                        // Example: engine true with power false gives 2, and engine false with
                        // power true gives 3. Any engine text other than true counts as off, and
                        // any power text other than false counts as not cut.
                        String code = engine.equalsIgnoreCase("true") ? (cut ? "2" : "1") : (cut ? "4" : "3");
                        addCell(line, cursor, DBConstant.GetLiveTracking_Final_Postion.engine, code, current_id);
                    }
                    String gpsdatetime = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.gpsdatetime));
                    try {
                        // A null or unparseable time throws into the empty catch and keeps the
                        // stored text.
                        Date tmpData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(gpsdatetime);
                        gpsdatetime = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(tmpData);
                    } catch (Exception e) {
                    }
                    addCell(line, cursor, DBConstant.GetLiveTracking_Final_Postion.gpsdatetime, gpsdatetime, current_id);
                    addCell(line, cursor, DBConstant.GetLiveTracking_Final_Postion.speed, cursor.getInt(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.speed)) + "", current_id);
                    Float tf = cursor.getFloat(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.fuel));
                    // Whole fuel values drop the fraction: 12.0 shows as 12, while 12.5 stays
                    // 12.5.
                    addCell(line, cursor, DBConstant.GetLiveTracking_Final_Postion.fuel, tf.intValue() - tf.floatValue() == 0 ? tf.intValue() + "" : tf + "", current_id);
                    addCell(line, cursor, DBConstant.GetLiveTracking_Final_Postion.nextMaintenanceDate, null, current_id);
                    datas.add(line);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Assigned only once the list is complete, so CreateTable never sees a half-built
            // list.
            mTableDatas = datas;
        }
    }

    /**
     * Builds one cell; current_id is the stored _id for body cells and the column index for header
     * cells.
     */
    public LiveTracking_Final_Postion_Entity addCell(String value, int current_id, String column, int data_type) {
        LiveTracking_Final_Postion_Entity result = new LiveTracking_Final_Postion_Entity();
        result.setData_type(data_type);
        result.setValue(value);
        result.setCurrent_id(current_id);
        result.setColumn(column);
        return result;
    }

    /** Adds the column's cell (value, or the stored text when null) unless it is empty. */
    private void addCell(ArrayList<LiveTracking_Final_Postion_Entity> line, Cursor cursor, String column, String value, int current_id) {
        if (value == null) {
            value = cursor.getString(cursor.getColumnIndex(column));
        }
        if (!TextUtils.isEmpty(value)) {
            line.add(addCell(value, current_id, column, 2));
        }
    }

    public void CreateTable() {
        // The old table view is cleared first, so every call redraws from scratch.
        if (mLockTableView != null) {
            mLockTableView.CleanView();
            mLockTableView = null;
        }
        // A detached fragment cannot read its resources, so it draws nothing; after Init_Data the
        // list always holds at least the header row.
        if (mTableDatas == null || mTableDatas.size() == 0 || getActivity() == null) {
            return;
        }
        DisplayMetrics metric = getResources().getDisplayMetrics();
        // Orientation is judged from the current pixel sizes; landscape widens columns and lowers
        // rows.
        boolean is_landscape = metric.widthPixels > metric.heightPixels;
        int MinColumnWidth = 30, MaxColumnWidth = 180, MaxRowHeight = 90, MinRowHeight = 65;
        if (is_landscape) {
            MinColumnWidth = 80;
            MaxColumnWidth = 200;
            MinRowHeight = 50;
            MaxRowHeight = 80;
        }
        mLockTableView = new VSW_LockTableView(mContext, mContentView, mTableDatas, this, this, this, is_landscape);
        mLockTableView.setLockFristColumn(true)
                .setLockFristRow(true)
                .setMaxColumnWidth(MaxColumnWidth)
                .setMinColumnWidth(MinColumnWidth)
                .setMinRowHeight(MinRowHeight)
                .setMaxRowHeight(MaxRowHeight)
                .setTextViewSize(12)
                .setFristRowBackGroudColor(me.codeboy.android.aligntextview.R.color.blue_column)
                .setTableHeadTextColor(me.codeboy.android.aligntextview.R.color.link_color)
                .setTableContentTextColor(me.codeboy.android.aligntextview.R.color.black)
                .setNullableString("N/A")
                .setOnItemClickListenter(new VSW_LockTableView.OnItemClickListenter() {
                    @Override
                    public void onItemClick(View view, int position) {
                        showDetail(mTableDatas.get(position).get(0));
                    }
                })
                .setOnItemSeletor(com.pelmeria.locktableview.R.color.dashline_color)
                .show();
        // Pull to refresh and load more are off; the table changes only through the timer and the
        // re-reads.
        mLockTableView.getTableScrollView().setPullRefreshEnabled(false);
        mLockTableView.getTableScrollView().setLoadingMoreEnabled(false);
    }

    /**
     * The stored row behind a table cell, read by _id and the current user: deviceid, vehicleno,
     * gpsdatetime; null when it is gone.
     */
    private String[] storedRow(LiveTracking_Final_Postion_Entity entity) {
        String userid = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE).getString("userid", "");
        // Matching the current user as well as _id gives null for a row that belongs to another
        // user or no longer exists.
        Cursor cursor = mContext.getContentResolver().query(DBConstant.GetLiveTracking_Final_Postion.center_url, null,
                DBConstant.GetLiveTracking_Final_Postion._id + "=? and " + DBConstant.GetLiveTracking_Final_Postion.userid + "=?",
                new String[]{entity.getCurrent_id() + "", userid}, null);
        try {
            if (cursor != null && cursor.moveToNext()) {
                return new String[]{cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.deviceid)),
                        cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.vehicleno)),
                        cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.gpsdatetime))};
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** A row's details: Vehicle_Detail_Dialog of its vehicle. */
    private void showDetail(LiveTracking_Final_Postion_Entity entity) {
        String[] row = storedRow(entity);
        if (row != null) {
            new Vehicle_Detail_Dialog.Builder(mContext, row[0], row[1], false, entity, getActivity()).cancelable(true, true).show();
        }
    }

    /** The vehicle number link: that vehicle's Dashboard page. */
    @Override
    public void Open_Window_Click(LiveTracking_Final_Postion_Entity entity) {
        String[] row = storedRow(entity);
        if (row != null) {
            // Sets the shared AppContext.Deviceid before MainActivity switches to the Dashboard
            // page.
            AppContext.Deviceid = row[0];
            ((MainActivity) getActivity()).showDashboardPage();
        }
    }

    /** The time cell: the address list of the ticked vehicles (this one first), live mode; a row's map button opens it on the map. */
    @Override
    public void Open_Date_Window_Click(LiveTracking_Final_Postion_Entity entity) {
        String[] row = storedRow(entity);
        if (row != null) {
            new Vehicle_Location_Dialog.Builder(mContext, row[0], row[1], "").cancelable(true, true).show();
        }
    }

    /** A lock icon: stores the new lock state and re-reads, locked rows first. */
    @Override
    public void lockrow(int current_id, int lock_type) {
        ContentValues lock_values = new ContentValues();
        // Stores 1 when the reported icon is the lock selector and 0 otherwise; the update matches
        // on _id alone.
        lock_values.put(DBConstant.GetLiveTracking_Final_Postion.lock_row, lock_type == com.pelmeria.locktableview.R.drawable.selector_btn_check_lock ? 1 : 0);
        mContext.getContentResolver().update(DBConstant.GetLiveTracking_Final_Postion.center_url, lock_values,
                DBConstant.GetLiveTracking_Final_Postion._id + "=?", new String[]{current_id + ""});
        // The re-read is ordered by _id, so an earlier header sort is not kept.
        refresh(DBConstant.GetLiveTracking_Final_Postion._id);
    }

    /** A header tap sorts by its column, flipping the direction each time. */
    @Override
    public void table_title_click(int index) {
        String[] columns = {DBConstant.GetLiveTracking_Final_Postion.vehicleno, DBConstant.GetLiveTracking_Final_Postion.status,
                DBConstant.GetLiveTracking_Final_Postion.ignition, DBConstant.GetLiveTracking_Final_Postion.engine,
                DBConstant.GetLiveTracking_Final_Postion.gpsdatetime, DBConstant.GetLiveTracking_Final_Postion.speed,
                DBConstant.GetLiveTracking_Final_Postion.fuel};
        // The direction flips before the range check. Example: the first tap on index 0 sorts by
        // vehicle number desc, since order_by_temp starts as asc.
        order_by_temp = order_by_temp.equals("asc") ? "desc" : "asc";
        // An index outside 0..6 changes no order and starts no re-read.
        if (index >= 0 && index < columns.length) {
            refresh(columns[index] + " " + order_by_temp);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.option_layout) {
            // The open dialog is kept in a static MainActivity field, so a second tap opens no
            // second dialog; the field is cleared in OnIdleClick and IdleSpeed_Dismss.
            if (MainActivity.idle_set_dialog == null) {
                MainActivity.idle_set_dialog = new Idle_Set_Dialog.Builder(mContext, this).show();
            }
            return;
        } else if (id == R.id.refresh_setting_btn) {
            ((MainActivity) getActivity()).showRefreshPage();
            return;
        }
        // Clearing focus keeps the text, so the search still narrows the badge view through
        // select.
        vehicle_no_input_txt.clearFocus();
        // reset_total_layout matches no case and leaves the filter null, which shows every status.
        status_filter = null;
        if (id == R.id.active_layout) {
            status_filter = "0";
        } else if (id == R.id.idle_min_layout) {
            status_filter = "1";
        } else if (id == R.id.idle_one_layout) {
            status_filter = "2";
        } else if (id == R.id.idle_tow_min_layout) {
            status_filter = "3";
        } else if (id == R.id.stop_layout) {
            status_filter = "4";
        } else if (id == R.id.wakeup_layout) {
            status_filter = "5";
        } else if (id == R.id.inactive_layout) {
            status_filter = "6";
        }
        select(status_filter);
        refresh(DBConstant.GetLiveTracking_Final_Postion._id);
    }

    /** New thresholds: the badges relabelled and the table redrawn with the new speed limit. */
    @Override
    public void OnIdleClick(String com_time, String one, String tow_min, String com_speed) {
        // Clearing the field lets the options button open the dialog again; showThresholds then
        // reads the new values back from preferences.
        MainActivity.idle_set_dialog = null;
        showThresholds();
        // Re-reads with the current selection, ordered by _id.
        refresh(DBConstant.GetLiveTracking_Final_Postion._id);
    }

    @Override
    public void IdleSpeed_Dismss() {
        MainActivity.idle_set_dialog = null;
    }

    /**
     * Stops the fetch, the re-reads, the pending refresh and search, and the executor.
     */
    public void CleanUp() {
        if (loadingdswdata_asynctask != null) {
            loadingdswdata_asynctask.cancel(true);
            loadingdswdata_asynctask = null;
        }
        if (refresh_asynctask != null) {
            refresh_asynctask.cancel(true);
            refresh_asynctask = null;
        }
        if (exec != null) {
            // shutdownNow interrupts running tasks and drops queued ones; clearing exec makes
            // executor() build a new pool next time.
            exec.shutdownNow();
            exec = null;
        }
        if (handler != null) {
            // A null token removes every pending message and callback, including the timed refresh
            // and a pending search.
            handler.removeCallbacksAndMessages(null);
        }
        if (progress_wheel != null) {
            progress_wheel.setVisibility(View.GONE);
        }
    }
}
