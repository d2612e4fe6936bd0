// Plain stand-in for the Google Maps class CameraPosition, because the real map needs the Google Play services app.
package com.google.android.gms.maps.model;

/** Where the camera looks: target and zoom (this stand-in neither tilts nor rotates). */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        if (target == null) throw new NullPointerException("camera target must not be null.");
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
