// Plain stand-in for the Google Maps interface OnMapReadyCallback, because the real map needs the Google Play services app.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
