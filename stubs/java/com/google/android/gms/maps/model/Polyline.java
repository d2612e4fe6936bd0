// Plain stand-in for the Google Maps class Polyline, because the real map needs the Google Play services app.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on a map; made by GoogleMap.addPolyline. */
public final class Polyline {
    private final Runnable removed;
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private boolean isRemoved;

    /** Stand-in plumbing (not in the real API): GoogleMap makes polylines with this. */
    public Polyline(PolylineOptions options, Runnable removed) {
        this.removed = removed;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
    }

    /** A copy of the points. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        if (isRemoved) return;
        isRemoved = true;
        removed.run();
    }
}
