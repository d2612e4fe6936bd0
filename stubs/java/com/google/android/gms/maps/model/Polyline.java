// Plain stand-in for the Google Maps class Polyline, because the real map needs the Google Play services app.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on a map; made by GoogleMap.addPolyline. Every change redraws the map. */
public final class Polyline {
    private final Runnable changed;
    private final Runnable removed;
    private List<LatLng> points;
    private int color;
    private float width;
    private boolean isRemoved;

    /** Stand-in plumbing (not in the real API): GoogleMap makes polylines with this. */
    public Polyline(PolylineOptions options, Runnable changed, Runnable removed) {
        this.changed = changed;
        this.removed = removed;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
    }

    /** A copy of the points. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        changed.run();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed.run();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        changed.run();
    }

    public void remove() {
        if (isRemoved) return;
        isRemoved = true;
        removed.run();
    }
}
