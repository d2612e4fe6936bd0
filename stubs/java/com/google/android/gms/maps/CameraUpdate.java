// Plain stand-in for the Google Maps class CameraUpdate, because the real map needs the Google Play services app.
package com.google.android.gms.maps;

/** A camera move made by CameraUpdateFactory, applied by GoogleMap.moveCamera or animateCamera. */
public final class CameraUpdate {
    interface Move {
        void applyTo(GoogleMap map);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    void applyTo(GoogleMap map) {
        move.applyTo(map);
    }
}
