/*
 * Loading starts with message 0 to Trajectory_Handler, which runs Trajectory_Asy and the session
 * check on a pool it creates; the map arrives on its own through onMapReady, and drawTrack waits
 * until both the map and the points are there. Playback state is play_index into track_points,
 * with track_ids kept parallel to it; play_runnable moves one point per step while playing, and
 * the buttons step, pause, restart or stop it, each ending in showPoint. The task and the handler
 * hold the activity through weak references, and onDestroy cancels the tasks, shuts down the pool
 * and clears the handler.
 */
package com.fennonex.fleetmanagamen.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.tool.AppManager;
import com.fennonex.fleetmanagamen.tool.XmlUtil;
import com.fennonex.fleetmanagamen.view.FontFreeTextView;
import com.fennonex.fleetmanagamen.view.Vehicle_Detail_Dialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pelmeria.dbhelper.DBConstant.GetHistory_LiveTracking_Final_Postion;
import com.pelmeria.entity.LiveTracking_Final_Postion_Entity;
import com.pelmeria.entity.fn_GetLiveTracking_Entity;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 历史轨迹回放
 * <p>
 * Plays back a vehicle's track for the period the History page chose (extras deviceid, vehicleno,
 * begin_time, end_time). The period's records are fetched with fn_GetHistoryTracking and stored
 * through XmlUtil in the history table, which the history table screen, the address list and the
 * dashboard read too; the track is then drawn from that table as a line with start and end markers,
 * and a marker moves along it point by point.
 */
public class Vehicle_History_Play_Trajectory_Activity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnMarkerClickListener {

    /**
     * One point per second: a track of 120 points plays from the first point to the last in 119
     * steps, about two minutes.
     */
    private static final long PLAY_STEP_MILLIS = 1000;

    private Context mContext = null;
    private String deviceid, vehicleno, begin_time, end_time;
    private Button back_btn, dsw_btn, back_off_play_btn, pause_play_btn, forward_play_btn, stop_play_btn;
    private FontFreeTextView vehicle_no_txt, date_time_txt, speed_value_txt;
    private ProgressWheel progress_wheel = null;
    private SimpleStyleDialog simple_stype_diaog = null;
    private GoogleMap googlemap;
    private Marker play_marker = null;
    // The points in time order and the _id of each one's row in the history table.
    private ArrayList<fn_GetLiveTracking_Entity> track_points = new ArrayList<fn_GetLiveTracking_Entity>();
    /**
     * Same length and order as track_points, so one index picks both a point and its row id.
     */
    private ArrayList<Integer> track_ids = new ArrayList<Integer>();
    /**
     * Index of the shown point; while points exist it stays between 0 and the last index.
     */
    private int play_index = 0;
    private boolean is_playing = false;
    private ExecutorService exec = null;
    private AsyncTask trajectory_asy = null, Authority_asy = null;
    /**
     * Receives the start message and also runs play_runnable, so removing its callbacks stops
     * playback.
     */
    private Trajectory_Handler handler = new Trajectory_Handler(this);

    private final Runnable play_runnable = new Runnable() {
        @Override
        public void run() {
            // One point a step; at the last point the playback stops there.
            if (play_index < track_points.size() - 1) {
                play_index++;
                showPoint();
                // Reschedules itself, so exactly one step is pending while playing.
                handler.postDelayed(this, PLAY_STEP_MILLIS);
            } else {
                setPlaying(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_history_play_trajectory_layout);
        AppManager.getAppManager().addActivity(this);
        mContext = this;
        Intent intent = getIntent();
        // getStringExtra returns null for an extra that was not passed.
        deviceid = intent.getStringExtra("deviceid");
        vehicleno = intent.getStringExtra("vehicleno");
        begin_time = intent.getStringExtra("begin_time");
        end_time = intent.getStringExtra("end_time");
        startup();
        setOnClickListener();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map comes later, through onMapReady.
        mapFragment.getMapAsync(this);
        // Sent through the handler so that the load starts after onCreate has finished.
        handler.sendEmptyMessage(0);
    }

    public void startup() {
        back_btn = findViewById(R.id.back_btn);
        dsw_btn = findViewById(R.id.dsw_btn);
        back_off_play_btn = findViewById(R.id.back_off_play_btn);
        pause_play_btn = findViewById(R.id.pause_play_btn);
        forward_play_btn = findViewById(R.id.forward_play_btn);
        stop_play_btn = findViewById(R.id.stop_play_btn);
        vehicle_no_txt = findViewById(R.id.vehicle_no_txt);
        date_time_txt = findViewById(R.id.date_time_txt);
        speed_value_txt = findViewById(R.id.speed_value_txt);
        progress_wheel = findViewById(R.id.progress_wheel);
        vehicle_no_txt.setText(vehicleno);
    }

    public void setOnClickListener() {
        back_btn.setOnClickListener(this);
        dsw_btn.setOnClickListener(this);
        back_off_play_btn.setOnClickListener(this);
        pause_play_btn.setOnClickListener(this);
        forward_play_btn.setOnClickListener(this);
        stop_play_btn.setOnClickListener(this);
        findViewById(R.id.vehicle_info_layout).setOnClickListener(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googlemap = googleMap;
        // Taps on markers reach onMarkerClick.
        googlemap.setOnMarkerClickListener(this);
        // The records may have come before the map.
        drawTrack();
    }

    /**
     * Draws the track (line, start and end markers, and the playing marker at the current point)
     * once both the map and the points are there.
     */
    public void drawTrack() {
        // Called both from onMapReady and after loading; whichever of the two comes second does
        // the drawing.
        if (googlemap == null || track_points.size() == 0) {
            return;
        }
        // Removes the earlier drawing, so a second call does not leave duplicate lines or markers.
        googlemap.clear();
        PolylineOptions line = new PolylineOptions().color(Color.rgb(0x3F, 0x51, 0xB5)).width(8f);
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (fn_GetLiveTracking_Entity point : track_points) {
            line.add(point.getmPosition());
            bounds.include(point.getmPosition());
        }
        googlemap.addPolyline(line);
        googlemap.addMarker(new MarkerOptions().position(track_points.get(0).getmPosition()).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start_driver)));
        googlemap.addMarker(new MarkerOptions().position(track_points.get(track_points.size() - 1).getmPosition()).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_driver)));
        // The playing marker is placed at play_index, so a redraw keeps the current position.
        play_marker = googlemap.addMarker(new MarkerOptions().position(track_points.get(play_index).getmPosition()));
        try {
            googlemap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 80));
        } catch (IllegalStateException e) {
            // The map view is not laid out yet.
            googlemap.moveCamera(CameraUpdateFactory.newLatLngZoom(track_points.get(0).getmPosition(), 14));
        }
        // Brings the marker icon and the time and speed texts in line with the current point.
        showPoint();
    }

    /**
     * Moves the playing marker to the current point, with that point's status icon, and shows its
     * time and speed.
     */
    public void showPoint() {
        // Needs a non-empty track_points and play_index in range, which every caller keeps.
        fn_GetLiveTracking_Entity point = track_points.get(play_index);
        if (play_marker != null) {
            play_marker.setPosition(point.getmPosition());
            if (!TextUtils.isEmpty(point.getProfilePhoto())) {
                // The profile photo column holds a drawable resource id as decimal text; when it
                // is empty the marker keeps its previous icon.
                play_marker.setIcon(BitmapDescriptorFactory.fromResource(Integer.parseInt(point.getProfilePhoto())));
            }
        }
        date_time_txt.setText(point.getGpsdatetime());
        speed_value_txt.setText(point.getSpeed() + " km/h");
    }

    public void setPlaying(boolean playing) {
        is_playing = playing;
        // Pending steps are removed first, so pressing play twice still gives one step per second.
        handler.removeCallbacks(play_runnable);
        if (playing) {
            // The first step comes one second after play is pressed; the current point stays shown
            // until then.
            handler.postDelayed(play_runnable, PLAY_STEP_MILLIS);
            pause_play_btn.setBackgroundResource(R.drawable.selector_query_btn_pause);
            pause_play_btn.setText(R.string.pause_txt);
        } else {
            pause_play_btn.setBackgroundResource(R.drawable.selector_query_btn_play);
            pause_play_btn.setText(R.string.play_txt);
        }
    }

    @Override
    public void onClick(View v) {
        // Back and the DSW button work before any points are loaded; all other buttons need
        // points, hence the return below.
        switch (v.getId()) {
            case R.id.back_btn:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.dsw_btn:
                // Hands the same device, vehicle and period on to the DSW history screen.
                Intent to_history_dsw = new Intent();
                to_history_dsw.setClass(mContext, Vehicle_History_Dsw_Activity.class);
                to_history_dsw.putExtra("deviceid", deviceid);
                to_history_dsw.putExtra("vehicleno", vehicleno);
                to_history_dsw.putExtra("begin_time", begin_time);
                to_history_dsw.putExtra("end_time", end_time);
                startActivity(to_history_dsw);
                break;
        }
        if (track_points.size() == 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.pause_play_btn:
                // Play from the start again once the end was reached.
                if (!is_playing && play_index == track_points.size() - 1) {
                    play_index = 0;
                    showPoint();
                }
                setPlaying(!is_playing);
                break;
            case R.id.forward_play_btn:
                // Manual steps leave the playing state alone; if playback is running, its next
                // step continues from the new index.
                if (play_index < track_points.size() - 1) {
                    play_index++;
                    showPoint();
                }
                break;
            case R.id.back_off_play_btn:
                if (play_index > 0) {
                    play_index--;
                    showPoint();
                }
                break;
            case R.id.stop_play_btn:
                // Stop pauses and rewinds to the first point.
                setPlaying(false);
                play_index = 0;
                showPoint();
                break;
            case R.id.vehicle_info_layout:
                showPointDetail();
                break;
        }
    }

    /**
     * The playing marker opens the details of the point it stands on.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false for the start and end markers lets the map run its default marker
        // handling.
        if (marker.equals(play_marker)) {
            showPointDetail();
            return true;
        }
        return false;
    }

    /**
     * The current point's details, read from its row in the history table.
     */
    public void showPointDetail() {
        // track_ids is empty until loading has finished, so the details cannot open before the
        // data is in.
        if (track_ids.size() > play_index) {
            LiveTracking_Final_Postion_Entity entity = new LiveTracking_Final_Postion_Entity();
            // Only the row id is filled in; the dialog gets the point through it.
            entity.setCurrent_id(track_ids.get(play_index));
            new Vehicle_Detail_Dialog.Builder(mContext, deviceid, vehicleno, true, entity, this).show();
        }
    }

    public void WarmDialog(String msg) {
        if (simple_stype_diaog != null) {
            try {
                simple_stype_diaog.dismiss();
            } catch (Exception e) {
            }
            simple_stype_diaog = null;
        }
        // Replaces any open warning, so at most one is shown; it stays until Yes is pressed.
        simple_stype_diaog = new SimpleStyleDialog(mContext)
                .setTitle(mContext.getResources().getString(R.string.txt_Warning))
                .setMessage(msg)
                .setRightButton(mContext.getResources().getString(R.string.text_yes), new SimpleStyleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleStyleDialog simpleStyleDialog) {
                        simpleStyleDialog.dismiss();
                    }
                });
        try {
            simple_stype_diaog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The screen is finished through AppManager, and super is not called for Back.
            AppManager.getAppManager().finishActivity(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (trajectory_asy != null) {
            trajectory_asy.cancel(true);
            trajectory_asy = null;
        }
        if (Authority_asy != null) {
            Authority_asy.cancel(true);
            Authority_asy = null;
        }
        if (exec != null) {
            exec.shutdownNow();
            exec = null;
        }
        // Also removes play_runnable, which stops playback.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Fetches the period's records, stores them in the history table, and reads the track back
     * from it in time order. The result is "timeout" when the service could not be reached.
     */
    private static class Trajectory_Asy extends AsyncTask<Object, Object, String> {
        private WeakReference<Vehicle_History_Play_Trajectory_Activity> weakreference;
        /**
         * Filled on the background thread and handed to the activity in onPostExecute on the main
         * thread, so the activity's lists are only replaced there.
         */
        private ArrayList<fn_GetLiveTracking_Entity> points = new ArrayList<fn_GetLiveTracking_Entity>();
        private ArrayList<Integer> ids = new ArrayList<Integer>();

        Trajectory_Asy(Vehicle_History_Play_Trajectory_Activity activity) {
            weakreference = new WeakReference<Vehicle_History_Play_Trajectory_Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread right after executeOnExecutor.
            weakreference.get().progress_wheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Object... params) {
            Vehicle_History_Play_Trajectory_Activity activity = weakreference.get();
            if (activity == null) {
                return null;
            }
            SoapObject rpc = new SoapObject("http://tempuri.org/", "fn_GetHistoryTracking");
            rpc.addProperty("Did", activity.deviceid);
            rpc.addProperty("BeginTime", activity.begin_time);
            rpc.addProperty("EndTime", activity.end_time);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.bodyOut = rpc;
            envelope.dotNet = true;
            // Time-out of 40000 ms, that is 40 seconds.
            HttpTransportSE transport = new HttpTransportSE("http://fleet.example/AppWebService/Service1.asmx", 40000);
            try {
                transport.call("http://tempuri.org/fn_GetHistoryTracking", envelope);
            } catch (Exception e) {
                // Any failed call is reported as "timeout".
                return "timeout";
            }
            // A body that is not a SoapObject, such as a SOAP fault, is reported as "timeout" too.
            if (!(envelope.bodyIn instanceof SoapObject)) return "timeout";
            SoapObject response = (SoapObject) envelope.bodyIn;
            String result = null;
            if (response != null) {
                result = response.getProperty(0).toString();
            }
            // With an empty answer nothing is stored, but the table is still read below.
            if (!TextUtils.isEmpty(result)) {
                XmlUtil.getfn_GetLiveTracking_Entity(activity, new ByteArrayInputStream(result.getBytes()), true, true);
            }
            SharedPreferences preferences = activity.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
            Cursor cursor = null;
            try {
                // Rows are chosen by vehicle number and the stored user id rather than by period,
                // and sorted by gpsdatetime with _id breaking ties.
                cursor = activity.getContentResolver().query(GetHistory_LiveTracking_Final_Postion.center_url, null,
                        GetHistory_LiveTracking_Final_Postion.vehicleno + "=? and " + GetHistory_LiveTracking_Final_Postion.userid + "=?",
                        new String[]{activity.vehicleno, preferences.getString("userid", "")},
                        GetHistory_LiveTracking_Final_Postion.gpsdatetime + "," + GetHistory_LiveTracking_Final_Postion._id);
                while (cursor != null && cursor.moveToNext()) {
                    fn_GetLiveTracking_Entity point = new fn_GetLiveTracking_Entity();
                    String latitude = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.latitude));
                    String longitude = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.longitude));
                    // Latitude and longitude are stored as text and parsed to doubles here.
                    point.setmPosition(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                    point.setSpeed(cursor.getInt(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.speed)));
                    point.setGpsdatetime(cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.gpsdatetime)));
                    point.setProfilePhoto(cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.profilePhoto)));
                    points.add(point);
                    // The id is added in the same pass as its point, which keeps the two lists
                    // aligned.
                    ids.add(cursor.getInt(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion._id)));
                }
            } finally {
                // The cursor is closed even when reading a row throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            // null stands for a finished load; onPostExecute then decides by the number of points.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Vehicle_History_Play_Trajectory_Activity activity = weakreference.get();
            // Nothing is shown once the activity is gone or closing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.progress_wheel.setVisibility(View.GONE);
            if ("timeout".equals(result)) {
                activity.WarmDialog(activity.getString(R.string.get_data_timeout_txt));
                return;
            }
            if (points.size() == 0) {
                activity.WarmDialog(activity.getString(R.string.no_relevant_data_txt));
                return;
            }
            // Both lists are replaced together and the index reset before drawing; if the map is
            // not ready yet, drawTrack returns and onMapReady draws later.
            activity.track_points = points;
            activity.track_ids = ids;
            activity.play_index = 0;
            activity.drawTrack();
        }
    }

    /**
     * Message 0 starts the load and the session check on the activity's pool.
     */
    private static class Trajectory_Handler extends Handler {
        WeakReference<Vehicle_History_Play_Trajectory_Activity> weakreference;

        Trajectory_Handler(Vehicle_History_Play_Trajectory_Activity activity) {
            weakreference = new WeakReference<Vehicle_History_Play_Trajectory_Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Vehicle_History_Play_Trajectory_Activity activity = weakreference.get();
            if (activity != null && msg.what == 0) {
                if (activity.exec == null) {
                    // Created once; with 2 core threads and an unbounded queue, the load and the
                    // session check run side by side.
                    activity.exec = new ThreadPoolExecutor(2, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
                activity.trajectory_asy = new Trajectory_Asy(activity).executeOnExecutor(activity.exec);
                // AuthorityUpdateAsy is an inner class of BaseActivity, so it is created through
                // this activity instance.
                activity.Authority_asy = activity.new AuthorityUpdateAsy().executeOnExecutor(activity.exec);
            }
        }
    }

    /**
     * Why the location permission is asked for; its button asks for ACCESS_FINE_LOCATION with
     * request code 1, answered to the activity that shows it.
     */
    public static class Vehicle_History_ExplainFragment extends DialogFragment {

        public static Vehicle_History_ExplainFragment getInstance() {
            // Each call returns a new dialog fragment.
            return new Vehicle_History_ExplainFragment();
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.permission_rationale_location)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(requireActivity(),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        }
                    })
                    .create();
        }
    }
}
