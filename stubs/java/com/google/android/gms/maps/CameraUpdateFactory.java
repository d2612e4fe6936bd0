// Plain stand-in for the Google Maps class CameraUpdateFactory, because the real map needs the Google Play services app.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Camera moves in web-mercator terms: at zoom z the world is 256 * 2^z dp wide. Zoom is kept within
 * GoogleMap's [2, 21].
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(map -> map.setCamera(latLng, zoom));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(map -> map.setCamera(map.target, map.zoom + 1f));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(map -> map.setCamera(map.target, map.zoom - 1f));
    }

    /**
     * Centres the bounds in the map view and takes the largest zoom at which they fit inside the view
     * less padding (px) on every side. Throws IllegalStateException when applied before the map view
     * has been laid out, as the real one does.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(map -> {
            if (map.viewWidth() <= 0 || map.viewHeight() <= 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view."
                        + " Either wait until layout has occurred or use newLatLngBounds(LatLngBounds, int, int, int)"
                        + " which allows you to specify the map's dimensions.");
            }
            fit(map, bounds, map.viewWidth(), map.viewHeight(), padding);
        });
    }

    /** As newLatLngBounds(bounds, padding), for a box of width x height px centred in the map view. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate(map -> fit(map, bounds, width, height, padding));
    }

    private static void fit(GoogleMap map, LatLngBounds bounds, int width, int height, int padding) {
        double usableWidth = width - 2.0 * padding;
        double usableHeight = height - 2.0 * padding;
        if (usableWidth <= 0 || usableHeight <= 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int, int, int):"
                    + " View size is too small after padding is applied.");
        }
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        if (east < west) east += 1.0; // crosses the 180th meridian
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        double tile = 256.0 * map.density();
        double zoomX = east > west ? log2(usableWidth / ((east - west) * tile)) : Double.POSITIVE_INFINITY;
        double zoomY = south > north ? log2(usableHeight / ((south - north) * tile)) : Double.POSITIVE_INFINITY;
        LatLng centre = new LatLng(Projection.latitude((north + south) / 2.0), Projection.longitude((west + east) / 2.0));
        map.setCamera(centre, (float) Math.min(zoomX, zoomY));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2.0);
    }
}
