package com.fennonex.fleetmanagamen.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.tool.XmlUtil;
import com.fennonex.fleetmanagamen.view.InfoWindowDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelmeria.dbhelper.DBConstant;
import com.pelmeria.entity.fn_GetLiveTracking_Entity;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 最后已知位置: the latest record (fn_GetLiveTracking) of every ticked vehicle as a marker with its
 * status icon, the camera fitted to all of them. A marker opens that vehicle's InfoWindowDialog.
 * Loaded each time the page becomes visible.
 */
public class Real_Time_Last_Location_Fragment extends Fragment implements OnMapReadyCallback {
    private Context mContext = null;
    private GoogleMap googlemap = null;
    private ProgressWheel progress_wheel = null;
    private ExecutorService exec = Executors.newSingleThreadExecutor();
    private AsyncTask last_location_asy = null;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && googlemap != null) {
            load();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_real_time_last_location_layout, container, false);
        mContext = getActivity();
        progress_wheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SupportMapFragment mapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFrag.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googlemap = googleMap;
        googlemap.getUiSettings().setRotateGesturesEnabled(false);
        googlemap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getTag() instanceof fn_GetLiveTracking_Entity) {
                    new InfoWindowDialog.Builder(mContext, (fn_GetLiveTracking_Entity) marker.getTag(), null)
                            .cancelable(true, true).show();
                }
                return false;
            }
        });
        if (getUserVisibleHint()) {
            load();
        }
    }

    /** Map type from the saved choice, then the ticked vehicles' positions fetched anew. */
    private void load() {
        String map_type = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE).getString("map_type", "");
        googlemap.setMapType(map_type.equals("satellite") ? GoogleMap.MAP_TYPE_HYBRID : GoogleMap.MAP_TYPE_NORMAL);
        if (last_location_asy != null) {
            last_location_asy.cancel(true);
        }
        last_location_asy = new Last_Location_Asy().executeOnExecutor(exec);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (last_location_asy != null) {
            last_location_asy.cancel(true);
            last_location_asy = null;
        }
        exec.shutdownNow();
    }

    private class Last_Location_Asy extends AsyncTask<Object, Integer, List<fn_GetLiveTracking_Entity>> {

        @Override
        protected void onPreExecute() {
            progress_wheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<fn_GetLiveTracking_Entity> doInBackground(Object... params) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
            String userid = sharedPreferences.getString("userid", "");
            List<String> deviceids = new ArrayList<>();
            Cursor cursor = mContext.getContentResolver().query(DBConstant.Vehicle_Info.center_url, null,
                    DBConstant.Vehicle_Info.checked + "=? and " + DBConstant.Vehicle_Info.userid + "=?",
                    new String[]{"1", userid}, DBConstant.Vehicle_Info.vehicleno);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    deviceids.add(cursor.getString(cursor.getColumnIndex(DBConstant.Vehicle_Info.deviceid)));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            List<fn_GetLiveTracking_Entity> entities = new ArrayList<>();
            for (String deviceid : deviceids) {
                if (isCancelled()) {
                    break;
                }
                SoapObject soapObject = new SoapObject("http://tempuri.org/", "fn_GetLiveTracking");
                soapObject.addProperty("Did", deviceid);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.bodyOut = soapObject;
                envelope.dotNet = true;
                HttpTransportSE transport = new HttpTransportSE("http://www.fleet-service.example/AppWebService/Service1.asmx", 40000);
                try {
                    transport.call("http://tempuri.org/fn_GetLiveTracking", envelope);
                    SoapObject object = (SoapObject) envelope.bodyIn;
                    String result = object == null ? null : object.getProperty(0).toString();
                    if (!TextUtils.isEmpty(result)) {
                        List<fn_GetLiveTracking_Entity> list = XmlUtil.getfn_GetLiveTracking_Entity(mContext,
                                new ByteArrayInputStream(result.getBytes()), false, false);
                        if (list != null && list.size() > 0 && list.get(0).getPosition() != null) {
                            entities.add(list.get(0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return entities;
        }

        @Override
        protected void onPostExecute(List<fn_GetLiveTracking_Entity> entities) {
            progress_wheel.setVisibility(View.GONE);
            googlemap.clear();
            if (entities.size() == 0) {
                Toast.makeText(mContext, R.string.getting_data_time_out_txt, Toast.LENGTH_LONG).show();
                return;
            }
            LatLngBounds.Builder latlngbuilder = LatLngBounds.builder();
            for (fn_GetLiveTracking_Entity entity : entities) {
                Marker marker = googlemap.addMarker(new MarkerOptions().position(entity.getPosition())
                        .icon(BitmapDescriptorFactory.fromResource(Integer.parseInt(entity.getProfilePhoto()))));
                marker.setTag(entity);
                latlngbuilder.include(entity.getPosition());
            }
            if (entities.size() == 1) {
                googlemap.animateCamera(CameraUpdateFactory.newLatLngZoom(entities.get(0).getPosition(), 15));
            } else {
                int padding = (int) (60 * mContext.getResources().getDisplayMetrics().density);
                googlemap.animateCamera(CameraUpdateFactory.newLatLngBounds(latlngbuilder.build(), padding));
            }
        }
    }
}
