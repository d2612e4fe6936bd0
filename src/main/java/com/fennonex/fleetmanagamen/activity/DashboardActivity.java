/*
 * Shows a dashboard for one stored vehicle position record, whose id arrives as the
 * "history_livetrack_id" intent extra. onCreate binds the views and sends message 0 to the
 * handler. That message shows the progress wheel and runs two tasks on a private thread pool: one
 * reads the matching row from the GetHistory_LiveTracking_Final_Postion provider into an
 * fn_GetLiveTracking_Entity and writes its fields into the views, and the other requests an
 * authority update and warns when the session has expired. Either task ends loading by sending
 * message 1, which hides the wheel and shuts the pool down. onStop cancels all of this through
 * CleanUp, and onRestart repeats the load only when one was cut short. The overflow menu and the
 * quit dialog callback handle navigation, dialing the call center and logging out.
 */
package com.fennonex.fleetmanagamen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelmeria.dbhelper.DBConstant;
import com.pelmeria.dbhelper.DBConstant.GetHistory_LiveTracking_Final_Postion;
import com.pelmeria.dbhelper.DBConstant.Vehicle_Info;
import com.pelmeria.entity.fn_GetLiveTracking_Entity;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.tool.AppManager;
import com.fennonex.fleetmanagamen.view.FontFreeTextView;
import com.fennonex.fleetmanagamen.view.PopupMenu;
import com.fennonex.fleetmanagamen.view.Quit_exit_Warm_Dialog;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Handles its own clicks for the back button and the option area, and receives the quit and update
 * choices from Quit_exit_Warm_Dialog through its interface callbacks.
 */
public class DashboardActivity extends BaseActivity implements View.OnClickListener, Quit_exit_Warm_Dialog.Quit_exit_Warm_Dialog_Interface {
    private ImageView ignition_image, signal_image, dashboard_voltage_img, dashboard_engine_img, temperature_weidu_img, temperature_warm_img;
    private FontFreeTextView vehicle_no_txt, dashboard_time_txt, location_txt, latlng_txt, speed_txt, engine_txt, temperature_txt, fuel_txt, rangee_txt, voltage_txt, odo_txt, next_service_txt, idle_txt;
    private RelativeLayout option_layout, engine_layout;
    private Button back_btn, mean_btn;
    /**
     * Made visible by handler message 0 and hidden by message 1 or by CleanUp, so it is shown only
     * while a load is pending.
     */
    private ProgressWheel progresswheel = null;
    /**
     * Created in startup before anything sends to it. It carries message 0 (start loading) and
     * message 1 (stop loading), and it also runs the delayed auto-dismiss of the warning dialog.
     */
    private DashBoard_activity_Handler handler = null;
    /**
     * Built lazily by message 0 and shut down and nulled by message 1 or by CleanUp, so each load
     * gets a fresh pool.
     */
    private ExecutorService executorservice = null;
    private Context mContext = null;
    /**
     * Holds the warning dialog currently on screen, so that WarmDialog can close it before it
     * shows a new one.
     */
    private SimpleStyleDialog simple_stype_diaog;
    /**
     * Value of the _id column to look up. It is read once from the launching intent in startup and
     * reused on every reload.
     */
    private String history_livetrack_id = "";
    private PopupMenu popupMenu;
    /**
     * Getdashboardasy stays non-null from the start of a load until message 1 or CleanUp clears
     * it. onStop uses this to tell whether a load was still running.
     */
    private AsyncTask Getdashboardasy = null, Authority_asy = null;
    private DashBoardGetLastLocationAsy dashboardgetlastlocationasy;
    /**
     * Set in onStop and consumed once in onRestart.
     */
    private boolean reload_on_restart = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before startup, because startup looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_dashboard_layout);
        // startup creates the handler, so the sendEmptyMessage below depends on it having run
        // first.
        startup();
        setOnClickListener();
        // Registers with AppManager so that the back button and logout can close this screen
        // through finishActivity and finishAllActivity.
        AppManager.getAppManager().addActivity(this);
        // Message 0 starts the first load as soon as the views exist.
        handler.sendEmptyMessage(0);
    }

    /**
     * Reads the record id, creates the handler, caches every view the loader writes to, and wires
     * the overflow menu.
     */
    public void startup() {
        history_livetrack_id = getIntent().getStringExtra("history_livetrack_id");
        handler = new DashBoard_activity_Handler(this);
        mContext = this;
        vehicle_no_txt = (FontFreeTextView) findViewById(R.id.vehicle_no_txt);
        ignition_image = (ImageView) findViewById(R.id.ignition_image);
        signal_image = (ImageView) findViewById(R.id.signal_image);
        dashboard_voltage_img = (ImageView) findViewById(R.id.dashboard_voltage_img);
        temperature_weidu_img = (ImageView) findViewById(R.id.temperature_weidu_img);
        temperature_warm_img = (ImageView) findViewById(R.id.temperature_warm_img);
        dashboard_time_txt = (FontFreeTextView) findViewById(R.id.dashboard_time_txt);
        location_txt = (FontFreeTextView) findViewById(R.id.location_txt);
        latlng_txt = (FontFreeTextView) findViewById(R.id.latlng_txt);
        voltage_txt = (FontFreeTextView) findViewById(R.id.voltage_txt);
        engine_txt = (FontFreeTextView) findViewById(R.id.engine_txt);
        engine_layout = (RelativeLayout) findViewById(R.id.engine_layout);
        dashboard_engine_img = (ImageView) findViewById(R.id.dashboard_engine_img);
        temperature_txt = (FontFreeTextView) findViewById(R.id.temperature_txt);
        idle_txt = (FontFreeTextView) findViewById(R.id.idle_txt);
        fuel_txt = (FontFreeTextView) findViewById(R.id.fuel_txt);
        rangee_txt = (FontFreeTextView) findViewById(R.id.rangee_txt);
        speed_txt = (FontFreeTextView) findViewById(R.id.speed_txt);
        odo_txt = (FontFreeTextView) findViewById(R.id.odo_txt);
        next_service_txt = (FontFreeTextView) findViewById(R.id.next_service_txt);
        progresswheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        option_layout = (RelativeLayout) findViewById(R.id.option_layout);
        back_btn = (Button) findViewById(R.id.back_btn);
        mean_btn = (Button) findViewById(R.id.mean_btn);
        // The order of these labels matches MENUITEM ITEM1 to ITEM5 in the listener below. The
        // first label maps to ITEM1, the vehicle list, and the fifth maps to ITEM5, log out, so
        // reordering the array also requires reordering the branches.
        String[] str = new String[]{"Vehicle List", "24/7 Call Center", "Change Password", "User Guide", "Log Out",};
        popupMenu = new PopupMenu(this, str);
        mean_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item listener is attached again on every click of the menu button, after the
                // popup has been positioned under the button.
                popupMenu.showLocation(R.id.mean_btn);
                popupMenu.setOnItemClickListener(new PopupMenu.OnItemClickListener() {
                    @Override
                    public void onClick(PopupMenu.MENUITEM item, String result) {
                        // Preferences file "myfleet" stores the logged-in user id and the call
                        // center phone number, which the menu branches read.
                        SharedPreferences myPrefs = mContext.getSharedPreferences("myfleet", MODE_PRIVATE);
                        SharedPreferences.Editor editor = myPrefs.edit();
                        String userid = myPrefs.getString("userid", "");
                        String phone = myPrefs.getString("CallCenter_phone", "");
                        if (item == PopupMenu.MENUITEM.ITEM1) {
                            Intent intent = new Intent();
                            intent.setClass(DashboardActivity.this, Vehicle_Driver_List_Activity.class);
                            startActivity(intent);
                        } else if (item == PopupMenu.MENUITEM.ITEM2) {
                            // Dialing happens only when a call center number has been saved;
                            // otherwise selecting the item does nothing.
                            if (!TextUtils.isEmpty(phone)) {
                                callPhone(phone);
                            }
                        } else if (item == PopupMenu.MENUITEM.ITEM3) {
                            Intent intent = new Intent();
                            intent.setClass(DashboardActivity.this, ChangePasswordActivity.class);
                            startActivity(intent);
                        } else if (item == PopupMenu.MENUITEM.ITEM4) {
                            Intent intent = new Intent();
                            intent.setClass(DashboardActivity.this, PDF_Viewer_Activity.class);
                            startActivity(intent);
                        } else if (item == PopupMenu.MENUITEM.ITEM5) {
                            // Logout does not happen directly: it opens the quit confirmation
                            // dialog, and the confirmation arrives back through quit_exits.
                            showExit();
                        }
                    }
                });
            }
        });
    }

    /**
     * The back button and the option area share the onClick switch below.
     */
    public void setOnClickListener() {
        option_layout.setOnClickListener(this);
        back_btn.setOnClickListener(this);
    }

    /**
     * 警告弹窗
     */
    public void WarmDialog(String title, String msg) {
        // Closes any earlier warning first, so that at most one is on screen. Exceptions from
        // dismiss are ignored so that the new dialog is still built.
        if (simple_stype_diaog != null) {
            try {
                simple_stype_diaog.dismiss();
            } catch (Exception e) {
            }
            simple_stype_diaog = null;
        }
        simple_stype_diaog = new SimpleStyleDialog(mContext)
                .setTitle(title)
                .setMessage(msg)
                .setRightButton(mContext.getResources().getString(R.string.text_yes), new SimpleStyleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleStyleDialog simpleStylishDialog) {
                        // The Yes button only closes the dialog and has no other effect.
                        simple_stype_diaog.dismiss();
                    }
                });
        try {
            // Failures to show, for example when the window is no longer attached, are ignored.
            simple_stype_diaog.show();
        } catch (Exception e) {

        }
        // Captures this exact dialog. If a later call replaces simple_stype_diaog, the timer
        // closes only the dialog it was created for and not the newer one.
        final SimpleStyleDialog shown = simple_stype_diaog;
        // Auto-closes the warning after 5000 ms. CleanUp clears all handler callbacks, so the
        // screen stopping before then cancels this timer.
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

    @Override
    public void onStop() {
        super.onStop();
        // Stopping ends all background work and pending handler messages. A load cut short here
        // (queued or running) starts again in onRestart; a finished one is not repeated.
        reload_on_restart = handler.hasMessages(0) || Getdashboardasy != null;
        CleanUp();
    }

    /**
     * Restarts the load at most once per stop, and only when onStop found one queued or still
     * running; otherwise the views keep the values they already show.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (reload_on_restart) {
            reload_on_restart = false;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Idempotent teardown: every member is checked for null and nulled after it is cancelled, so
     * repeated calls are harmless. Clearing the handler also drops any queued message 0 or 1 and
     * the warning auto-dismiss.
     */
    public void CleanUp() {
        if (progresswheel != null) {
            progresswheel.setVisibility(View.GONE);
        }
        if (dashboardgetlastlocationasy != null) {
            // cancel(true) interrupts a running query and prevents onPostExecute from running, so
            // a cancelled load never writes to the views.
            dashboardgetlastlocationasy.cancel(true);
            dashboardgetlastlocationasy = null;
        }
        if (Getdashboardasy != null) {
            Getdashboardasy.cancel(true);
            Getdashboardasy = null;
        }
        if (executorservice != null) {
            // shutdownNow interrupts whatever is still running on the pool, which includes the
            // authority task.
            executorservice.shutdownNow();
            executorservice = null;
        }
        if (Authority_asy != null) {
            Authority_asy.cancel(true);
            Authority_asy = null;
        }
        if (handler != null) {
            // Passing null removes every pending message and runnable on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View view) {
        // The back button and the option area both simply close this screen through AppManager.
        switch (view.getId()) {
            case R.id.back_btn:
            case R.id.option_layout:
                AppManager.getAppManager().finishActivity(this);//关闭当前Activity
                break;
        }
    }

    /**
     * Opens the quit confirmation dialog. Confirming calls quit_exits on this activity, which is
     * passed in as the listener.
     */
    public void showExit() {
        new Quit_exit_Warm_Dialog.Builder(this, this).show();
    }

    @Override
    public void quit_exits() {
        // The saved user id is read before it is overwritten, so the delete below still targets
        // the rows of the user who is logging out.
        SharedPreferences myPrefs = mContext.getSharedPreferences("myfleet", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        String userid = myPrefs.getString("userid", "");
        editor.putString("userid", "");
        // commit writes synchronously, so the cleared id is already stored before the other
        // activities are closed.
        editor.commit();
        // Removes that user's cached vehicle rows from the Vehicle_Info provider.
        mContext.getContentResolver().delete(DBConstant.Vehicle_Info.center_url, Vehicle_Info.userid + "=?", new String[]{userid});
        // Every registered activity is closed, and then the login screen is started as the only
        // screen.
        AppManager.getAppManager().finishAllActivity();//关闭所有Activity
        Intent intent = new Intent();
        intent.setClass(DashboardActivity.this, LoginActivity.class);
        // The "internal_app" flag tells LoginActivity that the app itself opened it.
        intent.putExtra("internal_app", true);
        startActivity(intent);
    }

    @Override
    public void Update_Software_Yes() {
        // Drops the inherited reference to the update dialog so that a later prompt creates a new
        // one.
        if (update_software_dialog != null) {
            update_software_dialog = null;
        }
        // Open the store app, or the store web page when no store app can handle it
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        // resolveActivity returns null when no installed app handles the market scheme, and in
        // that case the same intent is reused with the web address.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    public void Update_Software_No() {
        // Declining only drops the dialog reference and does nothing else.
        if (update_software_dialog != null) {
            update_software_dialog = null;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves the user to place the
     * call.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Static, and it reaches the activity only through a weak reference, so a screen that has been
     * finished can be collected while the query runs. doInBackground builds the entity off the
     * main thread, and onPostExecute renders it and then ends loading.
     */
    private static class DashBoardGetLastLocationAsy extends AsyncTask {
        private WeakReference<DashboardActivity> weakreference;
        /**
         * Taken from the weak reference at construction time. doInBackground uses it only after
         * checking that the activity is still alive.
         */
        private Context mContext;
        private String history_livetrack_id = "";
        /**
         * Stays null when the activity is gone, the cursor is null, or no row has the id.
         * onPostExecute reads this field rather than its parameter.
         */
        private fn_GetLiveTracking_Entity dashboard_livetrackEntity = null;

        public DashBoardGetLastLocationAsy(DashboardActivity Dashboardactivity, String history_livetrack_id) {
            weakreference = new WeakReference<DashboardActivity>(Dashboardactivity);
            this.history_livetrack_id = history_livetrack_id;
            mContext = weakreference.get();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The provider is queried only while the activity is still alive; otherwise the method
            // returns null without querying.
            if (weakreference != null && weakreference.get() != null) {
                Cursor cursor = null;
                try {
                    // Selects by _id and uses only the first row returned, which is the row for
                    // this record id.
                    cursor = mContext.getContentResolver().query(GetHistory_LiveTracking_Final_Postion.center_url, null, GetHistory_LiveTracking_Final_Postion._id + "=?", new String[]{history_livetrack_id}, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        if (cursor.moveToNext()) {
                            dashboard_livetrackEntity = new fn_GetLiveTracking_Entity();
                            // The numeric _id is read as an int and turned into text. This local
                            // value is not copied into the entity.
                            String id = cursor.getInt(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion._id)) + "";
                            String status = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.status));
                            String ignition = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.ignition));
                            String engine = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.engine));
                            String power = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.power));
                            String alert = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.alert));
                            String arm = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.arm));
                            String gpsdatetime = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.gpsdatetime));
                            String vehicleno = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.vehicleno));
                            String latitude = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.latitude));
                            String longitude = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.longitude));
                            String location = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.location));
                            int speed = cursor.getInt(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.speed));
                            // Fuel is read as a float so that whole amounts can lose their
                            // trailing ".0". For example 12.0 becomes "12" and 12.5 stays "12.5",
                            // and onPostExecute later formats both to one decimal place.
                            Float afuel = cursor.getFloat(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.fuel));
                            String fuel = afuel + "";
                            // The difference is zero only when the float has no fractional part,
                            // so 7.0f gives 7 minus 7.0, which is 0, and takes this branch.
                            if (afuel.intValue() - afuel.floatValue() == 0) {
                                fuel = afuel.intValue() + "";
                            }
                            String odometer = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.odometer));
                            String gsm = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.gsm));
                            String gps = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.gps));
                            String mode = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.mode));
                            String eventinfo = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.eventinfo));
                            String eventno = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.eventno));
                            String drivername = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.drivername));
                            String idleTime = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.idleTime));
                            String totalacc = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.totalacc));
                            String deviceid = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.deviceid));
                            String vehicletype = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.vehicletype));
                            String maintenance = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.maintenance));
                            String pto = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.pto));
                            String trailer = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.trailer));
                            String battery = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.battery));
                            String batterylow = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.batterylow));
                            String angle = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.angle));
                            String tpms = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.tpms));
                            String companyname = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.companyname));
                            String mobileno = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.mobileno));
                            String tel = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.tel));
                            String email = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.email));
                            String nextmaintenance = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.nextmaintenance));
                            String tpmsgpsdatetime = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.tpmsgpsdatetime));
                            String contact1mobile = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.contact1mobile));
                            String brake = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.brake));
                            String bleconnected = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.bleconnected));
                            String profilePhoto = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.profilePhoto));
                            String dsw_profilePhoto = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.dsw_profilePhoto));
                            String trailerno = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.trailerno));
                            String userid = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.userid));
                            // lock_row is stored as an integer and passed on as text.
                            String lock_row = cursor.getInt(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.lock_row)) + "";
                            String vin = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.vin));
                            String temperature = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.temperature));
                            String istemphigh = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.istemphigh));
                            String range = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.range));
                            String twosim = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.twosim));
                            String nextMaintenanceDate = cursor.getString(cursor.getColumnIndex(GetHistory_LiveTracking_Final_Postion.nextMaintenanceDate));
                            dashboard_livetrackEntity.setStatus(status);
                            dashboard_livetrackEntity.setIgnition(ignition);
                            dashboard_livetrackEntity.setEngine(engine);
                            dashboard_livetrackEntity.setTwosim(twosim);
                            dashboard_livetrackEntity.setPower(power);
                            dashboard_livetrackEntity.setAlert(alert);
                            dashboard_livetrackEntity.setArm(arm);
                            dashboard_livetrackEntity.setGpsdatetime(gpsdatetime);
                            dashboard_livetrackEntity.setVehicleno(vehicleno);
                            dashboard_livetrackEntity.setLatitude(latitude);
                            dashboard_livetrackEntity.setLongitude(longitude);
                            // istemphigh is set twice with the same value; the second call below
                            // has no further effect.
                            dashboard_livetrackEntity.setIstemphigh(istemphigh);
                            dashboard_livetrackEntity.setLocation(location);
                            dashboard_livetrackEntity.setSpeed(speed);
                            dashboard_livetrackEntity.setFuel(fuel);
                            dashboard_livetrackEntity.setOdometer(odometer);
                            dashboard_livetrackEntity.setGsm(gsm);
                            dashboard_livetrackEntity.setGps(gps);
                            dashboard_livetrackEntity.setMode(mode);
                            dashboard_livetrackEntity.setEventinfo(eventinfo);
                            dashboard_livetrackEntity.setEventno(eventno);
                            dashboard_livetrackEntity.setDrivername(drivername);
                            dashboard_livetrackEntity.setIdleTime(idleTime);
                            dashboard_livetrackEntity.setTotalacc(totalacc);
                            dashboard_livetrackEntity.setDeviceid(deviceid);
                            dashboard_livetrackEntity.setVehicletype(vehicletype);
                            dashboard_livetrackEntity.setMaintenance(maintenance);
                            dashboard_livetrackEntity.setPto(pto);
                            dashboard_livetrackEntity.setTrailer(trailer);
                            dashboard_livetrackEntity.setBattery(battery);
                            dashboard_livetrackEntity.setBatterylow(batterylow);
                            dashboard_livetrackEntity.setAngle(angle);
                            dashboard_livetrackEntity.setTpms(tpms);
                            dashboard_livetrackEntity.setCompanyname(companyname);
                            dashboard_livetrackEntity.setMobileno(mobileno);
                            dashboard_livetrackEntity.setTel(tel);
                            dashboard_livetrackEntity.setEmail(email);
                            dashboard_livetrackEntity.setNextmaintenance(nextmaintenance);
                            dashboard_livetrackEntity.setTpmsgpsdatetime(tpmsgpsdatetime);
                            dashboard_livetrackEntity.setContact1mobile(contact1mobile);
                            dashboard_livetrackEntity.setBrake(brake);
                            dashboard_livetrackEntity.setBleconnected(bleconnected);
                            dashboard_livetrackEntity.setProfilePhoto(profilePhoto);
                            dashboard_livetrackEntity.setDsw_profilePhoto(dsw_profilePhoto);
                            dashboard_livetrackEntity.setTrailerno(trailerno);
                            dashboard_livetrackEntity.setUserid(userid);
                            dashboard_livetrackEntity.setLock_row(lock_row);
                            dashboard_livetrackEntity.setVin(vin);
                            dashboard_livetrackEntity.setTemperature(temperature);
                            dashboard_livetrackEntity.setIstemphigh(istemphigh);
                            dashboard_livetrackEntity.setRange(range);
                            dashboard_livetrackEntity.setNextMaintenanceDate(nextMaintenanceDate);
                        }
                    }
                } finally {
                    // The cursor is closed on every path, including when a column lookup throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // The return value is also kept in the field, which onPostExecute uses.
            return dashboard_livetrackEntity;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Views are updated only when the activity still exists. When no row was found the
            // fields are left as they were, but loading is still ended at the bottom.
            if (weakreference != null && weakreference.get() != null) {
                DashboardActivity livetrack_map_activity = weakreference.get();
                if (dashboard_livetrackEntity != null) {
                    String status = dashboard_livetrackEntity.getStatus();
                    String vehicleno = dashboard_livetrackEntity.getVehicleno();
                    String gps = dashboard_livetrackEntity.getGps();
                    String engine = dashboard_livetrackEntity.getEngine();
                    String arm = dashboard_livetrackEntity.getArm();
                    String power = dashboard_livetrackEntity.getPower();
                    String alert = dashboard_livetrackEntity.getAlert();
                    String latitude = dashboard_livetrackEntity.getLatitude();
                    String longitude = dashboard_livetrackEntity.getLongitude();
                    String location = dashboard_livetrackEntity.getLocation();
                    int speed = dashboard_livetrackEntity.getSpeed();
                    String fuel = dashboard_livetrackEntity.getFuel();
                    String odometer = dashboard_livetrackEntity.getOdometer();
                    String gsm = dashboard_livetrackEntity.getGsm();
                    String twosim = dashboard_livetrackEntity.getTwosim();
                    String ignition = dashboard_livetrackEntity.getIgnition();
                    String mode = dashboard_livetrackEntity.getMode();
                    String drivername = dashboard_livetrackEntity.getDrivername();
                    String idletime = dashboard_livetrackEntity.getIdleTime();
                    String totalacc = dashboard_livetrackEntity.getTotalacc();
                    String deviceid = dashboard_livetrackEntity.getDeviceid();
                    String istemphigh = dashboard_livetrackEntity.getIstemphigh();
                    String gpsdatetime = dashboard_livetrackEntity.getGpsdatetime();
                    String battery = dashboard_livetrackEntity.getBattery();
                    String batterylow = dashboard_livetrackEntity.getBatterylow();
                    String twosim1 = dashboard_livetrackEntity.getTwosim();
                    String nextmaintenance = dashboard_livetrackEntity.getNextmaintenance();
                    String trailerno = dashboard_livetrackEntity.getTrailerno();
                    String userid = dashboard_livetrackEntity.getUserid();
                    String vin = dashboard_livetrackEntity.getVin();
                    String range = dashboard_livetrackEntity.getRange();
                    String temperature = dashboard_livetrackEntity.getTemperature();
                    String nextMaintenanceDate = dashboard_livetrackEntity.getNextMaintenanceDate();
                    // "NA" means no date and is blanked here, so that the date parse below never
                    // sees it.
                    if (nextMaintenanceDate.equals("NA")) {
                        nextMaintenanceDate = "";
                    }
                    livetrack_map_activity.vehicle_no_txt.setText(vehicleno);
                    // GPS status "A" selects the gps_a icon, and any other non-empty value selects
                    // gps_l. An empty value leaves the icon unchanged.
                    if (!TextUtils.isEmpty(gps)) {
                        if (gps.equals("A")) {
                            livetrack_map_activity.ignition_image.setBackgroundResource(R.mipmap.gps_a);
                        } else {
                            livetrack_map_activity.ignition_image.setBackgroundResource(R.mipmap.gps_l);
                        }
                    }
                    // The signal icon changes only when a twosim value is present. gsm must then
                    // be integer text, because parseInt throws on anything else.
                    if (!TextUtils.isEmpty(twosim)) {
                        // gsm falls into one of five bands: 0, 1 to 8, 9 to 16, 17 to 24, and any
                        // other value, including a negative one. For example, 12 selects the tow_
                        // icon.
                        int gsm_i = Integer.parseInt(gsm);
                        if (TextUtils.isEmpty(twosim1)) {
                            if (gsm_i == 0) {
                                livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.zero_sim_one);
                            } else if (1 <= gsm_i && gsm_i <= 8) {
                                livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.one_sim_one);
                            } else if (9 <= gsm_i && gsm_i <= 16) {
                                livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.tow_sim_one);
                            } else if (17 <= gsm_i && gsm_i <= 24) {
                                livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.three_sim_one);
                            } else {
                                livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.four_sim_one);
                            }
                        } else {
                            // A twosim value of "false", in any letter case, selects the
                            // single-SIM icon set; any other value selects the _tow icon set with
                            // the same bands.
                            if (twosim1.equalsIgnoreCase("false")) {
                                if (gsm_i == 0) {
                                    livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.zero_sim_one);
                                } else if (1 <= gsm_i && gsm_i <= 8) {
                                    livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.one_sim_one);
                                } else if (9 <= gsm_i && gsm_i <= 16) {
                                    livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.tow_sim_one);
                                } else if (17 <= gsm_i && gsm_i <= 24) {
                                    livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.three_sim_one);
                                } else {
                                    livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.four_sim_one);
                                }
                            } else {
                                if (gsm_i == 0) {
                                    livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.zero_sim_tow);
                                } else if (1 <= gsm_i && gsm_i <= 8) {
                                    livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.one_sim_tow);
                                } else if (9 <= gsm_i && gsm_i <= 16) {
                                    livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.tow_sim_tow);
                                } else if (17 <= gsm_i && gsm_i <= 24) {
                                    livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.three_sim_tow);
                                } else {
                                    livetrack_map_activity.signal_image.setBackgroundResource(R.mipmap.four_sim_tow);
                                }
                            }
                        }
                    }
                    livetrack_map_activity.dashboard_time_txt.setText(gpsdatetime);
                    // The "Location: " label stays even when there is no address, so the line
                    // never disappears.
                    if (TextUtils.isEmpty(location)) {
                        livetrack_map_activity.location_txt.setText("Location: ");
                    } else {
                        livetrack_map_activity.location_txt.setText("Location: " + location);
                    }
                    // Coordinates are shown with exactly five decimals. For example 3.1234567
                    // becomes "3.12346" and 101.5 becomes "101.50000". A null or non-numeric value
                    // lands in the catch and blanks the line.
                    try {
                        Double latlat = Double.parseDouble(latitude);
                        String la = new DecimalFormat("#.00000").format(latlat);
                        Double lnglng = Double.parseDouble(longitude);
                        String ln = new DecimalFormat("#.00000").format(lnglng);
                        livetrack_map_activity.latlng_txt.setText("Lat/Long: " + la + "," + ln);
                    } catch (Exception e) {
                        livetrack_map_activity.latlng_txt.setText("");
                    }
                    // Battery text becomes "" when empty, "0.0" for "0", and otherwise one decimal
                    // through "#.0"; for example "12.46" gives "12.5". The empty result later
                    // blanks the voltage text instead of showing " V".
                    String show_battery = "0.0";
                    if ((!TextUtils.isEmpty(battery) && battery.equals("0")) || TextUtils.isEmpty(battery)) {
                        if (TextUtils.isEmpty(battery)) {
                            show_battery = "";
                        } else {
                            show_battery = "0.0";
                        }
                    } else {
                        Double v = Double.parseDouble(battery);
                        show_battery = new DecimalFormat("#.0").format(v);
                    }
                    // Only "true", in any letter case, counts as engine on; any other non-null
                    // value shows engine off.
                    if (engine.equalsIgnoreCase("true")) {
                        livetrack_map_activity.dashboard_engine_img.setBackgroundResource(R.mipmap.dash_engine_on);
                        livetrack_map_activity.engine_txt.setText("Engine ON");
                    } else {
                        livetrack_map_activity.dashboard_engine_img.setBackgroundResource(R.mipmap.dash_engine_off);
                        livetrack_map_activity.engine_txt.setText("Engine OFF");
                    }
                    // Power "false" replaces the voltage reading with a cut-off icon and text. Any
                    // other value, including empty, shows the battery voltage worked out above.
                    if (!TextUtils.isEmpty(power) && power.equals("false")) {
                        livetrack_map_activity.dashboard_voltage_img.setBackgroundResource(R.mipmap.dashboard_voltage_cut_off);
                        livetrack_map_activity.voltage_txt.setText("Cut Off");
                    } else {
                        livetrack_map_activity.dashboard_voltage_img.setBackgroundResource(R.mipmap.dashboard_voltage);
                        if (TextUtils.isEmpty(show_battery)) {
                            livetrack_map_activity.voltage_txt.setText("");
                        } else {
                            livetrack_map_activity.voltage_txt.setText(show_battery + " V");
                        }
                    }
                    // Only "0" shows the measured temperature. An empty value or any other flag
                    // shows the high temperature warning icon and "High Temp." instead of a
                    // number.
                    if (!TextUtils.isEmpty(istemphigh) && istemphigh.equals("0")) {
                        livetrack_map_activity.temperature_weidu_img.setVisibility(View.VISIBLE);
                        livetrack_map_activity.temperature_warm_img.setVisibility(View.GONE);
                        livetrack_map_activity.temperature_txt.setText(temperature + " °C");
                    } else {
                        livetrack_map_activity.temperature_weidu_img.setVisibility(View.GONE);
                        livetrack_map_activity.temperature_warm_img.setVisibility(View.VISIBLE);
                        livetrack_map_activity.temperature_txt.setText("High Temp.");
                    }
                    // Fuel follows the same rule as battery: "12" from the whole-number trim above
                    // becomes "12.0 L", "0" becomes "0.0 L", and empty leaves the field blank.
                    String show_fuel = "0.0";
                    if ((!TextUtils.isEmpty(fuel) && fuel.equals("0")) || TextUtils.isEmpty(fuel)) {
                        if (TextUtils.isEmpty(fuel)) {
                            show_fuel = "";
                        } else {
                            show_fuel = "0.0";
                        }
                    } else {
                        Double d = Double.parseDouble(fuel);
                        show_fuel = new DecimalFormat("#.0").format(d);
                    }
                    // Range uses the same empty, zero and one-decimal rule, shown with " km". For
                    // example "0" shows "0.0 km".
                    String show_range = "0.0";
                    if ((!TextUtils.isEmpty(range) && range.equals("0")) || TextUtils.isEmpty(range)) {
                        if (TextUtils.isEmpty(range)) {
                            show_range = "";
                        } else {
                            show_range = "0.0";
                        }
                    } else {
                        Double d = Double.parseDouble(range);
                        show_range = new DecimalFormat("#.0").format(d);
                    }
                    livetrack_map_activity.idle_txt.setText(idletime);
                    if (TextUtils.isEmpty(show_fuel)) {
                        livetrack_map_activity.fuel_txt.setText("");
                    } else {
                        livetrack_map_activity.fuel_txt.setText(show_fuel + " L");
                    }
                    if (TextUtils.isEmpty(show_range)) {
                        livetrack_map_activity.rangee_txt.setText("");
                    } else {
                        livetrack_map_activity.rangee_txt.setText(show_range + " km");
                    }
                    // Speed is an int from the entity and is always shown, including "0 km/h".
                    livetrack_map_activity.speed_txt.setText(speed + " km/h");
                    if (TextUtils.isEmpty(odometer)) {
                        livetrack_map_activity.odo_txt.setText("");
                    } else {
                        livetrack_map_activity.odo_txt.setText(odometer + " km");
                    }
                    // The next-service text always keeps two lines. The second line holds the
                    // maintenance distance in km when one is present, and otherwise a single
                    // space.
                    if (TextUtils.isEmpty(nextmaintenance)) {
                        if (!TextUtils.isEmpty(nextMaintenanceDate)) {
                            LocalDate now = LocalDate.now(); // 当前日期
                            // The service sends yyyy-MM-dd; day counts the days left until it.
                            LocalDate from = LocalDate.parse(nextMaintenanceDate);
                            // day is the number of whole days from today to the service date, and
                            // it is negative once the date has passed. For example, 3 days left or
                            // 2 days overdue both turn the text red, while 10 days left keeps it
                            // black.
                            long day = ChronoUnit.DAYS.between(now, from);
                            if (day <= 7) {
                                livetrack_map_activity.next_service_txt.setTextColor(Color.RED);
                            } else {
                                livetrack_map_activity.next_service_txt.setTextColor(Color.BLACK);
                            }
                        }
                        // When there is no date, the text color is left as it was and the line
                        // shows only "\n ".
                        livetrack_map_activity.next_service_txt.setText(nextMaintenanceDate + "\n ");
                    } else {
                        if (!TextUtils.isEmpty(nextMaintenanceDate)) {
                            LocalDate now = LocalDate.now(); // 当前日期
                            // Same date parse and 7-day red threshold as the branch above, so an
                            // earlier overdue color does not carry over when a date is present.
                            LocalDate from = LocalDate.parse(nextMaintenanceDate);
                            long day = ChronoUnit.DAYS.between(now, from);
                            if (day <= 7) {
                                livetrack_map_activity.next_service_txt.setTextColor(Color.RED);
                            } else {
                                livetrack_map_activity.next_service_txt.setTextColor(Color.BLACK);
                            }
                        }
                        // For example, a date with nextmaintenance "5000" shows the date on the
                        // first line and "5000 km" on the second.
                        livetrack_map_activity.next_service_txt.setText(nextMaintenanceDate + "\n" + nextmaintenance + " km");
                    }
                }
                // Message 1 ends the load even when no row was found, which hides the wheel and
                // shuts the pool down.
                livetrack_map_activity.handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 获取权限信息
     */
    private class AuthorityUpdateAsy extends AsyncTask {
        /**
         * Stays empty when the update returns null, so the comparison below fails and nothing is
         * shown.
         */
        private String msg = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            Access_Authority_Entity asrtityentity = Access_Authority_Update.Update(mContext);
            if (asrtityentity != null) {
                msg = asrtityentity.getMsg();
            }
            return asrtityentity;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // An exact message match, ignoring case, ends the loading state first and then shows
            // the warning on the main thread. Any other message is ignored.
            if (msg.equalsIgnoreCase("Please login to continue")) {
                handler.sendEmptyMessage(1);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WarmDialog(getResources().getString(R.string.text_warm), "Your session has expired. Please login again");
                        // Posted runnables run once, so this removal only clears a copy that is
                        // still queued.
                        handler.removeCallbacks(this);
                    }
                });
            }
        }

    }

    /**
     * Drives the two loading states. Message 0 starts both tasks, and message 1, sent by either
     * task, ends loading. Any other message code is ignored. Nothing is done once the activity has
     * been collected.
     */
    private class DashBoard_activity_Handler extends Handler {
        WeakReference<DashboardActivity> weakreferences = null;

        public DashBoard_activity_Handler(DashboardActivity Dashboardactivity) {
            weakreferences = new WeakReference<DashboardActivity>(Dashboardactivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakreferences != null && weakreferences.get() != null) {
                DashboardActivity dashboard = weakreferences.get();
                // A new queue is built for every message but is used only when message 0 has to
                // create the pool.
                LinkedBlockingDeque<Runnable> linkedblockQueue_2 = new LinkedBlockingDeque<Runnable>();
                switch (msg.what) {
                    case 0:
                        dashboard.progresswheel.setVisibility(View.VISIBLE);
                        if (dashboard.executorservice == null) {
                            // Eight core threads with an unbounded queue means the pool never
                            // grows past eight threads, whatever the maximum says. Each load
                            // submits only two tasks, and idle threads time out after 60 seconds.
                            dashboard.executorservice = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, linkedblockQueue_2);
                        }
                        // Getdashboardasy becomes non-null here, which marks a load in progress
                        // for onStop until message 1 clears it.
                        dashboard.Getdashboardasy = new DashBoardGetLastLocationAsy(dashboard, dashboard.history_livetrack_id).executeOnExecutor(dashboard.executorservice);
                        dashboard.Authority_asy = new AuthorityUpdateAsy().executeOnExecutor(dashboard.executorservice);
                        break;
                    case 1:
                        // Whichever task sends message 1 first ends loading for both, because the
                        // shutdown below interrupts anything still running on the pool.
                        dashboard.progresswheel.setVisibility(View.GONE);
                        if (dashboard.Getdashboardasy != null) {
                            dashboard.Getdashboardasy.cancel(true);
                            dashboard.Getdashboardasy = null;
                        }
                        if (dashboard.executorservice != null) {
                            dashboard.executorservice.shutdownNow();
                            dashboard.executorservice = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
