// Plain stand-in for the Google Maps class StreetViewPanoramaLocation, because the real map needs the Google Play services app.
package com.google.android.gms.maps.model;

/** The place a street-view panorama shows. */
public class StreetViewPanoramaLocation {
    public final LatLng position;
    public final String panoId;

    public StreetViewPanoramaLocation(LatLng position, String panoId) {
        this.position = position;
        this.panoId = panoId;
    }

    @Override
    public String toString() {
        return "StreetViewPanoramaLocation{position=" + position + ", panoId=" + panoId + "}";
    }
}
