/*
 * Lets the user pick one vehicle from a searchable list and a begin and end time, then opens the
 * trajectory playback screen for that vehicle and range. The list is loaded off the main thread.
 * Message 0 to History_Handler, sent on resume and on every change of the plate search text,
 * cancels the previous History_Asy and runs a new one on a lazily built executor. That load
 * queries the vehicle content provider and posts its rows back as message 1 for the adapter. The
 * selection lives in device_id and vehicle_no: the adapter callback CheckedVehicle_Box and the
 * load's preselection write it, and submit reads it. Hiding or stopping the fragment cancels the
 * load, shuts the executor down and drops pending handler messages, and the next resume rebuilds
 * the executor.
 */
package com.fennonex.fleetmanagamen.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.lzt.replacefonts.view.global.Font_Utils;
import com.pelmeria.dbhelper.DBConstant;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.activity.Vehicle_History_Play_Trajectory_Activity;
import com.fennonex.fleetmanagamen.adapter.Only_Fuel_Price_Select_Vehicle_BaseAdapter;
import com.fennonex.fleetmanagamen.application.AppContext;
import com.fennonex.fleetmanagamen.bean.Vehicle_Info_Entity;
import com.fennonex.fleetmanagamen.tool.DateUtil;
import com.fennonex.fleetmanagamen.view.DateTimePickDialogUtil;
import com.fennonex.fleetmanagamen.view.FontFreeTextView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Acts as click listener for the date fields and submit button, and as the adapter's callback, so
 * a tapped row becomes the selected vehicle.
 */
public class History_Fragment extends Fragment implements View.OnClickListener, Only_Fuel_Price_Select_Vehicle_BaseAdapter.CheckedVehicle_interface {

    private static final String TAG = "History_Fragment";
    private Context mContext;
    private FontFreeTextView begin_date_txt, begin_date_value_txt,
            end_date_txt, end_date_value_txt;// 开始时间,结束时间
    private Button submit_btn;// 提交按钮

    /**
     * Parsed from the two date fields only when submit is pressed; before that both are null.
     */
    private Date begin_date, end_date;

    private ListView vehicle_list;// 车辆列表
    /**
     * Replaced wholesale by each finished load (message 1); positions passed to CheckedVehicle_Box
     * index into this list.
     */
    private ArrayList<Vehicle_Info_Entity> vehicle_info_entities = new ArrayList<Vehicle_Info_Entity>();
    private Only_Fuel_Price_Select_Vehicle_BaseAdapter vehicle_adapter;

    private EditText vehicle_number_edit_txt;// 车辆输入框

    /**
     * Empty until the search field first changes; while empty, the load falls back to a query on
     * the user id alone.
     */
    private StringBuffer option_select = new StringBuffer();// 搜索条件
    // The user id bound to the ? of option_select.
    private String[] option_args = null;

    private SimpleStyleDialog simple_stype_diaog;

    /**
     * Together with vehicle_no, the current selection; submit refuses to proceed while both are
     * empty.
     */
    private String device_id;// 车辆id
    private String vehicle_no;// 车牌号

    private static final String STATE_TEXTVIEW = "STATE_TEXTVIEW";
    private static final String TAG_DATETIME_FRAGMENT = "TAG_DATETIME_FRAGMENT";

    /**
     * Created on the first load request and set back to null after shutdownNow, so the next
     * request builds a fresh pool.
     */
    private ExecutorService exec;
    private History_Handler handler = null;

    /**
     * The latest load; cancelled before a new one starts and cleared once its rows are delivered.
     */
    private AsyncTask history_asy = null;

    protected boolean isVisible;

    @Override
    public void CheckedVehicle_Box(int position) {
        vehicle_info_entities.get(position).setChecked(1);
        device_id = vehicle_info_entities.get(position).getDeviceid();
        vehicle_no = vehicle_info_entities.get(position).getVehicleno();

        if (vehicle_adapter != null) {
            vehicle_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, the same teardown as onStop runs: the load in flight is cancelled, the
        // executor stopped, and every queued message and posted runnable removed, including a
        // pending warning dismissal.
        if (getUserVisibleHint()) {
            isVisible = true;
        } else { // not visiable
            isVisible = false;
            if (history_asy != null) {
                history_asy.cancel(true);
                history_asy = null;
            }
            if (exec != null) {
                exec.shutdownNow();
                exec = null;
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.frag_history_layout, null);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A task cancelled here never reaches onPostExecute, so no message 1 follows the stop; the
        // handler itself is kept for onResume.
        if (history_asy != null) {
            history_asy.cancel(true);
            history_asy = null;
        }
        if (exec != null) {
            exec.shutdownNow();
            exec = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // handler is created in startup during onViewCreated, so each resume after the view exists
        // triggers a fresh load (message 0), which also rebuilds an executor that onStop shut
        // down.
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startup(view);
        setOnClickListener();

    }


    public void startup(View view) {
        // The selection is reset on every view creation, which lets the next load preselect
        // AppContext.Deviceid again.
        device_id = null;
        vehicle_no = null;

        mContext = getActivity();
        // Built with the activity as its weakly held context; messages arriving after that context
        // is collected are ignored.
        handler = new History_Handler(mContext);
        begin_date_value_txt = (FontFreeTextView) view
                .findViewById(R.id.begin_date_value_txt);
        begin_date_txt = (FontFreeTextView) view
                .findViewById(R.id.begin_date_txt);
        end_date_txt = (FontFreeTextView) view.findViewById(R.id.end_date_txt);
        end_date_value_txt = (FontFreeTextView) view
                .findViewById(R.id.end_date_value_txt);

        vehicle_list = (ListView) view.findViewById(R.id.vehicle_list);

        vehicle_number_edit_txt = (EditText) view
                .findViewById(R.id.vehicle_number_edit_txt);
        Typeface mTypeface = Font_Utils.getTypeface("fonts/rajdhani_reg.ttf");
        vehicle_number_edit_txt.setTypeface(mTypeface);

        submit_btn = (Button) view.findViewById(R.id.submit_btn);
        vehicle_number_edit_txt.clearFocus();
        vehicle_number_edit_txt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Read on each keystroke, so the filter always uses the currently stored user id;
                // an absent id yields an empty argument.
                SharedPreferences mSharedPreferences = mContext
                        .getSharedPreferences("myfleet", Context.MODE_PRIVATE);
                String user_ids = mSharedPreferences.getString("userid", "");
                String keyword = s.toString();
                // Set before option_select is rebuilt, as a load may read both.
                option_args = new String[]{user_ids};
                // Non-empty text gives a contains-match: typing AB appends LIKE '%AB%' after the
                // user-id condition, and O'K becomes '%O''K%'.
                if (!TextUtils.isEmpty(keyword)) {
                    if (option_select != null) {
                        option_select.delete(0, option_select.length());
                    }
                    // quotes are doubled so the keyword stays inside the SQL literal
                    option_select.append(DBConstant.Vehicle_Info.userid + "=?"
                            + " and " + DBConstant.Vehicle_Info.vehicleno
                            + " LIKE '%" + keyword.replace("'", "''") + "%'");

                } else {
                    if (option_select != null) {
                        option_select.delete(0, option_select.length());
                    }
                    // Empty text resets the filter to all of the user's vehicles.
                    option_select.append(DBConstant.Vehicle_Info.userid + "=?");
                }
                // Every change restarts the load; the handler cancels any load still running
                // first.
                handler.sendEmptyMessage(0);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // In this pattern only yyyy, MM and dd are fields; the digits and colon are literal, so
        // the fields start at today 00:00 and today 23:59.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd 00:00",
                Locale.getDefault());
        begin_date_value_txt.setText(format.format(new Date()));
        format = new SimpleDateFormat("yyyy/MM/dd 23:59", Locale.getDefault());
        end_date_value_txt.setText(format.format(new Date()));
    }

    /**
     * 弹出日期时间选择器
     */
    private void showDateTimePickerDialog(TextView showtxtView) {

        // The field text is expected in yyyy/MM/dd HH:mm; a parse failure is only printed and no
        // picker opens.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        try {
            Date defaultDate = dateFormat.parse(showtxtView.getText().toString());

            // The same instant is re-rendered in the year-month-day pattern that the picker util
            // takes as its initial string.
            dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            String sydefaultDate = dateFormat.format(defaultDate);
            try {
                // The Date passed to dateTimePickDialog is parsed from a fixed literal, not from
                // the field; the field's own value reaches the picker only through sydefaultDate.
                defaultDate = dateFormat.parse("2010年1月1日 16:11");
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        getActivity(), sydefaultDate);
                dateTimePicKDialog.dateTimePickDialog(showtxtView, defaultDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }

    public void setOnClickListener() {
        // Label and value of each date open the same picker for that value.
        begin_date_txt.setOnClickListener(this);
        begin_date_value_txt.setOnClickListener(this);
        end_date_txt.setOnClickListener(this);
        end_date_value_txt.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }


    public void WarmDialog(String messgae) {
        // Only one warning is kept: the previous dialog is dismissed first, and failures while
        // dismissing or showing are swallowed.
        if (simple_stype_diaog != null) {
            try {
                simple_stype_diaog.dismiss();
                simple_stype_diaog = null;
            } catch (Exception e) {
            }
        }
        simple_stype_diaog = new SimpleStyleDialog(mContext)
                .setTitle(mContext.getResources().getString(R.string.txt_Warning))
                .setMessage(messgae);
        try {
            simple_stype_diaog.show();
        } catch (Exception e) {
        }
        // The warning closes itself after 3 × 1000 ms = 3 seconds; a newer one keeps its own time.
        final SimpleStyleDialog shown = simple_stype_diaog;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                shown.dismiss();
                handler.removeCallbacks(this);
            }
        }, 3 * 1000);

    }

    @Override
    public void onClick(View v) {
        // Both the picker text and submit use yyyy/MM/dd HH:mm.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm",
                Locale.getDefault());
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                "myfleet", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        switch (v.getId()) {
            case R.id.begin_date_txt:// 开始时间
            case R.id.begin_date_value_txt:
                showDateTimePickerDialog(begin_date_value_txt);
                break;
            case R.id.end_date_txt:
            case R.id.end_date_value_txt:
                showDateTimePickerDialog(end_date_value_txt);
                break;

            case R.id.submit_btn:
                // Seconds are appended, :00 to the begin and :59 to the end, so a range inside a
                // single minute still compares as begin before end.
                String begin_dates = begin_date_value_txt.getText().toString()
                        + ":00";
                String end_dates = end_date_value_txt.getText().toString()
                        + ":59";

                // 判断开始时间不能大于结束时间
                if (!TextUtils.isEmpty(begin_dates)
                        && !TextUtils.isEmpty(end_dates)) {
                    // A plain string comparison works because every part is zero-padded and
                    // ordered from year to second; for example, begin 10:30:00 against end
                    // 09:15:59 on the same day compares as later and is rejected.
                    if (begin_dates.compareTo(end_dates) >= 0) {
                        WarmDialog(mContext
                                .getString(R.string.start_time_not_later_than_the_end_of_time_txt));
                        return;
                    }
                }
                // Only the first element of DateUtil's difference array is checked; any value
                // above 1 is refused.
                Long diff_dates = DateUtil.getTimeDifference(begin_dates,
                        end_dates)[0];

                if (diff_dates > 1) {
                    WarmDialog(mContext
                            .getString(R.string.time_query_not_be_more_than_one_txt));
                    return;
                }

                // Either the device id or the plate must be set; with a plate alone, device_id is
                // sent as an empty string.
                if (TextUtils.isEmpty(device_id)
                        && TextUtils.isEmpty(vehicle_no)) {
                    WarmDialog("Please select vehicle!");
                    return;
                }

                // Rows at the final-position URI are deleted, with no selection, before playback
                // starts.
                mContext.getContentResolver()
                        .delete(DBConstant.GetHistory_LiveTracking_Final_Postion.center_url,
                                null, null);
                if (TextUtils.isEmpty(device_id)) {
                    device_id = "";
                }
                // commit writes synchronously, so the cleared map_type is stored before the
                // activity starts.
                mEditor.putString("map_type", "");
                mEditor.commit();
                try {
                    // parse(String) stops once the pattern is matched, so the appended seconds are
                    // ignored and both instants fall on whole minutes; a failed parse is only
                    // printed and leaves the previous value.
                    begin_date = dateFormat.parse(begin_dates);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    end_date = dateFormat.parse(end_dates);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Local time with the zone's offset at that instant, e.g. "+08:00" ("Z" at zero).
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssXXX");
                // Seconds print as 00 for both strings, since the parsed dates carry none.
                begin_dates = format.format(begin_date);
                end_dates = format.format(end_date);

                // The playback screen gets the selection and the two offset-formatted times as the
                // extras deviceid, vehicleno, begin_time and end_time.
                Intent mIntent = new Intent();
                mIntent.putExtra("deviceid", device_id);
                mIntent.putExtra("vehicleno", vehicle_no);
                mIntent.putExtra("begin_time", begin_dates);
                mIntent.putExtra("end_time", end_dates);
                mIntent.setClass(mContext,
                        Vehicle_History_Play_Trajectory_Activity.class);
                startActivity(mIntent);

                break;
        }

    }

    /**
     * One vehicle-list load: reads the user's vehicles off the main thread and hands them to the
     * handler, with each instance owning its own list.
     */
    private class History_Asy extends AsyncTask<Object, Object, Object> {
        // Filled here and handed to the adapter through message 1, so a load never changes the
        // list shown.
        private final ArrayList<Vehicle_Info_Entity> entities = new ArrayList<Vehicle_Info_Entity>();

        @Override
        protected Object doInBackground(Object... params) {
            SharedPreferences mSharedPreferences = mContext
                    .getSharedPreferences("myfleet", Context.MODE_PRIVATE);

            // With no stored user id, no query runs and the load delivers an empty list.
            String user_ids = mSharedPreferences.getString("userid", "");

            Cursor cursor = null;
            try {
                if (!TextUtils.isEmpty(user_ids)) {

                    // Both branches sort by plate; the second serves the state before the search
                    // field has ever changed.
                    if (!TextUtils.isEmpty(option_select.toString())) {

                        cursor = mContext.getContentResolver().query(
                                DBConstant.Vehicle_Info.center_url, null,
                                option_select.toString(), option_args,
                                DBConstant.Vehicle_Info.vehicleno);

                    } else {
                        cursor = mContext.getContentResolver().query(
                                DBConstant.Vehicle_Info.center_url, null,
                                DBConstant.Vehicle_Info.userid + "=?",
                                new String[]{user_ids},
                                DBConstant.Vehicle_Info.vehicleno);
                    }
                }
                if (entities != null) {
                    entities.clear();
                }
                // The loop ends at the cursor's end, or at once when the cursor is null or has no
                // rows.
                while (cursor != null && cursor.getCount() > 0
                        && cursor.moveToNext()) {
                    String vehicleno = cursor
                            .getString(cursor
                                    .getColumnIndex(DBConstant.Vehicle_Info.vehicleno));
                    String deviceid = cursor
                            .getString(cursor
                                    .getColumnIndex(DBConstant.Vehicle_Info.deviceid));
                    Vehicle_Info_Entity vehicle_info_entity = new Vehicle_Info_Entity();
                    // If nothing is selected yet, the row whose device id equals
                    // AppContext.Deviceid is preselected and becomes the selection; this writes
                    // the fragment's fields from the worker thread.
                    if (!TextUtils.isEmpty(AppContext.Deviceid)
                            && AppContext.Deviceid.equals(deviceid)
                            && TextUtils.isEmpty(vehicle_no)
                            && TextUtils.isEmpty(device_id)) {
                        vehicle_no = vehicleno;
                        device_id = deviceid;
                        vehicle_info_entity.setChecked(1);
                    } else if (!TextUtils.isEmpty(device_id)
                            && device_id.equals(deviceid)) {
                        vehicle_info_entity.setChecked(1);
                        vehicle_info_entity.setChecked(1);
                    } else {
                        vehicle_info_entity.setChecked(0);
                    }
                    vehicle_info_entity.setVehicleno(vehicleno);
                    vehicle_info_entity.setDeviceid(deviceid);
                    vehicle_info_entity.setUserid(user_ids);
                    entities.add(vehicle_info_entity);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (handler != null) {
                handler.obtainMessage(1, entities).sendToTarget();
            }

        }

    }

    /**
     * Runs on the main thread: message 0 starts a load, and message 1 installs a finished load's
     * rows.
     */
    private class History_Handler extends Handler {

        WeakReference<Context> weakReference;

        public History_Handler(Context mContext) {
            weakReference = new WeakReference<Context>(mContext);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored once the weakly held activity has been collected.
            if (weakReference != null && weakReference.get() != null) {
                switch (msg.what) {
                    case 0:

                        if (history_asy != null) {
                            history_asy.cancel(true);
                            history_asy = null;
                        }
                        // With an unbounded queue, the pool never grows past its 6 core threads;
                        // extra tasks wait in the queue.
                        LinkedBlockingQueue<Runnable> mSeriaQueue = new LinkedBlockingQueue<Runnable>(
                                Integer.MAX_VALUE);
                        if (exec == null) {
                            exec = new ThreadPoolExecutor(6,
                                    Integer.MAX_VALUE, 60L,
                                    TimeUnit.SECONDS, mSeriaQueue);
                        }
                        // executeOnExecutor runs the task on this pool instead of AsyncTask's
                        // default serial executor.
                        history_asy = new History_Asy().executeOnExecutor(exec);
                        break;
                    case 1:

                        // The adapter is built once and then only given the refreshed list, the
                        // new list of the finished load.
                        vehicle_info_entities = (ArrayList<Vehicle_Info_Entity>) msg.obj;
                        // The first delivery creates the adapter and passes the fragment as its
                        // selection callback.
                        if (vehicle_adapter == null) {
                            vehicle_adapter = new Only_Fuel_Price_Select_Vehicle_BaseAdapter(
                                    mContext, vehicle_info_entities,
                                    History_Fragment.this);
                            vehicle_list.setAdapter(vehicle_adapter);
                            vehicle_adapter.notifyDataSetInvalidated();
                        } else {
                            vehicle_adapter
                                    .setVehicle_info_entities(vehicle_info_entities);
                            // setAdapter is called again even when the adapter is reused,
                            // rebinding the list to it.
                            vehicle_list.setAdapter(vehicle_adapter);
                            vehicle_adapter.notifyDataSetInvalidated();
                        }
                        // The delivered load has already finished, so cancel has no effect here;
                        // only the reference is cleared.
                        if (history_asy != null) {
                            history_asy.cancel(true);
                            history_asy = null;
                        }

                        break;

                }
            }
        }
    }

}
