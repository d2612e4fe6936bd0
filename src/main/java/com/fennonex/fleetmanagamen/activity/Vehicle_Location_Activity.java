/*
 * Shows one vehicle's position on a Google map. In live mode the position comes from a SOAP web
 * service and is fetched again every 30 seconds; in history mode it comes from one stored row. A
 * single Handler drives the screen through message codes: 0 starts a fetch, 9 ends it, 1 reports a
 * timeout, and 2, 3, 4 and 8 deliver place-search outcomes. Around the fetch the screen also shows
 * a Street View panorama tied to a draggable pegman marker, the phone's own GPS marker, and a
 * place text search whose map zoom comes from a user-entered unit. Toggle buttons keep their
 * on/off state in view tags that hold drawable resource ids.
 */
package com.fennonex.fleetmanagamen.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.material.snackbar.Snackbar;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelmeria.dbhelper.DBConstant;
import com.pelmeria.entity.fn_GetLiveTracking_Entity;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.bean.Textsearch_PlaceSearchEntity;
import com.fennonex.fleetmanagamen.tool.AppManager;
import com.fennonex.fleetmanagamen.tool.Google_Api_Constant;
import com.fennonex.fleetmanagamen.tool.XmlUtil;
import com.fennonex.fleetmanagamen.view.FontFreeTextView;
import com.fennonex.fleetmanagamen.view.InfoWindowDialog;
import com.fennonex.fleetmanagamen.view.Map_type_Dialog;
import com.fennonex.fleetmanagamen.view.PopupMenu;
import com.fennonex.fleetmanagamen.view.Quit_exit_Warm_Dialog;
import com.fennonex.fleetmanagamen.view.SeachPotionDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 车辆当前位置
 */
public class Vehicle_Location_Activity extends BaseActivity implements
        OnMapReadyCallback, View.OnClickListener, Map_type_Dialog.Map_Type_OnClickListener, SeachPotionDialog.Seach_Postion_OnItemClickListener, StreetViewPanorama.OnStreetViewPanoramaChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerDragListener, InfoWindowDialog.InfoWindow_Click_interface, Quit_exit_Warm_Dialog.Quit_exit_Warm_Dialog_Interface {

    /**
     * Spinner for fetches and searches. startup binds it to the same R.id.progress_wheel view as
     * progress_wheel, so message 9 hiding progress_wheel hides this one too.
     */
    private ProgressWheel dialogprgress = null;
    private SimpleStyleDialog simple_stype_diaog = null;

    /**
     * streetscape_btn, traffic_jam_btn and display_vehicle_no_btn each hold a drawable id as their
     * tag. The tag is read back with Integer.parseInt(getTag().toString()) to decide the button's
     * current state.
     */
    private Button streetscape_btn, back_btn, map_type_switch_btn, traffic_jam_btn,
            dsw_btn, mean_btn, map_add_btn, display_vehicle_no_btn, map_reduce_btn, geocode_btn, clean_btn;
    /**
     * Its tag switches between selector_btn_send_seach_vehicle and the _sel variant, and that tag
     * decides whether seach_layout is shown.
     */
    private Button seach_btn;// 搜索
    private ProgressWheel progress_wheel;
    private RelativeLayout seach_layout;
    /**
     * location_value_edit_txt holds the search text. unit_value_edit_txt holds an optional number
     * that message 4 turns into a zoom level.
     */
    private EditText location_value_edit_txt, unit_value_edit_txt;// place地点/单位

    /**
     * Stays null until the panorama fragment's async callback fires, so every use is null-checked.
     */
    private StreetViewPanorama mStreetViewPanorama;
    private RelativeLayout streetview_layout;
    private FontFreeTextView speed_value_txt;
    private EditText mileage_value_txt;
    /**
     * The pegman marker. At most one exists: the code adds one only when this is null, or removes
     * the old one first, and it is nulled whenever street view is switched off.
     */
    private Marker Street_mMarker;
    /**
     * Written on the background thread in Vehicle_Location_Asy.doInBackground, then read on the
     * main thread in onPostExecute and in the streetscape button handler. It keeps the last good
     * position when a later fetch fails.
     */
    private LatLng current_vehicle_latlng;

    private LocationManager locationManager; // 定义定位管理对象
    /**
     * Every background path (timers, OkHttp callbacks, the AsyncTask) sends its result here, so UI
     * changes happen on the main thread.
     */
    private Vehicle_Loaction_Handler handler = null;
    private GoogleMap googlemap;
    private Map_type_Dialog map_type_dialog;
    private PopupMenu popupMenu;

    private String deviceid = null;
    private String vehicleno = null;
    private String history_live_id = null;
    private Context mContext = null;

    /**
     * Set to false when a fetch or search starts and to true once any answer, failure or timeout
     * is handled. time_out_task posts message 1 only while it is still false.
     */
    private boolean Receive = false; //接受回调标识

    private Polyline distance_polyline = null;
    private MarkerOptions current_phone_markeroptions = null;
    private Marker vehicle_marker = null;
    private Marker current_phone__marker = null;

    /**
     * The 15-second search timeout pair. It is created by init_time_out_timer and
     * init_time_out_task and cancelled by every search outcome, by message 1, and in onStop and
     * onDestroy.
     */
    private TimerTask time_out_task = null;
    private Timer time_out_timer = null;

    /**
     * The 30-second live refresh pair. startup_timertask schedules it only when not in history
     * mode, and only onDestroy cancels it.
     */
    private TimerTask Refresh_data_task = null;
    private Timer Refresh_data_timer = null;

    /**
     * Read from the "is_history" intent extra. When true, the vehicle comes from the history table
     * row with id history_live_id, and no refresh timer is started.
     */
    private boolean is_history = false;

    private AsyncTask Authority_asy = null;
    private AsyncTask vehicle_location_asy;
    private ExecutorService exec_thread_pool = null;
    private AsyncTask show_location_distancematrix_asy;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    /**
     * Created lazily by message 0 and shut down and nulled in onStop. The next message 0 builds a
     * fresh pool, so a restarted screen can fetch again.
     */
    private ExecutorService exec;
    /**
     * GPS listener for the phone's own position. The first fix creates the icon_geo marker and
     * later fixes only move it. onStop nulls the options so the next fix after a restart adds a
     * new marker.
     */
    LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(final Location location) {
            LatLng lng = new LatLng(location.getLatitude(), location.getLongitude());
            // Presence of the options, not of the marker, decides create or move, so onStop must
            // clear both together.
            if (current_phone_markeroptions == null) {
                current_phone_markeroptions = new MarkerOptions().position(lng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_geo));
                current_phone__marker = googlemap.addMarker(current_phone_markeroptions);
            } else {
                current_phone__marker.setPosition(lng);
            }
        }

        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        public void onProviderEnabled(String s) {
        }

        public void onProviderDisabled(String s) {
        }
    };

    /**
     * Keeps the pegman in step when the user walks around inside the panorama. No pegman means
     * nothing to move.
     */
    @Override
    public void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) {
        if (location != null&&Street_mMarker!=null) {
            Street_mMarker.setPosition(location.position);
        }
    }
    //消息处理类

    private class Vehicle_Loaction_Handler extends Handler {
        /**
         * handleMessage acts only while this reference still returns the activity. Messages
         * arriving after it is cleared are dropped.
         */
        WeakReference<Vehicle_Location_Activity> weakReference;

        public Vehicle_Loaction_Handler(Vehicle_Location_Activity activity) {
            weakReference = new WeakReference<Vehicle_Location_Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Built on every message but used only when exec is created. With an unbounded queue
            // the ThreadPoolExecutor never grows past its six core threads, because extra tasks
            // wait in the queue instead.
            LinkedBlockingQueue<Runnable> running_linkedBlockingQueue = new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE);
            if (weakReference != null && weakReference.get() != null) {
                switch (msg.what) {
                    // Message 0 comes from onMapReady, the refresh timer and the vehicle-number
                    // toggle. Any fetch still running is cancelled first, so only one
                    // Vehicle_Location_Asy at a time updates the marker. AuthorityUpdateAsy is
                    // then started on the same pool.
                    case 0:
                        if (vehicle_location_asy != null) {
                            vehicle_location_asy.cancel(true);
                            vehicle_location_asy = null;
                        }
                        Receive = false;
                        if (exec == null) {
                            exec = new ThreadPoolExecutor(6, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, running_linkedBlockingQueue);
                        }
                        vehicle_location_asy = new Vehicle_Location_Asy().executeOnExecutor(exec);

                        Authority_asy = new AuthorityUpdateAsy().executeOnExecutor(exec);
                        break;
                    // Sent by time_out_task when a 15-second tick finds Receive still false. Both
                    // timer objects are cancelled so the warning is shown once, and Receive is set
                    // so nothing else treats the search as pending.
                    case 1:
                        Receive = true;
                        if (time_out_task != null) {
                            time_out_task.cancel();
                            time_out_task = null;
                        }
                        if (time_out_timer != null) {
                            time_out_timer.cancel();
                            time_out_timer = null;
                        }
                        if (dialogprgress != null) {
                            dialogprgress.setVisibility(View.GONE);
                        }
                        WarmDialog(mContext.getResources().getString(
                                R.string.getting_data_time_out_txt));
                        break;
                    // More than one place matched. The list dialog calls back OnSeachItemClick,
                    // which sends message 4 for the chosen place.
                    case 2:
                        if (dialogprgress != null) {
                            dialogprgress.setVisibility(View.GONE);
                        }
                        Bundle bundle_s = msg.getData();
                        ArrayList<Textsearch_PlaceSearchEntity> mlist =
                                bundle_s.getParcelableArrayList("textearch_place_entity");
                        new SeachPotionDialog.Builder(mContext, mlist, Vehicle_Location_Activity.this).show();
                        break;
                    // The search answered, but the parsed list was null or empty.
                    case 3:
                        if (dialogprgress != null) {
                            dialogprgress.setVisibility(View.GONE);
                        }
                        WarmDialog(mContext.getResources().getString(
                                R.string.position_not_find));
                        break;
                    // One place is known, either the only search hit or the one picked from the
                    // list. The camera jumps to it at a zoom derived from the unit field, or at 10
                    // when that field is empty.
                    case 4:
                        if (dialogprgress != null) {
                            dialogprgress.setVisibility(View.GONE);
                        }
                        String unit_value = unit_value_edit_txt.getText().toString();
                        float googlemap_zoom = 10;
                        if (!TextUtils.isEmpty(unit_value)) {
                            double unit;
                            try {
                                unit = Double.parseDouble(unit_value);
                            } catch (NumberFormatException e) {
                                // No number (the field was edited while the search ran): no range
                                // matches, so the default zoom stays.
                                unit = Double.NaN;
                            }
                            // Each upper bound is half of the one above it (156543.03392,
                            // 78271.51696, 39135.75848 and so on), and each halving adds one zoom
                            // level. For example, unit 3 lies in (2.38865, 4.77731] and gives zoom
                            // 15, and unit 200 lies in (152.87405, 305.74811] and gives zoom 9.
                            // Any value up to 1 gives 17.
                            if (unit <= 1) {
                                googlemap_zoom = 17;
                            } else if (unit <= 2.38865 && unit > 1) {
                                googlemap_zoom = 16;
                            } else if (unit <= 4.77731 && unit > 2.38865) {
                                googlemap_zoom = 15;
                            } else if (unit <= 9.55462 && unit > 4.77731) {
                                googlemap_zoom = 14;
                            } else if (unit <= 19.10925 && unit > 9.55462) {
                                googlemap_zoom = 13;
                            } else if (unit <= 38.21851 && unit > 19.10925) {
                                googlemap_zoom = 12;
                            } else if (unit <= 76.43702 && unit > 38.21851) {
                                googlemap_zoom = 11;
                            } else if (unit <= 152.87405 && unit > 76.43702) {
                                googlemap_zoom = 10;
                            } else if (unit <= 305.74811 && unit > 152.87405) {
                                googlemap_zoom = 9;
                            } else if (unit <= 611.49622 && unit > 305.74811) {
                                googlemap_zoom = 8;
                            } else if (unit <= 1222.99245 && unit > 611.4962) {
                                googlemap_zoom = 7;
                            } else if (unit <= 2445.98490 && unit > 1222.99245) {
                                googlemap_zoom = 6;
                            } else if (unit <= 4891.96981 && unit > 2445.98490) {
                                googlemap_zoom = 5;
                            } else if (unit <= 9783.93962 && unit > 4891.96981) {
                                googlemap_zoom = 4;
                            } else if (unit <= 19567.87924 && unit > 9783.93962) {
                                googlemap_zoom = 3;
                            } else if (unit <= 39135.75848 && unit > 19567.87924) {
                                googlemap_zoom = 2;
                            } else if (unit <= 78271.51696 && unit > 39135.75848) {
                                googlemap_zoom = 1;
                            } else if (unit <= 156543.03392 && unit > 78271.51696) {
                                googlemap_zoom = 0;
                            }
                        }
                        // Both senders put the entity under the "textsearch_placesearch_entity"
                        // key, so this path works the same for a single hit and for a list pick.
                        Textsearch_PlaceSearchEntity seach_entity =
                                msg.getData().getParcelable("textsearch_placesearch_entity");

                        location_value_edit_txt.setText(seach_entity.getName());
                        String place_latStr = seach_entity.getLat();
                        String place_lngStr = seach_entity.getLng();
                        // The entity's lat and lng strings must be decimal numbers.
                        // Double.parseDouble throws NumberFormatException for anything else.
                        double place_lat = Double.parseDouble(place_latStr);
                        double place_lng = Double.parseDouble(place_lngStr);
                        googlemap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(place_lat, place_lng), googlemap_zoom));
                        break;
                    // Sent from the OkHttp onFailure callback. The toast appears only when the
                    // exception message was non-empty and was packed under "seach_warm".
                    case 8:
                        if (dialogprgress != null) {
                            dialogprgress.setVisibility(View.GONE);
                        }
                        Bundle data = msg.getData();
                        if (data != null) {
                            String seach_warm = data.getString("seach_warm");
                            if (!TextUtils.isEmpty(seach_warm)) {
                                Toast.makeText(mContext, seach_warm, Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    // Always sent at the end of Vehicle_Location_Asy.onPostExecute, whether or not
                    // a position arrived. It marks the round as answered, drops the finished task,
                    // and hides the spinner.
                    case 9:
                        Receive = true;
                        if (vehicle_location_asy != null) {
                            vehicle_location_asy.cancel(true);
                            vehicle_location_asy = null;
                        }
                        progress_wheel.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //地图点击事件
    @Override
    public void onMapClick(LatLng position) {
        // Places the pegman at the tapped point only in street view mode (tag is the _sel
        // drawable), with vehicle number and device id known, and while no pegman exists. Later
        // taps do nothing until street view is turned off, which removes the pegman.
        int street_tag = Integer.parseInt(streetscape_btn.getTag().toString());
        if (street_tag == R.drawable.selector_btn_streetscape_sel && !TextUtils.isEmpty(vehicleno) &&
                !TextUtils.isEmpty(deviceid) && Street_mMarker == null && googlemap != null) {
            MarkerOptions markerOptions = new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(R.mipmap.pegman)).draggable(true);
            Street_mMarker = googlemap.addMarker(markerOptions);
            if (mStreetViewPanorama != null) mStreetViewPanorama.setPosition(position);
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    //拖动结束
    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Only the pegman is created draggable, so this moves the panorama to where the pegman was
        // dropped. The 150 passed to setPosition is the search radius in metres for the nearest
        // panorama.
        if (mStreetViewPanorama != null) {
            mStreetViewPanorama.setPosition(marker.getPosition(), 150);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }


    //气泡按钮点击事件
    @Override
    public void infowindow_click(fn_GetLiveTracking_Entity entity, int Button_id) {
        // Called from the marker info dialog. Its street view button forces street view on
        // whatever the toggle state was, and replaces any pegman with one at the entity's
        // mPosition, which onMarkerClick filled from the stored row.
        if (Button_id == R.id.streetscape_btn) {
            streetview_layout.setVisibility(View.VISIBLE);
            streetscape_btn.setTag(R.drawable.selector_btn_streetscape_sel);
            streetscape_btn.setBackgroundResource(R.drawable.selector_btn_streetscape_sel);
            if (googlemap != null) {
                if (Street_mMarker != null) {
                    Street_mMarker.remove();
                    Street_mMarker = null;
                }
                MarkerOptions markerOptions = new MarkerOptions().position(entity.getmPosition()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.pegman)).draggable(true);
                Street_mMarker = googlemap.addMarker(markerOptions);
                Street_mMarker.setTag(R.mipmap.pegman);
                if (mStreetViewPanorama != null) {
                    mStreetViewPanorama.setPosition(entity.getmPosition());
                }
            }
        }
    }

    //退出
    @Override
    public void quit_exits() {
        // Logout. The old user id is read before it is blanked, because the delete of that user's
        // vehicle rows needs it. commit() writes synchronously, so the blank id is stored before
        // LoginActivity starts.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String old_userid = sharedPreferences.getString("userid", "");
        editor.putString("userid", "");
        editor.commit();
        getContentResolver().delete(DBConstant.Vehicle_Info.center_url,
                DBConstant.Vehicle_Info.userid + "=?", new String[]{old_userid});
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent();
        intent.setClass(Vehicle_Location_Activity.this, LoginActivity.class);
        intent.putExtra("internal_app", true);
        startActivity(intent);
    }

    //确定跳转到app store / google play
    @Override
    public void Update_Software_Yes() {
        // Opens the store listing through the market: scheme. When no installed app resolves that
        // intent, it falls back to the web page for the same package name.
        if (update_software_dialog != null)
            update_software_dialog = null;
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        goToMarket.setData(Uri.parse("market://details?id=" + getPackageName()));
        if (goToMarket.resolveActivity(getPackageManager()) != null) {
            startActivity(goToMarket);
        } else {
            goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(goToMarket);
        }
    }

    @Override
    public void Update_Software_No() {
        if (update_software_dialog != null) {
            update_software_dialog = null;
        }
    }

    /**
     * One location fetch. speed and profilePhoto_line start empty for each task instance, so a
     * failed fetch shows the warning even though current_vehicle_latlng may still hold an older
     * position.
     */
    private class Vehicle_Location_Asy extends AsyncTask {
        int speed = 0;
        String profilePhoto_line;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hidden again by message 9 at the end of onPostExecute.
            dialogprgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
            String userid = sharedPreferences.getString("userid", "");
            // Live mode calls fn_GetLiveTracking with parameter Did set to deviceid, using a SOAP
            // 1.2 .NET-style envelope and a 40000 ms timeout. Property 0 of the response is an XML
            // string that XmlUtil turns into entities, and only the first entity is used.
            if (!is_history) {
                String methodname = "fn_GetLiveTracking";
                SoapObject soapObject = new SoapObject("http://tempuri.org/", methodname);
                soapObject.addProperty("Did", deviceid);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.bodyOut = soapObject;
                envelope.dotNet = true;
                HttpTransportSE transport = new HttpTransportSE("http://www.fleet-service.example/AppWebService/Service1.asmx", 40000);
                try {
                    transport.call("http://tempuri.org/fn_GetLiveTracking", envelope);
                } catch (Exception e) {
                    new ArrayList<>();
                    return null;
                }
                // A response body that is not a SoapObject, or a transport exception above,
                // returns early. profilePhoto_line then stays null, and onPostExecute shows the
                // timeout warning.
                if (!(envelope.bodyIn instanceof SoapObject)) return null;
                SoapObject object = (SoapObject) envelope.bodyIn;
                String result = null;
                if (object != null) {
                    result = object.getProperty(0).toString();
                }
                List<fn_GetLiveTracking_Entity> fn_getLiveTracking_entities = null;
                if (!TextUtils.isEmpty(result)) {
                    ByteArrayInputStream is = new ByteArrayInputStream(result.getBytes());
                    try {
                        fn_getLiveTracking_entities = XmlUtil.getfn_GetLiveTracking_Entity(mContext, is, true, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fn_getLiveTracking_entities != null) {
                    fn_GetLiveTracking_Entity entities = fn_getLiveTracking_entities.get(0);
                    speed = entities.getSpeed();
                    profilePhoto_line = entities.getProfilePhoto();
                    current_vehicle_latlng = entities.getPosition();
                }
            } else {
                // History mode reads the stored row whose _id equals history_live_id, newest
                // gpsdatetime first, and takes only the first row because of the break at the end
                // of the loop.
                Cursor cursor = null;
                try {
                    cursor = mContext.getContentResolver().query(DBConstant.GetHistory_LiveTracking_Final_Postion.center_url, null,
                            DBConstant.GetHistory_LiveTracking_Final_Postion._id + "=?", new String[]{history_live_id}, DBConstant.GetHistory_LiveTracking_Final_Postion.gpsdatetime + " DESC");
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            while (cursor.moveToNext()) {
                                speed = cursor.getInt(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.speed));
                                String latitude = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.latitude));
                                String longitude = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.longitude));
                                profilePhoto_line = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.profilePhoto));
                                // The position is updated only when latitude, longitude and
                                // profile photo are all non-empty. Otherwise
                                // current_vehicle_latlng keeps its previous value.
                                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(profilePhoto_line)) {
                                    float lat = Float.parseFloat(latitude);
                                    float lng = Float.parseFloat(longitude);
                                    current_vehicle_latlng = new LatLng(lat, lng);
                                }
                                break;
                            }
                        }
                    }
                } finally {
                    // The finally block closes the cursor even when a parse throws inside the
                    // loop.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Drawing needs a ready map, a profile photo value and a position. Missing any of them
            // falls to the warning branch.
            if (googlemap != null && !TextUtils.isEmpty(profilePhoto_line) && current_vehicle_latlng != null) {
                speed_value_txt.setText(speed + " Km/h");
                int street_tag = Integer.parseInt(streetscape_btn.getTag().toString());
                // In street view mode with no pegman yet, the pegman is dropped at the vehicle. A
                // fetch that finishes after street view was switched on still places it.
                if (street_tag == R.drawable.selector_btn_streetscape_sel
                        && Street_mMarker == null
                        && googlemap != null) {
                    MarkerOptions markerOptions = new MarkerOptions().position(current_vehicle_latlng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.pegman)).draggable(true);
                    Street_mMarker = googlemap.addMarker(markerOptions);
                    if (mStreetViewPanorama != null) mStreetViewPanorama.setPosition(current_vehicle_latlng);
                }
                // profilePhoto_line must be the decimal form of a drawable resource id. It becomes
                // the marker icon directly, or the background of the image inside the labelled
                // layout.
                int resid = Integer.parseInt(profilePhoto_line);
                int display_tag = Integer.parseInt(display_vehicle_no_btn.getTag().toString());
                LatLngBounds.Builder latlngbuilder = LatLngBounds.builder();
                int display_width = mContext.getResources().getDisplayMetrics().widthPixels;
                // Sizes passed to newLatLngBounds. For a 1080 x 1920 px screen this gives width
                // 1080, height 1670, and padding (int)(1080 * 0.42) = 453 px on each side around
                // the single vehicle point.
                int display_height = mContext.getResources().getDisplayMetrics().heightPixels - 250;
                //计算内边距，屏幕宽度42%
                int padding = (int) (display_width * 0.42);
                // The plain display tag draws only the vehicle icon. The _sel tag draws the
                // inflated layout_item_vehicle view, with the icon plus vehicleno, turned into a
                // bitmap.
                if (display_tag == com.pelmeria.locktableview.R.drawable.selector_btn_check_lock) {
                    // The old marker is removed before a new one is added, so each refresh leaves
                    // exactly one vehicle marker.
                    if (vehicle_marker != null) {
                        vehicle_marker.remove();
                    }
                    MarkerOptions markeroptions = new MarkerOptions().position(current_vehicle_latlng).icon(BitmapDescriptorFactory.fromResource(resid));
                    vehicle_marker = googlemap.addMarker(markeroptions);
                    latlngbuilder.include(vehicle_marker.getPosition());
                    LatLngBounds bounds = latlngbuilder.build();
                    // This overload takes an explicit width and height, so it does not depend on
                    // the map view having been laid out.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, display_width, display_height, padding);
                    googlemap.animateCamera(cameraUpdate);
                } else if (display_tag == com.pelmeria.locktableview.R.drawable.selector_btn_check_lock_sel) {
                    if (vehicle_marker != null)
                        vehicle_marker.remove();
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_vehicle, null);
                    ImageView vehicle_image = (ImageView) contentView.findViewById(R.id.vehicle_image);
                    FontFreeTextView vehicle_no_txt = (FontFreeTextView) contentView.findViewById(R.id.vehicle_no_txt);
                    vehicle_image.setBackgroundResource(resid);
                    vehicle_no_txt.setText(vehicleno);
                    Bitmap content_bitmap = convertViewToBitmap(contentView);
                    MarkerOptions markeroptions = new MarkerOptions().position(current_vehicle_latlng).icon(BitmapDescriptorFactory.fromBitmap(content_bitmap));
                    vehicle_marker = googlemap.addMarker(markeroptions);
                    latlngbuilder.include(vehicle_marker.getPosition());
                    LatLngBounds bounds = latlngbuilder.build();
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, display_width, display_height, padding);
                    googlemap.animateCamera(cameraUpdate);
                }
            } else {
                WarmDialog("Data acquisition timeout");
            }
            // Always sent, so the spinner is hidden and Receive is set even when nothing was
            // drawn.
            handler.sendEmptyMessage(9);
        }
    }


    /**
     * The view is measured with UNSPECIFIED in both directions so it takes its natural content
     * size, then laid out at that size from the origin. The drawing cache is then enabled and
     * read. The caller inflates the view without a parent, so only this method sizes it.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache(true);
        return bitmap;
    }

    /**
     * At most one warning dialog is held in simple_stype_diaog: the old one is dismissed before
     * the new one is shown. Exceptions from show and dismiss are caught and ignored, so a failed
     * display does not stop the caller.
     */
    public void WarmDialog(String content) {
        if (simple_stype_diaog != null) {
            try {
                simple_stype_diaog.dismiss();
            } catch (Exception e) {
            }
            simple_stype_diaog = null;
        }
        simple_stype_diaog = new SimpleStyleDialog(mContext).setTitle(mContext.getResources().getString(R.string.txt_Warning)).setMessage(content);
        try {
            simple_stype_diaog.show();
        } catch (Exception e) {
        }
        // The delayed dismiss captures this exact dialog. A later WarmDialog call that replaces
        // the field does not get its new dialog closed early by this runnable.
        final SimpleStyleDialog shown = simple_stype_diaog;
        // Each warning closes itself 3000 ms after it is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    shown.dismiss();
                } catch (Exception e) {
                }
                handler.removeCallbacks(this);
            }
        }, 3000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // exec may already be null here, because onStop shuts it down and clears it. The later
        // shutdownNow then interrupts any workers that are still running.
        if (exec != null && !exec.isShutdown()) {
            exec.shutdown();
        }
        if (exec_thread_pool != null && !exec_thread_pool.isShutdown()) {
            exec_thread_pool.shutdown();
        }
        // Both the timeout and refresh timers are cancelled here. Refresh_data_timer is stopped
        // only in this method.
        if (time_out_task != null) {
            time_out_task.cancel();
            time_out_task = null;
        }
        if (time_out_timer != null) {
            time_out_timer.cancel();
            time_out_timer = null;
        }
        if (Refresh_data_task != null) {
            Refresh_data_task.cancel();
            Refresh_data_task = null;
        }
        if (Refresh_data_timer != null) {
            Refresh_data_timer.cancel();
            Refresh_data_timer = null;
        }
        if (vehicle_location_asy != null) {
            vehicle_location_asy.cancel(true);
            vehicle_location_asy = null;
        }
        if (Authority_asy != null) {
            Authority_asy.cancel(true);
            Authority_asy = null;
        }
        if (exec != null) {
            exec.shutdownNow();
            exec = null;
        }
        if (show_location_distancematrix_asy != null) {
            show_location_distancematrix_asy.cancel(true);
            show_location_distancematrix_asy = null;
        }
        // Passing null removes every pending message and runnable, including queued WarmDialog
        // auto-dismisses.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Stops GPS callbacks, so the listener no longer touches googlemap after the screen is
        // destroyed.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    protected void onStop() {
        // Clears the phone marker and the distance line, cancels the fetch, and kills the pool so
        // the next message 0 rebuilds it. The search timeout and all queued handler messages are
        // dropped. The 30-second refresh timer is left running.
        super.onStop();
        current_phone_markeroptions = null;
        if (current_phone__marker != null) {
            current_phone__marker.remove();
            current_phone__marker = null;
        }
        if (distance_polyline != null) {
            distance_polyline.remove();
            distance_polyline = null;
        }
        if (vehicle_location_asy != null) {
            vehicle_location_asy.cancel(true);
            vehicle_location_asy = null;
        }
        if (exec != null && !exec.isShutdown()) {
            exec.shutdownNow();
            exec = null;
        }
        if (show_location_distancematrix_asy != null) {
            show_location_distancematrix_asy.cancel(true);
            show_location_distancematrix_asy = null;
        }
        if (time_out_task != null) {
            time_out_task.cancel();
            time_out_task = null;
        }
        if (time_out_timer != null) {
            time_out_timer.cancel();
            time_out_timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // Order matters here. handler must exist before the async map callback sends message 0.
        // startup must run before setOnClickListener and enableMyLocation, because it finds the
        // views and sets mContext and locationManager that those two use.
        super.onCreate(arg0);
        setContentView(R.layout.vehicle_location_layout);
        handler = new Vehicle_Loaction_Handler(this);
        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFrag.getMapAsync(this);
        SupportStreetViewPanoramaFragment streetFrag = (SupportStreetViewPanoramaFragment) getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama);
        streetFrag.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {
            @Override
            public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
                // The panorama may become ready after the map, so code using mStreetViewPanorama
                // checks for null first.
                mStreetViewPanorama = panorama;
                mStreetViewPanorama.setOnStreetViewPanoramaChangeListener(Vehicle_Location_Activity.this);
            }
        });
        startup();
        setOnClickListener();
        enableMyLocation();
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Binds views and gives each toggle button its initial "off" tag, which the click handlers
     * then parse. Reads the intent extras that pick live or history mode; onMapReady relies on
     * is_history.
     */
    public void startup() {
        mContext = this;
        locationManager = (LocationManager) Vehicle_Location_Activity.this.getSystemService(Context.LOCATION_SERVICE);

        map_type_switch_btn = (Button) findViewById(R.id.map_type_switch_btn);

        traffic_jam_btn = (Button) findViewById(R.id.traffic_jam_btn);
        traffic_jam_btn.setTag(R.drawable.selector_btn_send_traffic_jam);

        dsw_btn = (Button) findViewById(R.id.dsw_btn);
        back_btn = (Button) findViewById(R.id.back_btn);

        mean_btn = (Button) findViewById(R.id.mean_btn);

        map_add_btn = (Button) findViewById(R.id.map_add_btn);
        display_vehicle_no_btn = (Button) findViewById(R.id.display_vehicle_no_btn);
        // This tag uses a drawable id from another module's R class. onPostExecute and onClick
        // compare against the same ids.
        display_vehicle_no_btn.setTag(com.pelmeria.locktableview.R.drawable.selector_btn_check_lock);
        map_reduce_btn = (Button) findViewById(R.id.map_reduce_btn);

        progress_wheel = (ProgressWheel) findViewById(R.id.progress_wheel);


        seach_btn = (Button) findViewById(R.id.seach_btn);
        seach_btn.setBackgroundResource(R.drawable.selector_btn_send_seach_vehicle);
        seach_btn.setTag(R.drawable.selector_btn_send_seach_vehicle);
        seach_layout = (RelativeLayout) findViewById(R.id.seach_layout);
        location_value_edit_txt = (EditText) findViewById(R.id.location_value_edit_txt);
        unit_value_edit_txt = (EditText) findViewById(R.id.unit_value_edit_txt);
        clean_btn = (Button) findViewById(R.id.clean_btn);
        geocode_btn = (Button) findViewById(R.id.geocode_btn);
        dialogprgress = (ProgressWheel) findViewById(R.id.progress_wheel);

        streetview_layout = (RelativeLayout) findViewById(R.id.streetview_layout);
        speed_value_txt = (FontFreeTextView) findViewById(R.id.speed_value_txt);
        mileage_value_txt = (EditText) findViewById(R.id.mileage_value_txt);
        streetscape_btn = (Button) findViewById(R.id.streetscape_btn);
        streetscape_btn.setTag(R.drawable.selector_btn_streetscape);
        streetscape_btn.setBackgroundResource(R.drawable.selector_btn_streetscape);

        // The listener below acts on ITEM1 to ITEM5 as vehicle list, call-center dial, password
        // change, user-guide viewer and logout prompt, matching the order of these titles.
        String[] titles = new String[]{"Vehicle List", "24/7 Call Center", "Change Password", "User Guide", "Log Out"};
        popupMenu = new PopupMenu(this, titles);
        mean_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupMenu.showLocation(R.id.mean_btn);

                // A new item listener is set on every menu open and replaces the previous one.
                popupMenu.setOnItemClickListener(new PopupMenu.OnItemClickListener() {
                    public void onClick(PopupMenu.MENUITEM item, String itemStr) {
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        String old_userid = sharedPreferences.getString("userid", "");
                        String old_call_center_phone = sharedPreferences.getString("CallCenter_phone", "");
                        if (item == PopupMenu.MENUITEM.ITEM1) {
                            Intent intent = new Intent();
                            intent.setClass(Vehicle_Location_Activity.this, Vehicle_Driver_List_Activity.class);
                            startActivity(intent);
                        } else if (item == PopupMenu.MENUITEM.ITEM2) {
                            // The call-center item does nothing when no "CallCenter_phone" value
                            // has been stored.
                            if (!TextUtils.isEmpty(old_call_center_phone))
                                callPhone(old_call_center_phone);
                        } else if (item == PopupMenu.MENUITEM.ITEM3) {
                            Intent intent = new Intent();
                            intent.setClass(Vehicle_Location_Activity.this, ChangePasswordActivity.class);
                            startActivity(intent);
                        } else if (item == PopupMenu.MENUITEM.ITEM4) {
                            Intent intent = new Intent();
                            intent.setClass(Vehicle_Location_Activity.this, PDF_Viewer_Activity.class);
                            startActivity(intent);
                        } else if (item == PopupMenu.MENUITEM.ITEM5) {
                            showExit();
                        }

                    }
                });
            }
        });
        Intent i = this.getIntent();
        deviceid = i.getStringExtra("deviceid");
        vehicleno = i.getStringExtra("vehicleno");
        history_live_id = i.getStringExtra("history_live_id");
        is_history = i.getBooleanExtra("is_history", false);

    }

    /**
     * Runs a text place search: the query is URL-encoded and sent with the app's Maps key as an
     * empty-form POST. The callbacks run on OkHttp's thread, so each one reports to the UI only
     * through handler messages 2, 3, 4 or 8.
     */
    public void FindNearBySeach(String place_name) {
        String url = Google_Api_Constant.Textsearch + "query=" + Uri.encode(place_name) +
                "&key=" + getResources().getString(R.string.google_maps_key);
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        //创建一个Request
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody.build())//
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the timeout is stopped before reporting, so message 1 cannot also
                // fire for this search.
                Receive = true;
                if (time_out_task != null) {
                    time_out_task.cancel();
                    time_out_task = null;
                }
                if (time_out_timer != null) {
                    time_out_timer.cancel();
                    time_out_timer = null;
                }
                if (call != null) {
                    call.cancel();
                }
                String error = e.getMessage();
                Message message = new Message();
                message.what = 8;
                if (!TextUtils.isEmpty(error)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("seach_warm", error);
                    message.setData(bundle);
                }
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Receive = true;
                if (time_out_task != null) {
                    time_out_task.cancel();
                    time_out_task = null;
                }
                if (time_out_timer != null) {
                    time_out_timer.cancel();
                    time_out_timer = null;
                }
                if (response != null) {
                    // The body is read fully as a string and handed to XmlUtil as a byte stream.
                    // The hit count picks the message: 3 hits go to the list dialog (2), 1 hit
                    // goes straight to the camera (4), and none or null goes to the not-found
                    // warning (3).
                    String xml_data = new String(response.body().bytes());
                    ArrayList<Textsearch_PlaceSearchEntity> mlist =
                            XmlUtil.ResolvePlaceSearchResponse(new ByteArrayInputStream(xml_data.getBytes()));
                    if (mlist != null && mlist.size() > 0) {
                        if (mlist.size() > 1) {
                            Message message = new Message();
                            message.what = 2; //标志消息的标志
                            Bundle bundle_s = new Bundle();
                            bundle_s.putParcelableArrayList("textearch_place_entity", mlist);
                            message.setData(bundle_s);
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            Textsearch_PlaceSearchEntity placesearchentity = mlist.get(0);
                            bundle.putParcelable("textsearch_placesearch_entity", placesearchentity);
                            message.what = 4; //标志消息的标志
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                }
            }
        });
    }

    /**
     * 退出提示
     */
    public void showExit() {
        // Passes this activity as the dialog's Quit_exit_Warm_Dialog_Interface listener, whose
        // quit_exits performs the logout.
        new Quit_exit_Warm_Dialog.Builder(this, this).show();
    }

    /**
     * 打电话
     */
    public void callPhone(final String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in. It does not place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * mean_btn is left out because startup gives it its own listener that opens the popup menu.
     */
    public void setOnClickListener() {
        back_btn.setOnClickListener(this);
        map_type_switch_btn.setOnClickListener(this);
        traffic_jam_btn.setOnClickListener(this);
        streetscape_btn.setOnClickListener(this);
        dsw_btn.setOnClickListener(this);
        map_add_btn.setOnClickListener(this);
        map_reduce_btn.setOnClickListener(this);
        seach_btn.setOnClickListener(this);
        display_vehicle_no_btn.setOnClickListener(this);
        geocode_btn.setOnClickListener(this);
        clean_btn.setOnClickListener(this);
    }


    /**
     * Without fine-location permission, an indefinite Snackbar offers a choice. Choosing yes shows
     * the explanation fragment when the system asks for a rationale, and otherwise requests the
     * permission. With permission, GPS updates start at most every 5000 ms and only after 10 m of
     * movement.
     */
    private void enableMyLocation() {
        // 判断是否开启定位权限，没有开启安全提示
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(display_vehicle_no_btn, mContext.getResources().getString(R.string.please_ueser_open_gps_discrbe), Snackbar.LENGTH_INDEFINITE)
                    .setAction(mContext.getResources().getString(R.string.text_yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 权限说明
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Vehicle_Location_Activity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                Vehicle_History_Play_Trajectory_Activity.Vehicle_History_ExplainFragment.getInstance().show(getSupportFragmentManager(), "");
                            } else { //开启定位权限
                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
                            }
                        }
                    }).show();
        } else {
            locationManager.requestLocationUpdates("gps", 5000, 10, locationListener);
        }
    }

    //权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission is checked again just before requestLocationUpdates, because the call
        // needs the grant to be verified right there.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationManager != null) {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationManager.requestLocationUpdates("gps", 5000, 10, locationListener);
                    }
                }
            } else {
                // A denial shows a warning, and the phone marker never appears.
                WarmDialog(mContext.getResources().getString(R.string.permission_required_toast));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes through AppManager and returns false, so the default back handling
                // is not run.
                AppManager.getAppManager().finishActivity(this);
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Everything that needs the map is wired here, and the first fetch is started from here
        // too, because googlemap is null until this callback.
        googlemap = googleMap;
        googlemap.setOnMarkerDragListener(Vehicle_Location_Activity.this);
        googlemap.setOnMapClickListener(Vehicle_Location_Activity.this);
        googlemap.getUiSettings().setRotateGesturesEnabled(false);
        googlemap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Runs for any marker click, including the phone marker and the pegman. It only
                // acts when a user id is stored. It reads the newest stored row for this vehicle
                // and opens the info dialog with it.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
                String userid = sharedPreferences.getString("userid", "");
                if (!TextUtils.isEmpty(userid)) {
                    Cursor current_vehicle_cursor = null;
                    fn_GetLiveTracking_Entity fn_getlivetracking_entity = null;
                    try {
                        if (!is_history) {
                            current_vehicle_cursor = mContext.getContentResolver().query(DBConstant.GetLiveTracking_Final_Postion.center_url, null,
                                    DBConstant.GetLiveTracking_Final_Postion.deviceid + "=? and " +
                                            DBConstant.GetLiveTracking_Final_Postion.vehicleno + "=?",
                                    new String[]{deviceid, vehicleno}, DBConstant.GetLiveTracking_Final_Postion.gpsdatetime + " DESC");
                        } else {
                            // Column names, including the sort column, come from
                            // GetLiveTracking_Final_Postion even for the history table, so both
                            // tables must expose the same column names.
                            current_vehicle_cursor = mContext.getContentResolver().query(DBConstant.GetHistory_LiveTracking_Final_Postion.center_url, null,
                                    DBConstant.GetHistory_LiveTracking_Final_Postion._id + "=?",
                                    new String[]{history_live_id}, DBConstant.GetLiveTracking_Final_Postion.gpsdatetime + " DESC");
                        }
                        if (current_vehicle_cursor != null) {
                            if (current_vehicle_cursor.getCount() > 0) {
                                while (current_vehicle_cursor.moveToNext()) {
                                    String status = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.status));
                                    String ignition = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.ignition));
                                    String engine = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.engine));
                                    String power = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.power));
                                    String alert = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.alert));
                                    String arm = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.arm));
                                    String gpsdatetime = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.gpsdatetime));
                                    String location = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.location));
                                    int speed = current_vehicle_cursor.getInt(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.speed));
                                    Float fuel = current_vehicle_cursor.getFloat(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.fuel));
                                    // Fuel is shown without a fractional part when it is whole.
                                    // For example, 12.0 has intValue 12, the difference is 0, and
                                    // "12" is used. 12.5 differs by -0.5 and stays "12.5".
                                    String fuel_string = fuel + "";
                                    if (fuel.intValue() - fuel.floatValue() == 0)
                                        fuel_string = String.valueOf(fuel.intValue());

                                    String odometer = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.odometer));
                                    String gsm = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.gsm));
                                    String gps = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.gps));
                                    String mode = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.mode));
                                    String eventinfo = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.eventinfo));
                                    String eventno = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.eventno));
                                    String companyname = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.companyname));
                                    String drivername = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.drivername));

                                    String idleTime = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.idleTime));

                                    String totalacc = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.totalacc));
                                    // Shadows the field of the same name. The entity gets the
                                    // row's device id, while the query above used the field.
                                    String deviceid = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.deviceid));
                                    String vehicletype = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.vehicletype));
                                    String maintenance = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.maintenance));
                                    String pto = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.pto));
                                    String trailer = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.trailer));
                                    String battery = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.battery));
                                    String angle = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.angle));
                                    String tpms = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.tpms));
                                    String twosim = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.twosim));
                                    String mobileno = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.mobileno));
                                    String tel = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.tel));
                                    String email = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.email));
                                    String nextmaintenance = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.nextmaintenance));
                                    String tpmsgpsdatetime = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.tpmsgpsdatetime));
                                    String contact1mobile = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.contact1mobile));
                                    String bleconnected = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.bleconnected));
                                    String line = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.profilePhoto));
                                    String dsw_profilePhoto = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.dsw_profilePhoto));
                                    String trailerno = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.trailerno));
                                    String lock_row = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.lock_row));
                                    String latitude = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.latitude));
                                    String longitude = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.longitude));
                                    String profilePhoto = current_vehicle_cursor.getString(current_vehicle_cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.profilePhoto));
                                    fn_getlivetracking_entity = new fn_GetLiveTracking_Entity();
                                    if (!TextUtils.isEmpty(status))
                                        fn_getlivetracking_entity.setStatus(status);
                                    if (!TextUtils.isEmpty(ignition))
                                        fn_getlivetracking_entity.setIgnition(ignition);
                                    if (!TextUtils.isEmpty(engine))
                                        fn_getlivetracking_entity.setEngine(engine);
                                    if (!TextUtils.isEmpty(power))
                                        fn_getlivetracking_entity.setPower(power);
                                    if (!TextUtils.isEmpty(arm))
                                        fn_getlivetracking_entity.setArm(arm);
                                    if (!TextUtils.isEmpty(alert))
                                        fn_getlivetracking_entity.setAlert(alert);
                                    if (!TextUtils.isEmpty(gpsdatetime))
                                        fn_getlivetracking_entity.setGpsdatetime(gpsdatetime);
                                    if (!TextUtils.isEmpty(location))
                                        fn_getlivetracking_entity.setLocation(location);
                                    if (!TextUtils.isEmpty(alert))
                                        fn_getlivetracking_entity.setAlert(alert);
                                    if (!TextUtils.isEmpty(maintenance))
                                        fn_getlivetracking_entity.setMaintenance(maintenance);
                                    if (!TextUtils.isEmpty(mobileno))
                                        fn_getlivetracking_entity.setMobileno(mobileno);
                                    if (!TextUtils.isEmpty(tel))
                                        fn_getlivetracking_entity.setTel(tel);
                                    if (!TextUtils.isEmpty(email))
                                        fn_getlivetracking_entity.setEmail(email);
                                    if (!TextUtils.isEmpty(contact1mobile))
                                        fn_getlivetracking_entity.setContact1mobile(contact1mobile);
                                    if (!TextUtils.isEmpty(companyname))
                                        fn_getlivetracking_entity.setCompanyname(companyname);

                                    fn_getlivetracking_entity.setSpeed(speed);
                                    if (!TextUtils.isEmpty(fuel_string))
                                        fn_getlivetracking_entity.setFuel(fuel_string);
                                    if (!TextUtils.isEmpty(odometer))
                                        fn_getlivetracking_entity.setOdometer(odometer);
                                    if (!TextUtils.isEmpty(gsm))
                                        fn_getlivetracking_entity.setGsm(gsm);
                                    if (!TextUtils.isEmpty(gps))
                                        fn_getlivetracking_entity.setGps(gps);
                                    if (!TextUtils.isEmpty(mode))
                                        fn_getlivetracking_entity.setMode(mode);
                                    if (!TextUtils.isEmpty(eventinfo))
                                        fn_getlivetracking_entity.setEventinfo(eventinfo);
                                    if (!TextUtils.isEmpty(eventno))
                                        fn_getlivetracking_entity.setEventno(eventno);
                                    if (!TextUtils.isEmpty(drivername))
                                        fn_getlivetracking_entity.setDrivername(drivername);
                                    if (!TextUtils.isEmpty(idleTime))
                                        fn_getlivetracking_entity.setIdleTime(idleTime);
                                    if (!TextUtils.isEmpty(totalacc))
                                        fn_getlivetracking_entity.setTotalacc(totalacc);
                                    if (!TextUtils.isEmpty(deviceid))
                                        fn_getlivetracking_entity.setDeviceid(deviceid);
                                    if (!TextUtils.isEmpty(vehicletype))
                                        fn_getlivetracking_entity.setVehicletype(vehicletype);
                                    if (!TextUtils.isEmpty(latitude))
                                        fn_getlivetracking_entity.setLatitude(latitude);
                                    if (!TextUtils.isEmpty(longitude))
                                        fn_getlivetracking_entity.setLongitude(longitude);
                                    if (!TextUtils.isEmpty(vehicleno))
                                        fn_getlivetracking_entity.setVehicleno(vehicleno);
                                    fn_getlivetracking_entity.setStatus(status);
                                    // The row's latitude and longitude must be numeric, because
                                    // they become the entity's mPosition that infowindow_click
                                    // later uses for the pegman.
                                    float lat_f = Float.parseFloat(latitude);
                                    float lng_f = Float.parseFloat(longitude);
                                    fn_getlivetracking_entity.setmPosition(new LatLng(lat_f, lng_f));
                                    break;
                                }
                            }
                        }
                    } finally {
                        if (current_vehicle_cursor != null) {
                            current_vehicle_cursor.close();
                        }
                    }
                    if (fn_getlivetracking_entity != null) {
                        new InfoWindowDialog.Builder(mContext, fn_getlivetracking_entity, Vehicle_Location_Activity.this)
                                .cancelable(true, true).show();
                    }
                    // Returning false lets the map's default marker-click handling run as well.
                    return false;
                }
                return false;
            }
        });
        // Fixed starting view at zoom 6, shown until the first fetch animates the camera to the
        // vehicle.
        CameraUpdate cmu_style = CameraUpdateFactory.newLatLngZoom(new LatLng(6.274062944670741, 100.83541947290041), 6);
        googlemap.animateCamera(cmu_style);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        // A stored "ordinary" gives the normal map and "satellite" gives the hybrid map. An empty
        // value gives the normal map. Any other value leaves the map type unchanged.
        String map_type = sharedPreferences.getString("map_type", "");
        if (!TextUtils.isEmpty(map_type)) {
            if (map_type.equals("ordinary")) { //普通地图（俯视）
                if (googlemap != null) {
                    googlemap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            } else if (map_type.equals("satellite")) { //卫星模式
                if (googlemap != null) {
                    googlemap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
            }
        } else {
            if (googlemap != null) {
                googlemap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
        // The periodic refresh is started only in live mode. A history view is drawn once, by the
        // message below.
        if (!is_history) {
            startup_timertask();
        }

        handler.sendEmptyMessage(0);
    }

    /**
     * A scheduled TimerTask cannot be scheduled again, so a fresh task and timer are built each
     * time, and the old ones are cancelled by the init methods. The first refresh runs 30000 ms
     * after this call and then every 30000 ms.
     */
    public void startup_timertask() {

        init_Refresh_data_task();
        init_Refresh_data_timer();
        Refresh_data_timer.schedule(Refresh_data_task, 30000, 30000);
    }

    @Override
    public void map_type_click(View view) {
        int id = view.getId();
        if (id == R.id.ordinary_map_btn) {
            if (googlemap != null) {
                googlemap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        } else if (id == R.id.satellite_map_btn) {
            if (googlemap != null) {
                googlemap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        }
        if (map_type_dialog != null) {
            map_type_dialog.dismiss();
            map_type_dialog = null;
        }
    }

    //按钮点击事件
    @Override
    public void onClick(View view) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        int tag = 0;
        int id = view.getId();
        if (id == R.id.back_btn) {
            AppManager.getAppManager().finishActivity(this);
        } else if (id == R.id.map_type_switch_btn) {
            if (map_type_dialog != null) {
                map_type_dialog.dismiss();
                map_type_dialog = null;
            }
            map_type_dialog = new Map_type_Dialog.Builder(this, Vehicle_Location_Activity.this).cancelable(true, true).show();
        } else if (id == R.id.traffic_jam_btn) {
            // Turns the traffic layer on when the tag holds the plain drawable and off otherwise,
            // with tag and background switched together.
            tag = Integer.parseInt(traffic_jam_btn.getTag().toString());
            if (tag == R.drawable.selector_btn_send_traffic_jam) {
                traffic_jam_btn.setBackgroundResource(R.drawable.selector_btn_send_traffic_jam_sel);
                traffic_jam_btn.setTag(R.drawable.selector_btn_send_traffic_jam_sel);
                if (googlemap != null) {
                    googlemap.setTrafficEnabled(true);
                }
            } else {
                traffic_jam_btn.setBackgroundResource(R.drawable.selector_btn_send_traffic_jam);
                traffic_jam_btn.setTag(R.drawable.selector_btn_send_traffic_jam);
                if (googlemap != null) {
                    googlemap.setTrafficEnabled(false);
                }
            }
        } else if (id == R.id.map_add_btn) {
            // Unlike the other buttons, zoom uses googlemap without a null check, so it needs
            // onMapReady to have run.
            googlemap.moveCamera(CameraUpdateFactory.zoomIn());
        } else if (id == R.id.map_reduce_btn) {
            googlemap.moveCamera(CameraUpdateFactory.zoomOut());
        } else if (id == R.id.dsw_btn) {
            AppManager.getAppManager().finishActivity(this);
        } else if (id == R.id.seach_btn) {
            tag = Integer.parseInt(seach_btn.getTag().toString());
            if (tag == R.drawable.selector_btn_send_seach_vehicle) {
                seach_btn.setBackgroundResource(R.drawable.selector_btn_send_seach_vehicle_sel);
                seach_btn.setTag(R.drawable.selector_btn_send_seach_vehicle_sel);
                seach_layout.setVisibility(View.VISIBLE);
                location_value_edit_txt.requestFocus();
            } else if (tag == R.drawable.selector_btn_send_seach_vehicle_sel) {
                seach_btn.setBackgroundResource(R.drawable.selector_btn_send_seach_vehicle);
                seach_btn.setTag(R.drawable.selector_btn_send_seach_vehicle);
                seach_layout.setVisibility(View.GONE);
            }
        } else if (id == R.id.clean_btn) {
            location_value_edit_txt.setText("");
            unit_value_edit_txt.setText("");
        } else if (id == R.id.geocode_btn) {
            // The search needs a place name. The unit is optional, but if given it must parse and
            // lie in (0, 156543.03392]. For example, "abc" and "0" both show the input warning,
            // while "3" passes and later gives zoom 15.
            String location = location_value_edit_txt.getText().toString();
            String unit = unit_value_edit_txt.getText().toString();
            if (TextUtils.isEmpty(location)) {
                WarmDialog(mContext.getResources().getString(R.string.location_value_edit_txt));
                return;
            }
            if (!TextUtils.isEmpty(unit)) {
                try {
                    double unit_value = Double.parseDouble(unit);
                    if (unit_value > 156543.03392 || unit_value <= 0) {
                        WarmDialog(mContext.getResources().getString(R.string.input_unit_edit_txt));
                        return;
                    }
                } catch (NumberFormatException e) {
                    WarmDialog(mContext.getResources().getString(R.string.input_unit_edit_txt));
                    return;
                }
            }
            if (dialogprgress != null)
                dialogprgress.setVisibility(View.VISIBLE);
            // Receive is reset before the timeout starts, so the first tick 15000 ms later can
            // tell that no answer has come yet.
            Receive = false;
            init_time_out_timer();
            init_time_out_task();
            time_out_timer.schedule(time_out_task, 15000, 15000);
            // The search runs on a new thread, and its OkHttp callbacks report back through
            // handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FindNearBySeach(location);
                }
            }).start();
        } else if (id == R.id.display_vehicle_no_btn) {
            tag = Integer.parseInt(display_vehicle_no_btn.getTag().toString());
            if (tag == com.pelmeria.locktableview.R.drawable.selector_btn_check_lock) {
                display_vehicle_no_btn.setBackgroundResource(com.pelmeria.locktableview.R.drawable.selector_btn_check_lock_sel);
                display_vehicle_no_btn.setTag(com.pelmeria.locktableview.R.drawable.selector_btn_check_lock_sel);
                // Both directions send message 0, so the marker is redrawn at once in the newly
                // chosen style.
                handler.sendEmptyMessage(0);
            } else if (tag == com.pelmeria.locktableview.R.drawable.selector_btn_check_lock_sel) {
                display_vehicle_no_btn.setBackgroundResource(com.pelmeria.locktableview.R.drawable.selector_btn_check_lock);
                display_vehicle_no_btn.setTag(com.pelmeria.locktableview.R.drawable.selector_btn_check_lock);
                handler.sendEmptyMessage(0);
            }
        } else if (id == R.id.streetscape_btn) {
            tag = Integer.parseInt(streetscape_btn.getTag().toString());
            if (tag == R.drawable.selector_btn_streetscape) {
                streetview_layout.setVisibility(View.VISIBLE);
                streetscape_btn.setTag(R.drawable.selector_btn_streetscape_sel);
                streetscape_btn.setBackgroundResource(R.drawable.selector_btn_streetscape_sel);
                // Turning street view on drops the pegman at the vehicle only once a position has
                // been fetched. Without one, a hint tells the user to tap the map, and onMapClick
                // then places it.
                if (!TextUtils.isEmpty(vehicleno) && !TextUtils.isEmpty(deviceid) && current_vehicle_latlng != null) {
                    if (Street_mMarker == null && googlemap != null) {
                        if (current_vehicle_latlng != null) {
                            MarkerOptions markerOptions = new MarkerOptions().position(current_vehicle_latlng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.pegman)).draggable(true);
                            Street_mMarker = googlemap.addMarker(markerOptions);
                            if (mStreetViewPanorama != null)
                                mStreetViewPanorama.setPosition(current_vehicle_latlng);
                        }
                    }
                } else {
                    WarmDialog(getResources().getString(R.string.text_click_the_selection_area_maps));
                }
            } else if (tag == R.drawable.selector_btn_streetscape_sel) {
                // Turning street view off removes the pegman, so a later switch-on or map tap can
                // create a new one.
                streetview_layout.setVisibility(View.GONE);
                streetscape_btn.setTag(R.drawable.selector_btn_streetscape);
                streetscape_btn.setBackgroundResource(R.drawable.selector_btn_streetscape);
                if (Street_mMarker != null) {
                    Street_mMarker.remove();
                    Street_mMarker = null;
                }
            }
        }
    }


    /**
     * Builds a refresh task that only posts message 0. The actual fetch then starts on the main
     * thread.
     */
    public void init_Refresh_data_task() {
        if (Refresh_data_task != null) {
            Refresh_data_task.cancel();
            Refresh_data_task = null;
        }
        Refresh_data_task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
    }

    public void init_Refresh_data_timer() {
        if (Refresh_data_timer != null) {
            Refresh_data_timer.cancel();
            Refresh_data_timer = null;
        }
        Refresh_data_timer = new Timer();
    }

    /**
     * Runs on the Timer thread and posts message 1 only while Receive is still false. Every search
     * outcome and message 1 cancel the timer, so later ticks stop.
     */
    public void init_time_out_task() {
        if (time_out_task != null) {
            time_out_task.cancel();
            time_out_task = null;
        }
        time_out_task = new TimerTask() {
            @Override
            public void run() {
                if (!Receive) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
    }

    /**
     * Cancels any previous timeout timer so that only one runs at a time.
     */
    public void init_time_out_timer() {
        if (time_out_timer != null) {
            time_out_timer.cancel();
            time_out_timer = null;
        }
        time_out_timer = new Timer();
    }


    @Override
    public void OnSeachItemClick(Textsearch_PlaceSearchEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.getName())) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putParcelable("textsearch_placesearch_entity", entity);
            message.what = 4; //标志消息的标志
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

}
