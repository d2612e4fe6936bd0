/*
 * Stands in for com.shockwave.pdfium.util.Size of pdfium-android (com.github.mhiew:pdfium-android),
 * the renderer under the served android-pdf-viewer: that library is native Android code that cannot
 * load on the JVM that Robolectric runs the app on. Only the members the viewer calls.
 */
package com.shockwave.pdfium.util;

/** A width and a height in whole units (a page size in points, a view size in pixels). */
public class Size {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
