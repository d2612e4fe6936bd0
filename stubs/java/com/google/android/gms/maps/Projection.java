// Plain stand-in for the Google Maps class Projection, because the real map needs the Google Play services app.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Web-mercator mapping between LatLng and map-view pixels for one camera (a snapshot: it does not follow
 * later camera moves). World coordinates run 0..1 west to east and north to south.
 */
public final class Projection {
    private static final double MAX_LATITUDE = 85.0511287798066;

    final double centreX;
    final double centreY;
    /** Width of the whole world in px at this zoom. */
    final double worldSize;
    final int width;
    final int height;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        this.centreX = worldX(target.longitude);
        this.centreY = worldY(target.latitude);
        this.worldSize = 256.0 * density * Math.pow(2.0, zoom);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(screenX(location)), (int) Math.round(screenY(location)));
    }

    LatLng fromScreen(double x, double y) {
        double wx = centreX + (x - width / 2.0) / worldSize;
        double wy = Math.max(0.0, Math.min(1.0, centreY + (y - height / 2.0) / worldSize));
        return new LatLng(latitude(wy), longitude(wx));
    }

    /** Horizontal pixel, taking the copy of the world nearest the camera centre. */
    double screenX(LatLng p) {
        double d = worldX(p.longitude) - centreX;
        d -= Math.floor(d + 0.5);
        return width / 2.0 + d * worldSize;
    }

    double screenY(LatLng p) {
        return height / 2.0 + (worldY(p.latitude) - centreY) * worldSize;
    }

    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1.0 + s) / (1.0 - s)) / (4.0 * Math.PI);
    }

    static double longitude(double worldX) {
        return worldX * 360.0 - 180.0;
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * worldY))));
    }
}
