/*
 * Shows the most recent tracked position of each ticked vehicle on a Google map. The map arrives
 * asynchronously after onViewCreated. Once onMapReady stores it, load runs when the page is
 * visible: right away, or later from setUserVisibleHint. load cancels any earlier fetch and starts
 * a Last_Location_Asy on a single-thread executor. Its background step queries each ticked device,
 * and its UI-thread step clears the map, adds tagged markers and moves the camera. Marker clicks
 * read the tag to open a dialog, and onDestroy cancels the task and shuts the executor down.
 */
package com.fennonex.fleetmanagamen.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fennonex.fleetmanagamen.R;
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
    /**
     * With one thread, a new fetch waits behind one still running instead of overlapping it.
     */
    private ExecutorService exec = Executors.newSingleThreadExecutor();
    private AsyncTask last_location_asy = null;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onMapReady there is no map to draw on, so nothing loads here; onMapReady checks
        // the hint itself, so the first visible load still happens.
        if (isVisibleToUser && googlemap != null) {
            load();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_real_time_last_location_layout, container, false);
        mContext = getActivity();
        progress_wheel = view.findViewById(R.id.progress_wheel);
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
                // Returning false keeps the map's default marker handling after the dialog opens:
                // the camera centres on the marker and its info window shows.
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
        // Any value other than "satellite", including the empty default, gives the normal map;
        // satellite uses the hybrid type, which adds labels.
        googlemap.setMapType(map_type.equals("satellite") ? GoogleMap.MAP_TYPE_HYBRID : GoogleMap.MAP_TYPE_NORMAL);
        if (last_location_asy != null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older fetch
            // cannot redraw the map over a newer one.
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
        // shutdownNow interrupts a running fetch and drops any queued one.
        exec.shutdownNow();
    }

    private class Last_Location_Asy extends AsyncTask<Object, Integer, List<fn_GetLiveTracking_Entity>> {

        @Override
        protected void onPreExecute() {
            progress_wheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<fn_GetLiveTracking_Entity> doInBackground(Object... params) {
            String userid = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE).getString("userid", "");
            List<fn_GetLiveTracking_Entity> entities = new ArrayList<>();
            for (String deviceid : Dsw_Fragement.tickedDevices(mContext, userid, DBConstant.Vehicle_Info.vehicleno)) {
                // Stops between devices once cancelled; the partial list then goes to onCancelled,
                // not onPostExecute.
                if (isCancelled()) {
                    break;
                }
                // A failure for one device is printed and skipped, so the remaining devices still
                // load.
                try {
                    List<fn_GetLiveTracking_Entity> list = Dsw_Fragement.liveTracking(mContext, deviceid, false);
                    // Only the first record is used, and a device whose record has no position is
                    // left out; an empty list throws at get(0) and is caught below.
                    if (list != null && list.get(0).getPosition() != null) {
                        entities.add(list.get(0));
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
            // The list is empty when nothing is ticked or every device failed or lacked a
            // position; the map has already been cleared, so it stays blank.
            if (entities.size() == 0) {
                Toast.makeText(mContext, R.string.getting_data_time_out_txt, Toast.LENGTH_LONG).show();
                return;
            }
            LatLngBounds.Builder latlngbuilder = LatLngBounds.builder();
            for (fn_GetLiveTracking_Entity entity : entities) {
                Marker marker = googlemap.addMarker(new MarkerOptions().position(entity.getPosition())
                        .icon(BitmapDescriptorFactory.fromResource(Integer.parseInt(entity.getProfilePhoto()))));
                // The tag lets the click listener recover this entity.
                marker.setTag(entity);
                latlngbuilder.include(entity.getPosition());
            }
            // Bounds around a single point would have no extent, so the camera instead zooms to
            // level 15 on it.
            if (entities.size() == 1) {
                googlemap.animateCamera(CameraUpdateFactory.newLatLngZoom(entities.get(0).getPosition(), 15));
            } else {
                // Turns 60 dp into pixels, so on a density of 2.0 the markers keep a 120 px margin
                // from the map edge.
                int padding = (int) (60 * mContext.getResources().getDisplayMetrics().density);
                googlemap.animateCamera(CameraUpdateFactory.newLatLngBounds(latlngbuilder.build(), padding));
            }
        }
    }
}
