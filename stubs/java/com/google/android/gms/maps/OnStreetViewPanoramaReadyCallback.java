// Plain stand-in for the Google Maps interface OnStreetViewPanoramaReadyCallback, because the real map needs the Google Play services app.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
