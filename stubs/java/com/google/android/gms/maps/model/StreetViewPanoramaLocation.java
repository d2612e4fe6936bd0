// Plain stand-in for the Google Maps class StreetViewPanoramaLocation, because the real map needs the Google Play services app.
package com.google.android.gms.maps.model;

/** The place a street-view panorama shows. */
public class StreetViewPanoramaLocation {
    public final LatLng position;

    public StreetViewPanoramaLocation(LatLng position) {
        this.position = position;
    }
}
