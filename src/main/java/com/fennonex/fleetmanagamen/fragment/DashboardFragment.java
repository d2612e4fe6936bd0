/*
 * Shows one vehicle's latest live-tracking record and refreshes it on a cycle while the fragment
 * is visible. A refresh starts when message 0 reaches the main-thread handler. The handler runs a
 * SOAP request on a thread pool, the reply's XML is parsed into entities, the first one is written
 * into the dashboard views, and message 2 is posted. Message 2 clears the request state and arms a
 * timer that posts message 0 again 30 seconds later. A separate 30-second watchdog posts message 1
 * if no reply has arrived; that message does the same clearing and also shows a warning dialog.
 * Hiding or stopping the fragment cancels its timers, the running task, the pool and all queued
 * handler messages.
 */
package com.fennonex.fleetmanagamen.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelmeria.entity.fn_GetLiveTracking_Entity;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.application.AppContext;
import com.fennonex.fleetmanagamen.tool.XmlUtil;
import com.fennonex.fleetmanagamen.view.FontFreeTextView;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The fragment owns every timer, task and pool it starts and releases them in CleanUp. The nested
 * handler and task reach it only through weak references, so neither keeps it alive.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {
    private FontFreeTextView vehicle_no_txt;
    private ImageView ignition_image;
    private ImageView signal_image;
    private ImageView dashboard_voltage_img;
    private FontFreeTextView dashboard_time_txt;
    private FontFreeTextView location_txt;
    private FontFreeTextView latlng_txt;
    private FontFreeTextView voltage_txt;
    private FontFreeTextView engine_txt;
    private RelativeLayout engine_layout;
    private ImageView dashboard_engine_img;
    private ImageView temperature_weidu_img;
    private ImageView temperature_warm_img;
    private FontFreeTextView temperature_txt;
    private FontFreeTextView idle_txt;
    private FontFreeTextView fuel_txt;
    private FontFreeTextView rangee_txt;
    private FontFreeTextView speed_txt;
    private FontFreeTextView odo_txt;
    private FontFreeTextView next_service_txt;
    private FontFreeTextView next_service_txt1;
    /**
     * The views below are bound in startup, so until onViewCreated runs they and the handler stay
     * null.
     */
    private ProgressWheel progresswheel=null;
    /**
     * Created in startup on the main thread, so messages posted from the timer threads are handled
     * on the main thread, where views may be touched.
     */
    private DashBoardHandler handler=null;
    /**
     * Thread pool for the request. It is shut down and set to null after every reply or timeout,
     * so case 0 builds a fresh one for each refresh.
     */
    private ExecutorService executorservice=null;
    /**
     * False while a request is in flight. The watchdog reads it on its timer thread and raises a
     * timeout only while it is false; cases 1 and 2 set it true.
     */
    private boolean Receive=false;
    private Context mContext=null;
    /**
     * The running request, kept so a timeout, a reply or CleanUp can cancel it with interruption.
     */
    private AsyncTask Getdashboardasy=null;
    /**
     * Watchdog pair, armed in case 0. A Timer cannot schedule again after cancel and a TimerTask
     * cannot be scheduled twice, so both are rebuilt each time.
     */
    private TimerTask time_out_task=null;
    private Timer time_out_timer=null;
    /**
     * Refresh pair, armed after each reply or timeout and cancelled again at the start of case 0,
     * so only one refresh cycle runs at a time.
     */
    private TimerTask Refresh_data_task=null;
    private Timer Refresh_data_timer=null;
/**
 * The last warning dialog, kept so that a new warning first closes the previous one.
 */
private SimpleStyleDialog simple_stype_diaog=null;

    /**
     * Becoming visible asks for an immediate refresh. Before onViewCreated the handler is null and
     * nothing is sent, so onResume covers the first start. Becoming hidden releases everything
     * through CleanUp.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            if (handler!=null){
               handler.sendEmptyMessage(0);
            }
        }else {
            CleanUp();
        }
    }

    /**
     * Any configuration change puts the activity back into portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 强制竖屏
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View view=inflater.inflate(R.layout.frag_dashboard_layout,null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler and views must exist before onResume sends the first refresh message,
        // because every message case reads these fields.
        startup(view);
        // Lifts the portrait lock set in onCreateView once the views are bound.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Creates the handler and looks up each view that onPostExecute writes to. The message cases
     * and WarmDialog use these fields and mContext, so this must run before any message is sent.
     */
    public void startup(View v) {
        handler=new DashBoardHandler(this);
        mContext = getActivity();
        vehicle_no_txt = (FontFreeTextView) v.findViewById(R.id.vehicle_no_txt);
        ignition_image = (ImageView) v.findViewById(R.id.ignition_image);
        signal_image = (ImageView) v.findViewById(R.id.signal_image);
        dashboard_voltage_img = (ImageView) v.findViewById(R.id.dashboard_voltage_img);
        dashboard_time_txt = (FontFreeTextView) v.findViewById(R.id.dashboard_time_txt);
        location_txt = (FontFreeTextView) v.findViewById(R.id.location_txt);
        latlng_txt = (FontFreeTextView) v.findViewById(R.id.latlng_txt);
        voltage_txt = (FontFreeTextView) v.findViewById(R.id.voltage_txt);
        engine_txt = (FontFreeTextView) v.findViewById(R.id.engine_txt);
        engine_layout = (RelativeLayout) v.findViewById(R.id.engine_layout);
        dashboard_engine_img = (ImageView) v.findViewById(R.id.dashboard_engine_img);
        temperature_weidu_img = (ImageView) v.findViewById(R.id.temperature_weidu_img);
        temperature_warm_img = (ImageView) v.findViewById(R.id.temperature_warm_img);
        temperature_txt = (FontFreeTextView) v.findViewById(R.id.temperature_txt);
        idle_txt = (FontFreeTextView) v.findViewById(R.id.idle_txt);
        fuel_txt = (FontFreeTextView) v.findViewById(R.id.fuel_txt);
        rangee_txt = (FontFreeTextView) v.findViewById(R.id.rangee_txt);
        speed_txt = (FontFreeTextView) v.findViewById(R.id.speed_txt);
        odo_txt = (FontFreeTextView) v.findViewById(R.id.odo_txt);
        next_service_txt = (FontFreeTextView) v.findViewById(R.id.next_service_txt);
        progresswheel=(ProgressWheel)v.findViewById(R.id.progress_wheel);
    }



    /**
     * Arms the next refresh with a first run after 30000 ms and then every 30000 ms. Case 0
     * cancels the pair as soon as the first run arrives, so in effect each cycle fires once.
     */
    public void startup_timertask(){
        init_Refresh_data_task();
        init_Refresh_data_timer();
        Refresh_data_timer.schedule(Refresh_data_task,30000,30000);
    }


    /**
     * Replaces any earlier refresh task. The task runs on the timer thread, so it only posts
     * message 0 and leaves the work to the main-thread handler. A hidden fragment gets no refresh.
     */
    public void init_Refresh_data_task(){
        if(Refresh_data_task!=null){
            Refresh_data_task.cancel();
            Refresh_data_task=null;
        }
        Refresh_data_task=new TimerTask() {
            @Override
            public void run() {
                if(getUserVisibleHint()){
                     handler.sendEmptyMessage(0);
                }
            }
        };
    }

    /**
     * Cancel ends the old timer's thread, and a cancelled Timer rejects new schedules, hence the
     * new instance.
     */
    public void init_Refresh_data_timer(){
        if(Refresh_data_timer!=null){
            Refresh_data_timer.cancel();
            Refresh_data_timer=null;
        }
        Refresh_data_timer=new Timer();
    }


    /**
     * Watchdog task that fires on the timer thread and posts message 1 only while no reply has set
     * Receive to true.
     */
    public void init_time_out_task(){
        if(time_out_task!=null){
            time_out_task.cancel();
            time_out_task=null;
        }

        time_out_task=new TimerTask() {
            @Override
            public void run() {
                if (!Receive){
                    handler.sendEmptyMessage(1);
                }
            }
        };
    }


    /**
     * Rebuilt for the same reason as the refresh timer, since a cancelled Timer cannot schedule
     * again.
     */
    public void init_time_out_timer(){
        if(time_out_timer!=null){
            time_out_timer.cancel();
            time_out_timer=null;
        }
        time_out_timer=new Timer();
    }

    /**
     * Shows a title and message with a yes button and closes the dialog by itself after 5000 ms.
     * It needs mContext and the handler, so startup must have run.
     */
    public void WarmDialog(String Title,String Message) {
        // Exceptions from dismiss, for example when the window is already gone, are swallowed and
        // the reference is dropped either way.
        if (simple_stype_diaog != null) {
            try {
                simple_stype_diaog.dismiss();
            } catch (Exception ee) {
            }
            simple_stype_diaog = null;
        }
        simple_stype_diaog = new SimpleStyleDialog(mContext)
                .setTitle(Title)
                .setMessage(Message)
                .setRightButton(mContext.getResources().getString(R.string.text_yes), new SimpleStyleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleStyleDialog dialog) {
                        // The button closes whichever dialog the field holds at click time.
                        simple_stype_diaog.dismiss();
                    }
                });
        // A failure to show, such as on a finishing activity, is ignored, and the delayed dismiss
        // is still posted.
        try {
            simple_stype_diaog.show();
        } catch (Exception ee) {

        }
        // Closes this dialog only: a newer one keeps its own 5000 ms.
        final SimpleStyleDialog shown = simple_stype_diaog;
        // CleanUp's removeCallbacksAndMessages also removes this pending dismiss, so a dialog
        // shown just before the fragment stops stays open until the user closes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    shown.dismiss();
                }catch (Exception ee){

                }
                handler.removeCallbacks(this);
            }
        },5000);
    }

    /**
     * Stopping releases all request and timer state; onResume sends the next refresh.
     */
    @Override
    public void onStop() {
        super.onStop();
          CleanUp();
    }

    /**
     * Each step checks for null first, so this can run any number of times and even before
     * startup. It cancels the request with interruption, both timer pairs and the pool, then drops
     * every queued message and runnable on the handler, including pending refresh and dismiss
     * posts.
     */
    public void CleanUp(){
        if(progresswheel!=null){
            progresswheel.setVisibility(View.GONE);
        }
        if(dashboardgetlastlocationasy!=null){
           dashboardgetlastlocationasy.cancel(true);
           dashboardgetlastlocationasy=null;
        }
        if(Getdashboardasy!=null){
            Getdashboardasy.cancel(true);
            Getdashboardasy=null;
        }
        if(time_out_task!=null){
            time_out_task.cancel();
            time_out_task=null;
        }

        if(time_out_timer!=null){
            time_out_timer.cancel();
            time_out_timer=null;
        }

        if(Refresh_data_task!=null){
            Refresh_data_task.cancel();
            Refresh_data_task=null;
        }
        if(Refresh_data_timer!=null){
            Refresh_data_timer.cancel();
            Refresh_data_timer=null;
        }

        if(executorservice!=null){
            // shutdownNow interrupts the worker that may still be inside the SOAP call.
            executorservice.shutdownNow();
            executorservice=null;
        }
        if(handler!=null){
          // The handler itself is kept, so a later setUserVisibleHint or onResume can restart the
          // cycle.
          handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Starts a refresh on return to the foreground, but only for the page that is currently
     * visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint()){
            if(handler!=null){
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Drives the refresh cycle on the main thread: 0 starts a request, 1 handles a timeout and 2
     * handles a finished request. Messages that arrive after the fragment has been collected are
     * dropped.
     */
    private static class DashBoardHandler extends Handler{
        WeakReference<DashboardFragment> weakreferences=null;
    public DashBoardHandler(DashboardFragment context){
        weakreferences=new WeakReference(context);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(weakreferences!=null&&weakreferences.get()!=null){
             DashboardFragment context=weakreferences.get();
            // A new queue is made for every message but is used only when case 0 has to build a
            // pool.
            LinkedBlockingDeque queue=new LinkedBlockingDeque<Runnable>();
            switch (msg.what){
                case 0:
                    // Stops any pending timed refresh, so a refresh started from onResume or a
                    // visibility change does not overlap with a timed one.
                    if(context.Refresh_data_task!=null){
                        context.Refresh_data_task.cancel();
                        context.Refresh_data_task=null;
                    }
                    if(context.Refresh_data_timer!=null){
                        context.Refresh_data_timer.cancel();
                        context.Refresh_data_timer=null;
                    }
                    context.progresswheel.setVisibility(View.VISIBLE);
                    if(context.executorservice==null){
                        // Eight core threads. With an unbounded LinkedBlockingDeque, extra work
                        // waits in the queue instead of adding threads, so the maximum size never
                        // comes into play.
                        context.executorservice=new ThreadPoolExecutor(8,Integer.MAX_VALUE,60L, TimeUnit.SECONDS, queue);
                    }
                    context.init_time_out_task();
                    context.init_time_out_timer();
                    // The watchdog first checks after 30000 ms, which is shorter than the 40000 ms
                    // transport timeout, so a slow server ends in message 1 rather than a reply.
                    context.time_out_timer.schedule(context.time_out_task,30000,30000);
                    // Reset after scheduling; the watchdog's first check comes 30000 ms later, so
                    // this lands well before it.
                    context.Receive=false;
                    // The device id is read from the shared static on every refresh, so a change
                    // there takes effect on the next cycle.
                    String Deviceid= AppContext.Deviceid;
                    // executeOnExecutor runs the task on this pool instead of AsyncTask's default
                    // serial executor.
                    context.Getdashboardasy=new DashBoardGetLastLocationAsy(context,Deviceid).executeOnExecutor(context.executorservice);
                    break;
                // Timeout path. It clears the same state as case 2 and also warns the user.
                case 1:
                    context.progresswheel.setVisibility(View.GONE);
                    if(context.Getdashboardasy!=null){
                        // cancel(true) interrupts the worker, and a cancelled AsyncTask does not
                        // call onPostExecute, so no message 2 follows.
                        context.Getdashboardasy.cancel(true);
                        context.Getdashboardasy=null;
                    }
                    if(context.time_out_task!=null){
                        context.time_out_task.cancel();
                        context.time_out_task=null;
                    }
                    if(context.time_out_timer!=null){
                        context.time_out_timer.cancel();
                        context.time_out_timer=null;
                    }
                    if(context.executorservice!=null){
                        context.executorservice.shutdownNow();
                        context.executorservice=null;
                    }
                    // Marks the round as finished so any further watchdog run stays silent.
                    context.Receive=true;
                    // The refresh cycle carries on after a timeout as it does after a reply.
                    context.startup_timertask();
                   context.WarmDialog(context.mContext.getResources().getString(R.string.attention_title),context.mContext.getResources().getString(R.string.getting_data_time_out_txt));
                    break;
                // Reply path, posted by onPostExecute whether or not the list held any data.
                case 2:
                    context.progresswheel.setVisibility(View.GONE);
                    // The task has already finished here, so cancelling it only clears the
                    // reference.
                    if(context.Getdashboardasy!=null){
                        context.Getdashboardasy.cancel(true);
                        context.Getdashboardasy=null;
                    }
                    if(context.time_out_task!=null){
                        context.time_out_task.cancel();
                        context.time_out_task=null;
                    }
                    if(context.time_out_timer!=null){
                        context.time_out_timer.cancel();
                        context.time_out_timer=null;
                    }
                    if(context.executorservice!=null){
                        context.executorservice.shutdownNow();
                        context.executorservice=null;
                    }
                    context.Receive=true;
                    // The next refresh comes 30000 ms after this reply.
                    context.startup_timertask();
                    break;
            }
        }
    }
}

private DashBoardGetLastLocationAsy dashboardgetlastlocationasy=null;
    /**
     * Fetches the live-tracking records for one device id and fills the fragment's views with the
     * first. The parsed list is kept in a field, and onPostExecute reads that field rather than
     * its argument.
     */
    private static class DashBoardGetLastLocationAsy extends AsyncTask{
        private WeakReference<DashboardFragment> weakreference;
        private List<fn_GetLiveTracking_Entity> dashboard_livetrackEntitys=null;
        private  String  Deviceid="";
        private  Context  mContext=null;
        public DashBoardGetLastLocationAsy(DashboardFragment context,String deviceid){
            weakreference=new WeakReference(context);
            Deviceid=deviceid;
            // The fragment itself calls this constructor, so the weak reference is not null at
            // this point.
            mContext=weakreference.get().mContext;
        }
        @Override
        protected Object doInBackground(Object[] params) {
            if (weakreference != null && weakreference.get() != null) {
                DashboardFragment context = weakreference.get();
                // Read again in the background because the fragment may have been detached
                // meanwhile. In that case getActivity gives null and parsing is skipped.
                mContext=context.getActivity();
                final SoapObject rpc = new SoapObject("http://tempuri.org/", "fn_GetLiveTracking");
                rpc.addProperty("Did",Deviceid);
                // SOAP 1.2 envelope. With dotNet set, ksoap2 writes the body in the form a .NET
                // ASMX service expects, and the Did property carries the device id.
                final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.bodyOut = rpc;
                envelope.dotNet = true;
                // Connect and read timeout of 40000 ms.
                final HttpTransportSE transport = new HttpTransportSE("http://fleet.example/AppWebService/Service1.asmx", 40000);
                String result=null;
                try {
                    // Any exception from the call, including an interruption from cancel(true),
                    // ends the task with no list; if it was not cancelled, onPostExecute then only
                    // posts message 2.
                    transport.call("http://tempuri.org/fn_GetLiveTracking", envelope);
                } catch (final Exception e) {
                    return null;
                }
                // A SOAP fault is no answer either: null as for a transport failure.
                if (!(envelope.bodyIn instanceof SoapObject)) return null;
                final SoapObject response = (SoapObject) envelope.bodyIn;
                // The first property of the response carries the XML text of the records.
                if(response!=null){result = response.getProperty(0).toString();
                }
                // Parsing is skipped when the reply is empty or the fragment has been hidden
                // meanwhile, and the list then stays null.
                if (context!=null&&!TextUtils.isEmpty(result)) {
                    if(context.getUserVisibleHint()&&mContext!=null){
                    // getBytes uses the platform charset, which is UTF-8 on Android.
                    ByteArrayInputStream is = new ByteArrayInputStream(result.getBytes());
                    dashboard_livetrackEntitys=  XmlUtil.getfn_GetLiveTracking_Entity(mContext, is,true,false);
                    }
                }
            }
            return dashboard_livetrackEntitys;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (weakreference != null && weakreference.get() != null) {
                DashboardFragment context = weakreference.get();
                // Only the first record is shown. A null or empty list leaves every view as the
                // previous refresh left it.
                if (dashboard_livetrackEntitys != null && dashboard_livetrackEntitys.size() > 0) {
                        fn_GetLiveTracking_Entity liveTracking_entity=dashboard_livetrackEntitys.get(0);
                        String status=liveTracking_entity.getStatus();
                        String vehicleno= liveTracking_entity.getVehicleno();
                        String gps=liveTracking_entity.getGps();
                        String engine=liveTracking_entity.getEngine();
                        String arm=liveTracking_entity.getArm();
                        String power=liveTracking_entity.getPower();
                        String alert=liveTracking_entity.getAlert();
                        String latitude=liveTracking_entity.getLatitude();
                        String longitude=liveTracking_entity.getLongitude();
                        String location=liveTracking_entity.getLocation();
                        int speed=liveTracking_entity.getSpeed();
                        String fuel=liveTracking_entity.getFuel();
                        String odometer=liveTracking_entity.getOdometer();
                        String gsm=liveTracking_entity.getGsm();
                        String twosim=liveTracking_entity.getTwosim();
                        String ignition=liveTracking_entity.getIgnition();
                        String mode=liveTracking_entity.getMode();
                        String drivername=liveTracking_entity.getDrivername();
                        String   idletime=liveTracking_entity.getIdleTime();
                        String totalacc=liveTracking_entity.getTotalacc();
                        String deviceid=liveTracking_entity.getDeviceid();
                        String   strgpsdatetime=liveTracking_entity.getGpsdatetime();
                        String battery=liveTracking_entity.getBattery();
                        String batterylow=liveTracking_entity.getBatterylow();
                        String twossim_battery=liveTracking_entity.getTwosim();
                        String nextmaintenance=liveTracking_entity.getNextmaintenance();
                        String  trailerno=liveTracking_entity.getTrailerno();
                        String  istemphigh=liveTracking_entity.getIstemphigh();
                        String  userid=liveTracking_entity.getUserid();
                        String  vin=liveTracking_entity.getVin();
                        String range=liveTracking_entity.getRange();
                        String  temperature=liveTracking_entity.getTemperature();
                        String   NextMaintenanceDate=liveTracking_entity.getNextMaintenanceDate();
                        // The text NA is treated as no date, which also turns off the day count
                        // below.
                        if (NextMaintenanceDate.equals("NA")){
                       NextMaintenanceDate="";
                        }
                        context.vehicle_no_txt.setText(vehicleno);
                        // An empty gps value keeps the previous image. A gps value of "A" selects
                        // gps_a, and any other value selects gps_l.
                        if (!TextUtils.isEmpty(gps)) {
                            if (gps.equals("A")) {
                                context.ignition_image.setBackgroundResource(R.mipmap.gps_a);
                            } else {
                                context.ignition_image.setBackgroundResource(R.mipmap.gps_l);
                            }
                        }
                        // The signal icon changes only when twosim is non-empty and gsm is a whole
                        // number with an optional minus sign; otherwise the previous icon stays.
                        if (!TextUtils.isEmpty(twosim) && gsm != null && gsm.matches("-?\\d+")) {
                            int signallebel=Integer.parseInt(gsm);
                            // twossim_battery, read from getTwosim, picks the sim_one set when it
                            // equals "false" in any case and the sim_tow set otherwise. Levels
                            // fall into 0, 1–8, 9–16 and 17–24, and anything above 24 or below 0
                            // takes the last image. For example, gsm "12" gives tow_sim_*, and
                            // "-3" gives four_sim_*.
                            if (!TextUtils.isEmpty(twossim_battery)&&twossim_battery.equalsIgnoreCase("false")){
                                if (signallebel==0){
                                    context.signal_image.setBackgroundResource(R.mipmap.zero_sim_one);
                                }else if (1<=signallebel&&signallebel<=8){
                                    context.signal_image.setBackgroundResource(R.mipmap.one_sim_one);
                                }else if (9<=signallebel&&signallebel<=16){
                                    context.signal_image.setBackgroundResource(R.mipmap.tow_sim_one);
                                }else if (17<=signallebel&&signallebel<=24){
                                    context.signal_image.setBackgroundResource(R.mipmap.three_sim_one);
                                }else{
                                    context.signal_image.setBackgroundResource(R.mipmap.four_sim_one);
                                }
                            }else{
                                if (signallebel==0){
                                    context.signal_image.setBackgroundResource(R.mipmap.zero_sim_tow);
                                }else if (1<=signallebel&&signallebel<=8){
                                    context.signal_image.setBackgroundResource(R.mipmap.one_sim_tow);
                                }else if (9<=signallebel&&signallebel<=16){
                                    context.signal_image.setBackgroundResource(R.mipmap.tow_sim_tow);
                                }else if (17<=signallebel&&signallebel<=24){
                                    context.signal_image.setBackgroundResource(R.mipmap.three_sim_tow);
                                }else{
                                    context.signal_image.setBackgroundResource(R.mipmap.four_sim_tow);
                                }
                            }
                        }
                        context.  dashboard_time_txt.setText(strgpsdatetime);
                        if(!TextUtils.isEmpty(location)){
                             // Addresses longer than 90 characters get 15 dip and shorter ones 17
                             // dip. Each branch sets the size because the view keeps whatever size
                             // the previous refresh left.
                             if (location.length()>90){
                                 context.location_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                                 context.location_txt.setText("Location: " + location);
                             }else{
                                 context.location_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
                                 context.location_txt.setText("Location: " + location);
                             }

                        }else{
                            context.location_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
                            context.location_txt.setText("Location: " );
                        }
                        // Five decimals with half-even rounding, e.g. 25.2048493 becomes 25.20485,
                        // and 0.5 prints as .50000. A missing or non-numeric value raises
                        // NullPointerException or NumberFormatException, which blanks the whole
                        // line.
                        try {
                            double Latitude = Double.parseDouble(latitude);
                            DecimalFormat latitudedecimalFormat = new DecimalFormat("#.00000");
                            String latitudeed = latitudedecimalFormat.format(Latitude);
                            double Longitude = Double.parseDouble(longitude);
                            DecimalFormat longitudedecimalFormat = new DecimalFormat("#.00000");
                            String longitudeed = longitudedecimalFormat.format(Longitude);
                            context. latlng_txt.setText("Lat/Long: " + latitudeed + "," + longitudeed);
                        }catch (Exception e){
                            context. latlng_txt.setText("");

                        }
                        // By operator precedence this reads as (non-empty and "0") or empty. Empty
                        // stays blank, and "0" becomes "0.0" because formatting zero with #.0
                        // would give ".0". Any other value is parsed and rounded to one decimal,
                        // e.g. "12.46" becomes "12.5".
                        if (!TextUtils.isEmpty(battery)&&battery.equals("0")||TextUtils.isEmpty(battery)){
                            if (TextUtils.isEmpty(battery)){
                               battery="";
                            }else{
                               battery="0.0";
                            }
                        }else{
                            double Voltage = Double.parseDouble(battery);
                            DecimalFormat voltagedecimalFormat = new DecimalFormat("#.0");
                            battery = voltagedecimalFormat.format(Voltage);
                         }
                        // A power value of "false" overrides the voltage: the cut-off icon and
                        // text show whatever the battery value is.
                        if (!TextUtils.isEmpty(power)&&power.equals("false")) {
                                context.dashboard_voltage_img.setBackgroundResource(R.mipmap.dashboard_voltage_cut_off);
                                context.voltage_txt.setText("Cut Off");
                        } else {
                            context.dashboard_voltage_img.setBackgroundResource(R.mipmap.dashboard_voltage);
                            if(TextUtils.isEmpty(battery)){
                                context.voltage_txt.setText("");
                            }else{
                                context.voltage_txt.setText(battery+" V");
                            }
                        }
                        // Only "true", in any case, counts as running; every other value shows the
                        // engine as off.
                        if (engine.equalsIgnoreCase("true")){
                            context.dashboard_engine_img.setBackgroundResource(R.mipmap.dash_engine_on);
                            context.engine_txt.setText("Engine ON");
                        }else{
                            context.dashboard_engine_img.setBackgroundResource(R.mipmap.dash_engine_off);
                            context.engine_txt.setText("Engine OFF");
                        }
                        // Same rule as for the battery: empty stays blank, "0" becomes "0.0", and
                        // others round half-even, e.g. "45.25" becomes "45.2".
                        if (!TextUtils.isEmpty(fuel)&&fuel.equals("0")||TextUtils.isEmpty(fuel)){
                            if (TextUtils.isEmpty(fuel)){
                               fuel="";
                            }else{
                                fuel="0.0";
                            }
                        }else{
                            double Fuel = Double.parseDouble(fuel);
                            DecimalFormat fueldecimalFormat = new DecimalFormat("#.0");
                            fuel = fueldecimalFormat.format(Fuel);
                        }
                        // Same rule with the operands swapped; the result gets " km" below unless
                        // it is blank.
                        if (TextUtils.isEmpty(range)||!TextUtils.isEmpty(range)&&range.equals("0")){
                           if (TextUtils.isEmpty(range)){
                              range="";
                            }else{
                              range="0.0";
                            }
                        }else{
                            double Range = Double.parseDouble(range);
                            DecimalFormat rangedecimalFormat = new DecimalFormat("#.0");
                            range= rangedecimalFormat.format(Range);
                        }
                        // Only "0" means normal temperature. Empty, null or any other value shows
                        // the high-temperature icon and text in place of the reading.
                        if (!TextUtils.isEmpty(istemphigh)&&istemphigh.equals("0")){
                            context.temperature_weidu_img.setVisibility(View.VISIBLE);
                            context.temperature_warm_img.setVisibility(View.GONE);
                            context.temperature_txt.setText( temperature+" °C");
                        }else{
                            context.temperature_weidu_img.setVisibility(View.GONE);
                            context.temperature_warm_img.setVisibility(View.VISIBLE);
                            context.temperature_txt.setText( "High Temp.");
                        }
                        context.idle_txt.setText(idletime);
                        // Units are added only to non-empty values, so a missing reading shows as
                        // blank.
                        if (TextUtils.isEmpty(fuel)){
                            context.fuel_txt.setText(fuel);
                        }else{
                            context.fuel_txt.setText(fuel + " L");
                        }
                        if (TextUtils.isEmpty(range)){
                            context.rangee_txt.setText(range);
                        }else{
                            context.rangee_txt.setText(range + " km");
                        }
                        // Speed is an int, so it always shows, with 0 as "0 km/h".
                        context.speed_txt.setText(speed + " km/h");
                        if (TextUtils.isEmpty(odometer)){
                          context.odo_txt.setText("");
                        }else{
                           context.odo_txt.setText(odometer + " km");
                        }
                         // Without a distance to service, only the date and a trailing blank line
                         // are shown. With a distance, the date is followed by the distance in km
                         // on the second line.
                         if (TextUtils.isEmpty(nextmaintenance)){
                             if (!TextUtils.isEmpty(NextMaintenanceDate)) {
                                 // Formatting today and parsing it back gives today's date.
                                 // LocalDate.parse expects NextMaintenanceDate in the same ISO
                                 // yyyy-MM-dd form.
                                 String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                                 String serviceDateText=NextMaintenanceDate.trim();
                                 LocalDate serviceDate = LocalDate.parse(serviceDateText);
                                 LocalDate currentDate3 = LocalDate.parse(today);
                                 // 计算两个日期之间的天数
                                 Long daysBetween = ChronoUnit.DAYS.between(currentDate3, serviceDate);
                                 Log.d("相差多少天",daysBetween.toString());
                                 // 距下次保养不足7天时显示红色字体
                                 if (daysBetween<=7) {
                                     context.next_service_txt.setTextColor(Color.RED);
                                 }else {
                                     context.next_service_txt.setTextColor(Color.BLACK);
                                 }
                             }
                             context.next_service_txt.setText( NextMaintenanceDate.trim()+"\n ");
                         }else{
                    // The day count and colour rule are the same as in the branch above.
                    if (!TextUtils.isEmpty(NextMaintenanceDate)) {
                String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                String serviceDateText=NextMaintenanceDate.trim();
                LocalDate serviceDate = LocalDate.parse(serviceDateText);

                LocalDate currentDate3 = LocalDate.parse(today);
                // 计算两个日期之间的天数
                    Long daysBetween = ChronoUnit.DAYS.between(currentDate3, serviceDate);
                    // 距下次保养不足7天时显示红色字体
                    if (daysBetween<=7) {
                        context.next_service_txt.setTextColor(Color.RED);
                    }else {
                        context.next_service_txt.setTextColor(Color.BLACK);
                     }
                  }
         // An empty date makes the text start with the newline, so only the distance line shows.
         context.next_service_txt.setText( NextMaintenanceDate+"\n"+nextmaintenance+ " km");
                     }
                }
            // Posted whenever the fragment is still referenced, whether or not data arrived.
            // Stopping the watchdog and continuing the refresh cycle both depend on this message.
            context.handler.sendEmptyMessage(2);
            }
    }
    }
}
