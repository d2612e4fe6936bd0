// Plain stand-in for the Google Maps class StreetViewPanorama, because the real map needs the Google Play services app.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

/**
 * A street-view panorama; made by SupportStreetViewPanoramaFragment. In this stand-in every place has a
 * panorama exactly at the point asked for: setPosition reports that point, later on the main thread,
 * to the change listener.
 */
public class StreetViewPanorama {
    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private OnStreetViewPanoramaChangeListener changeListener;
    private StreetViewPanoramaLocation location;
    /** The view painting this panorama, while there is one. */
    View view;

    StreetViewPanorama() {
    }

    public final void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    public final void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("position must not be null");
        final StreetViewPanoramaLocation found = new StreetViewPanoramaLocation(position);
        mainThread.post(() -> {
            location = found;
            if (view != null) view.invalidate();
            if (changeListener != null) changeListener.onStreetViewPanoramaChange(found);
        });
    }

    /** As setPosition(position); the search radius (metres) does not matter here. */
    public final void setPosition(LatLng position, int radius) {
        setPosition(position);
    }

    /** The location shown, or null before the first one arrives. */
    public final StreetViewPanoramaLocation getLocation() {
        return location;
    }
}
