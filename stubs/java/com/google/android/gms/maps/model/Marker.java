// Plain stand-in for the Google Maps class Marker, because the real map needs the Google Play services app.
package com.google.android.gms.maps.model;

/** A marker on a map; made by GoogleMap.addMarker. Every change redraws the map. */
public final class Marker {
    private final Runnable changed;
    private final Runnable removed;
    private LatLng position;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private final boolean draggable;
    private Object tag;
    private boolean isRemoved;

    /** Stand-in plumbing (not in the real API): GoogleMap makes markers with this. */
    public Marker(MarkerOptions options, Runnable changed, Runnable removed) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.changed = changed;
        this.removed = removed;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
        changed.run();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /** Takes the marker off its map; removing it again does nothing. */
    public void remove() {
        if (isRemoved) return;
        isRemoved = true;
        removed.run();
    }

    /** Stand-in plumbing (not in the real API): the image drawn, null for the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Stand-in plumbing (not in the real API). */
    public float getAnchorU() {
        return anchorU;
    }

    /** Stand-in plumbing (not in the real API). */
    public float getAnchorV() {
        return anchorV;
    }
}
