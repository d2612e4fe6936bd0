/*
 * Caches typefaces from the app's assets in a static map keyed by asset path, so each path is
 * loaded only on its first successful request. init must run before the first getTypeface, and
 * that method is synchronized so concurrent callers share one map.
 */
package com.lzt.replacefonts.view.global;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from the assets once and keeps them, keyed by asset path.
 */
public class Font_Utils {

    private static Context context;
    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    public static void init(Context appContext) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold an activity alive.
        context = appContext.getApplicationContext();
    }

    public static synchronized Typeface getTypeface(String assetPath) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }
}
