/*
 * Stands in for com.shockwave.pdfium.util.SizeF of pdfium-android (com.github.mhiew:pdfium-android),
 * the renderer under the served android-pdf-viewer: that library is native Android code that cannot
 * load on the JVM that Robolectric runs the app on. Only the members the viewer calls.
 */
package com.shockwave.pdfium.util;

/** A width and a height in fractional units (a page size scaled to the view). */
public class SizeF {

    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
