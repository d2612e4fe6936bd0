// Plain stand-in for the Google Maps class PolylineOptions, because the real map needs the Google Play services app.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private float width = 10f;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /** ARGB colour of the line (default opaque black). */
    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /** Line width in screen pixels (default 10). */
    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
