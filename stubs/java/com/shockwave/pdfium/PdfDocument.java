/*
 * Stands in for com.shockwave.pdfium.PdfDocument of pdfium-android (com.github.mhiew:pdfium-android),
 * the renderer under the served android-pdf-viewer: that library is native Android code that cannot
 * load on the JVM that Robolectric runs the app on. Here a document is a PDFBox document; the viewer
 * only passes it back to PdfiumCore and names the nested types below.
 */
package com.shockwave.pdfium;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDocument {

    /** The parsed document; null once closed. */
    PDDocument pdDocument;
    /** Renders the pages of pdDocument. */
    PDFRenderer renderer;
    /** The descriptor the document was opened from, closed with the document; null for a byte array. */
    ParcelFileDescriptor parcelFileDescriptor;

    PdfDocument() {
    }

    /** The document's information; the viewer hands it on and reads no member of it. */
    public static class Meta {
        Meta() {
        }
    }

    /** An outline entry; the viewer hands the list on and reads no member of it. */
    public static class Bookmark {
        Bookmark() {
        }
    }

    /**
     * A link area on a page. PdfiumCore.getPageLinks reports none, so none is made; the viewer's
     * code names these getters.
     */
    public static class Link {
        Link() {
        }

        public RectF getBounds() {
            return null;
        }

        public Integer getDestPageIdx() {
            return null;
        }

        public String getUri() {
            return null;
        }
    }
}
