// Plain stand-in for the Google Maps class UiSettings, because the real map needs the Google Play services app.
package com.google.android.gms.maps;

/** Gesture switches. This stand-in never rotates, so the rotate switch does nothing. */
public final class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
