/*
 * Stands in for com.shockwave.pdfium.PdfDocument of pdfium-android (com.github.mhiew:pdfium-android),
 * the renderer under the served android-pdf-viewer: that library is native Android code that cannot
 * load on the JVM that Robolectric runs the app on. Here a document is a PDFBox document; the viewer
 * only passes it back to PdfiumCore and reads the nested types' members below.
 */
package com.shockwave.pdfium;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.util.HashSet;
import java.util.Set;

public class PdfDocument {

    /** The parsed document; null once closed. */
    PDDocument pdDocument;
    /** Renders the pages of pdDocument. */
    PDFRenderer renderer;
    /** The descriptor the document was opened from, closed with the document; null for a byte array. */
    ParcelFileDescriptor parcelFileDescriptor;
    /** Indexes of the pages opened with PdfiumCore.openPage. */
    final Set<Integer> openedPages = new HashSet<>();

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

    /** A link area on a page: a web address, or a page of the same document. */
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        /**
         * @param bounds      the area in page space (PDF points, y growing upwards), as
         *                    PdfiumCore.mapRectToDevice takes it
         * @param destPageIdx the zero-based target page, or null
         * @param uri         the target address, or null
         */
        Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
