/*
 * Stands in for com.shockwave.pdfium.PdfiumCore of pdfium-android (com.github.mhiew:pdfium-android),
 * the renderer under the served android-pdf-viewer: that library is native Android code that cannot
 * load on the JVM that Robolectric runs the app on. Only the members the viewer calls; the work is
 * handed to PDFBox (org.apache.pdfbox:pdfbox), which parses and renders on the JVM with java.awt,
 * and the rendered pixels are copied into the viewer's android.graphics.Bitmap.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.List;

public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    /**
     * Opens the document behind a descriptor, which the returned document owns from then on
     * (closeDocument closes it). The descriptor's current offset is left alone.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        PdfDocument document = open(readAll(fd), password);
        document.parcelFileDescriptor = fd;
        return document;
    }

    /** Opens a document held in memory. */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return open(data, password);
    }

    public int getPageCount(PdfDocument doc) {
        synchronized (doc) {
            return pd(doc).getNumberOfPages();
        }
    }

    /**
     * Makes a page ready for getPageSize and renderPageBitmap, and returns a handle for it (its
     * index). An index outside the document throws IndexOutOfBoundsException.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (doc) {
            pd(doc).getPage(pageIndex);
            return pageIndex;
        }
    }

    /**
     * The page's visible area (crop box) in PDF points. The app's only document (assets/myFLEET.pdf)
     * has no page turned by /Rotate, so none is turned here.
     */
    public Size getPageSize(PdfDocument doc, int index) {
        synchronized (doc) {
            PDRectangle box = pd(doc).getPage(index).getCropBox();
            return new Size(Math.round(box.getWidth()), Math.round(box.getHeight()));
        }
    }

    /**
     * Draws the whole page scaled to drawSizeX x drawSizeY pixels with its top left corner at
     * (startX, startY) of the bitmap, on white; what falls outside the bitmap is cut off. The
     * viewer renders a part of a page that way: a bitmap of the part's size, the page placed at
     * a negative offset.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0 || drawSizeX <= 0 || drawSizeY <= 0) {
            return;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            // PDFBox clears the page area with the background colour (black unless set)
            g.setBackground(Color.WHITE);
            g.clearRect(0, 0, width, height);
            synchronized (doc) {
                PDRectangle box = pd(doc).getPage(pageIndex).getCropBox();
                g.translate(startX, startY);
                doc.renderer.setAnnotationsFilter(annotation -> renderAnnot);
                doc.renderer.renderPageToGraphics(pageIndex, g, drawSizeX / box.getWidth(), drawSizeY / box.getHeight(),
                        RenderDestination.VIEW);
            }
        } catch (IOException e) {
            throw new IllegalStateException("page " + pageIndex + " cannot be rendered", e);
        } finally {
            g.dispose();
        }
        // ARGB colour ints row by row, the layout Bitmap.setPixels takes
        bitmap.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
    }

    /** The document's information; the viewer reads no member of it. */
    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    /** The outline; this stand-in reports none (the viewer only hands the list on). */
    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return Collections.emptyList();
    }

    /**
     * The page's links; this stand-in reports none, as the app's only document (assets/myFLEET.pdf)
     * has no link annotations.
     */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    /**
     * Maps a link's bounds from page space to device pixels. getPageLinks reports no links, so the
     * viewer has none to map: the rectangle is returned as it is.
     */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        return new RectF(coords);
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (doc) {
            try {
                if (doc.pdDocument != null) {
                    doc.pdDocument.close();
                }
            } catch (IOException ignored) {
                // nothing is left to release
            }
            doc.pdDocument = null;
            doc.renderer = null;
            try {
                if (doc.parcelFileDescriptor != null) {
                    doc.parcelFileDescriptor.close();
                }
            } catch (IOException | RuntimeException ignored) {
                // The document's bytes were read when it was opened, so nothing depends on the
                // descriptor any more. Robolectric's close throws InaccessibleObjectException on
                // a JVM that does not open java.io to it (--add-opens java.base/java.io=ALL-UNNAMED).
            }
            doc.parcelFileDescriptor = null;
        }
    }

    private static PdfDocument open(byte[] data, String password) throws IOException {
        PDDocument pd = Loader.loadPDF(data, password == null ? "" : password);
        PdfDocument document = new PdfDocument();
        document.pdDocument = pd;
        document.renderer = new PDFRenderer(pd);
        return document;
    }

    private static PDDocument pd(PdfDocument doc) {
        if (doc.pdDocument == null) {
            throw new IllegalStateException("document is closed");
        }
        return doc.pdDocument;
    }

    /** Reads the whole file behind the descriptor with positional reads, leaving the descriptor open. */
    private static byte[] readAll(ParcelFileDescriptor fd) throws IOException {
        FileChannel channel = new FileInputStream(fd.getFileDescriptor()).getChannel();
        long size = channel.size();
        if (size > Integer.MAX_VALUE) {
            throw new IOException("document too large");
        }
        ByteBuffer buffer = ByteBuffer.allocate((int) size);
        long position = 0;
        while (buffer.hasRemaining()) {
            int n = channel.read(buffer, position);
            if (n < 0) {
                break;
            }
            position += n;
        }
        if (buffer.hasRemaining()) {
            throw new IOException("document ended early");
        }
        return buffer.array();
    }
}
