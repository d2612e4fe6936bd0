// Plain stand-in for the Google Maps class SupportStreetViewPanoramaFragment, because the real map needs the Google Play services app.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A fragment whose view paints its StreetViewPanorama plainly: sky and ground with the shown position
 * written on it. Usable in a layout as
 * {@code <fragment android:name="com.google.android.gms.maps.SupportStreetViewPanoramaFragment" .../>}.
 */
public class SupportStreetViewPanoramaFragment extends Fragment {
    private final StreetViewPanorama panorama = new StreetViewPanorama();
    private final List<OnStreetViewPanoramaReadyCallback> waiting = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private PanoramaCanvas canvas;

    public SupportStreetViewPanoramaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        canvas = new PanoramaCanvas(inflater.getContext(), panorama);
        panorama.view = canvas;
        for (OnStreetViewPanoramaReadyCallback callback : waiting) answer(callback);
        waiting.clear();
        return canvas;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (panorama.view == canvas) panorama.view = null;
        canvas = null;
    }

    /** Hands the panorama to the callback on the main thread, once this fragment's view exists. */
    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        if (canvas != null) answer(callback);
        else waiting.add(callback);
    }

    private void answer(final OnStreetViewPanoramaReadyCallback callback) {
        mainThread.post(() -> callback.onStreetViewPanoramaReady(panorama));
    }

    /**
     * This view only paints a flat picture, sky above the middle and ground below it, with the
     * panorama's latitude and longitude written just above that line. The Google Maps fragment
     * shows Street View imagery there instead.
     */
    private static final class PanoramaCanvas extends View {
        private final StreetViewPanorama panorama;
        private final float density;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PanoramaCanvas(Context context, StreetViewPanorama panorama) {
            super(context);
            this.panorama = panorama;
            this.density = context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onDraw(Canvas c) {
            int w = getWidth(), h = getHeight();
            paint.setColor(0xff9fc9ea);
            c.drawRect(0, 0, w, h / 2f, paint);
            paint.setColor(0xff8d8a80);
            c.drawRect(0, h / 2f, w, h, paint);
            StreetViewPanoramaLocation location = panorama.getLocation();
            String text = location == null ? "Street View" : String.format(Locale.US, "Street View %.6f, %.6f",
                    location.position.latitude, location.position.longitude);
            paint.setColor(0xff202020);
            paint.setTextSize(14 * density);
            c.drawText(text, 8 * density, h / 2f - 8 * density, paint);
        }
    }
}
