// Plain stand-in for the Google Maps class UiSettings, because the real map needs the Google Play services app.
package com.google.android.gms.maps;

/** Gesture switches. This stand-in never rotates, so the rotate switch is only kept; scrolling pans the map. */
public final class UiSettings {
    private boolean rotateGestures = true;
    private boolean scrollGestures = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }
}
