// Plain stand-in for the Google Maps class SupportMapFragment, because the real map needs the Google Play services app.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment whose view paints its GoogleMap plainly: a background colour by map type with the tile grid,
 * polylines, and each marker's image at its web-mercator position. A tap on a marker goes to the
 * marker-click listener, elsewhere to the map-click listener; dragging a draggable marker moves it (with
 * the drag listener told), dragging elsewhere pans. Usable in a layout as
 * {@code <fragment android:name="com.google.android.gms.maps.SupportMapFragment" .../>}.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private MapCanvas canvas;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        canvas = new MapCanvas(inflater.getContext(), map);
        map.view = canvas;
        for (OnMapReadyCallback callback : waiting) answer(callback);
        waiting.clear();
        return canvas;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (map.view == canvas) map.view = null;
        canvas = null;
    }

    /** Hands the map to the callback on the main thread, once this fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (canvas != null) answer(callback);
        else waiting.add(callback);
    }

    private void answer(final OnMapReadyCallback callback) {
        mainThread.post(() -> callback.onMapReady(map));
    }

    private static final class MapCanvas extends View {
        private final GoogleMap map;
        private final float density;
        private final int touchSlop;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Bitmap defaultPin;
        private float downX, downY, lastX, lastY, grabX, grabY;
        private boolean moved;
        private Marker pressed;
        private Marker dragging;

        MapCanvas(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            this.density = context.getResources().getDisplayMetrics().density;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas c) {
            Projection p = map.getProjection();
            boolean dark = map.mapType == GoogleMap.MAP_TYPE_HYBRID;
            c.drawColor(background(map.mapType));
            drawGrid(c, p, dark ? 0x40ffffff : 0x26000000);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            for (Polyline line : map.polylines) {
                List<LatLng> points = line.getPoints();
                if (points.size() < 2) continue;
                Path path = new Path();
                for (int i = 0; i < points.size(); i++) {
                    float x = (float) p.screenX(points.get(i)), y = (float) p.screenY(points.get(i));
                    if (i == 0) path.moveTo(x, y);
                    else path.lineTo(x, y);
                }
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                c.drawPath(path, paint);
            }
            for (Marker m : map.markers) {
                Bitmap image = image(m);
                float left = (float) (p.screenX(m.getPosition()) - m.getAnchorU() * image.getWidth());
                float top = (float) (p.screenY(m.getPosition()) - m.getAnchorV() * image.getHeight());
                c.drawBitmap(image, left, top, null);
            }
            // Traffic shows only as a small caption in this stub, where the Google Maps SDK draws
            // a traffic layer along the roads.
            if (map.trafficEnabled) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xffe65100);
                paint.setTextSize(14 * density);
                c.drawText("traffic", 8 * density, getHeight() - 8 * density, paint);
            }
        }

        private static int background(int mapType) {
            switch (mapType) {
                case GoogleMap.MAP_TYPE_NORMAL: return 0xffede7dc;
                case GoogleMap.MAP_TYPE_HYBRID: return 0xff27384d;
                default: return 0xffffffff;
            }
        }

        /** Lines at the tile edges of the whole zoom level the camera is in. */
        private void drawGrid(Canvas c, Projection p, int color) {
            double tiles = Math.pow(2.0, Math.floor(map.zoom));
            double step = p.worldSize / tiles;
            if (step < 16) return;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(color);
            double left = p.centreX - (getWidth() / 2.0) / p.worldSize;
            for (double x = (Math.ceil(left * tiles) / tiles - left) * p.worldSize; x <= getWidth(); x += step) {
                c.drawLine((float) x, 0, (float) x, getHeight(), paint);
            }
            double top = p.centreY - (getHeight() / 2.0) / p.worldSize;
            for (double k = Math.ceil(Math.max(0, top) * tiles); k <= tiles; k++) {
                float y = (float) ((k / tiles - top) * p.worldSize);
                if (y > getHeight()) break;
                c.drawLine(0, y, getWidth(), y, paint);
            }
        }

        private Bitmap image(Marker m) {
            BitmapDescriptor icon = m.getIcon();
            Bitmap image = icon == null ? null : icon.toBitmap(getResources());
            return image != null ? image : defaultPin();
        }

        private Bitmap defaultPin() {
            if (defaultPin == null) {
                int w = Math.round(22 * density), h = Math.round(34 * density);
                defaultPin = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(defaultPin);
                Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
                fill.setColor(0xffea4335);
                Path pin = new Path();
                pin.moveTo(w / 2f, h);
                pin.lineTo(w * 0.1f, w * 0.6f);
                pin.lineTo(w * 0.9f, w * 0.6f);
                pin.close();
                c.drawPath(pin, fill);
                c.drawCircle(w / 2f, w / 2f, w / 2f, fill);
                fill.setColor(Color.WHITE);
                c.drawCircle(w / 2f, w / 2f, w / 6f, fill);
            }
            return defaultPin;
        }

        /** The topmost marker whose image covers the point, or null. */
        private Marker markerAt(float x, float y) {
            Projection p = map.getProjection();
            for (int i = map.markers.size() - 1; i >= 0; i--) {
                Marker m = map.markers.get(i);
                Bitmap image = image(m);
                double left = p.screenX(m.getPosition()) - m.getAnchorU() * image.getWidth();
                double top = p.screenY(m.getPosition()) - m.getAnchorV() * image.getHeight();
                if (x >= left && x <= left + image.getWidth() && y >= top && y <= top + image.getHeight()) return m;
            }
            return null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = x;
                    downY = lastY = y;
                    moved = false;
                    dragging = null;
                    pressed = markerAt(x, y);
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                        // Dragging starts as soon as the finger moves past the touch slop on a
                        // draggable marker; the Google Maps SDK starts a marker drag only after a
                        // long press on it, so a quick swipe that pans the real map moves the
                        // marker in this stub.
                        if (pressed != null && pressed.isDraggable()) {
                            dragging = pressed;
                            Projection p = map.getProjection();
                            grabX = (float) p.screenX(dragging.getPosition()) - downX;
                            grabY = (float) p.screenY(dragging.getPosition()) - downY;
                            if (map.markerDragListener != null) map.markerDragListener.onMarkerDragStart(dragging);
                        }
                    }
                    if (moved) {
                        if (dragging != null) {
                            dragging.setPosition(map.getProjection().fromScreen(x + grabX, y + grabY));
                            if (map.markerDragListener != null) map.markerDragListener.onMarkerDrag(dragging);
                        } else {
                            Projection p = map.getProjection();
                            map.setCamera(p.fromScreen(getWidth() / 2.0 + lastX - x, getHeight() / 2.0 + lastY - y), map.zoom);
                            invalidate();
                        }
                        lastX = x;
                        lastY = y;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging != null) {
                        if (map.markerDragListener != null) map.markerDragListener.onMarkerDragEnd(dragging);
                    } else if (!moved) {
                        performClick();
                        Marker hit = markerAt(x, y);
                        if (hit != null) {
                            // The listener's boolean result is ignored in this stub; in the Google
                            // Maps SDK a false result lets the default run, moving the camera to
                            // the marker and opening its info window.
                            if (map.markerClickListener != null) map.markerClickListener.onMarkerClick(hit);
                        } else if (map.mapClickListener != null) {
                            map.mapClickListener.onMapClick(map.getProjection().fromScreen(x, y));
                        }
                    }
                    dragging = null;
                    pressed = null;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging != null && map.markerDragListener != null) map.markerDragListener.onMarkerDragEnd(dragging);
                    dragging = null;
                    pressed = null;
                    return true;
                // Second fingers and other actions are swallowed, so this stub offers only
                // one-finger panning, with none of the pinch zoom, double-tap zoom, rotation or
                // tilt gestures of the Google Maps SDK.
                default:
                    return true;
            }
        }
    }
}
