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
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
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
     * Makes a page ready for getPageSize, renderPageBitmap and getPageLinks, and returns a handle
     * for it (its index). An index outside the document throws IndexOutOfBoundsException.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (doc) {
            pd(doc).getPage(pageIndex);
            doc.openedPages.add(pageIndex);
            return pageIndex;
        }
    }

    /** The page's visible area (crop box) in PDF points, width and height swapped for a quarter turn. */
    public Size getPageSize(PdfDocument doc, int index) {
        synchronized (doc) {
            PDPage page = pd(doc).getPage(index);
            PDRectangle box = page.getCropBox();
            int w = Math.round(box.getWidth());
            int h = Math.round(box.getHeight());
            return quarterTurn(page) ? new Size(h, w) : new Size(w, h);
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
        int[] pixels = renderPixels(doc, pageIndex, width, height, startX, startY, drawSizeX, drawSizeY, renderAnnot);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * The pixels renderPageBitmap puts into a width x height bitmap, as ARGB colour ints row by
     * row (the layout Bitmap.setPixels takes).
     */
    int[] renderPixels(PdfDocument doc, int pageIndex, int width, int height, int startX, int startY,
                       int drawSizeX, int drawSizeY, boolean renderAnnot) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            // PDFBox clears the page area with the background colour (black unless set)
            g.setBackground(Color.WHITE);
            g.clearRect(0, 0, width, height);
            synchronized (doc) {
                PDPage page = pd(doc).getPage(pageIndex);
                PDRectangle box = page.getCropBox();
                float pageWidth = quarterTurn(page) ? box.getHeight() : box.getWidth();
                float pageHeight = quarterTurn(page) ? box.getWidth() : box.getHeight();
                g.translate(startX, startY);
                doc.renderer.setAnnotationsFilter(annotation -> renderAnnot);
                doc.renderer.renderPageToGraphics(pageIndex, g, drawSizeX / pageWidth, drawSizeY / pageHeight,
                        RenderDestination.VIEW);
            }
        } catch (IOException e) {
            throw new IllegalStateException("page " + pageIndex + " cannot be rendered", e);
        } finally {
            g.dispose();
        }
        return image.getRGB(0, 0, width, height, null, 0, width);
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
     * The page's link annotations that lead to a web address or to a page of this document, their
     * bounds in page space (PDF points, y growing upwards).
     */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        List<PdfDocument.Link> links = new ArrayList<>();
        synchronized (doc) {
            PDDocument pd = pd(doc);
            try {
                for (PDAnnotation annotation : pd.getPage(pageIndex).getAnnotations()) {
                    if (!(annotation instanceof PDAnnotationLink)) {
                        continue;
                    }
                    PDAnnotationLink link = (PDAnnotationLink) annotation;
                    PDRectangle r = link.getRectangle();
                    if (r == null) {
                        continue;
                    }
                    String uri = null;
                    PDDestination destination = null;
                    PDAction action = link.getAction();
                    if (action instanceof PDActionURI) {
                        uri = ((PDActionURI) action).getURI();
                    } else if (action instanceof PDActionGoTo) {
                        destination = ((PDActionGoTo) action).getDestination();
                    } else if (action == null) {
                        destination = link.getDestination();
                    }
                    Integer page = destinationPage(pd, destination);
                    if (uri == null && page == null) {
                        continue;
                    }
                    RectF bounds = new RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
                    links.add(new PdfDocument.Link(bounds, page, uri));
                }
            } catch (IOException e) {
                return links;
            }
        }
        return links;
    }

    /**
     * Maps a rectangle in page space (PDF points, y growing upwards) to the device pixels of the
     * page drawn at (startX, startY) with size sizeX x sizeY, turned by rotate quarter turns
     * clockwise on top of the page's own rotation. The result is sorted (left <= right,
     * top <= bottom).
     */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        synchronized (doc) {
            PDPage page = pd(doc).getPage(pageIndex);
            PDRectangle box = page.getCropBox();
            int turns = ((page.getRotation() / 90) + rotate) & 3;
            float[] a = toDevice(box, turns, startX, startY, sizeX, sizeY, coords.left, coords.top);
            float[] b = toDevice(box, turns, startX, startY, sizeX, sizeY, coords.right, coords.bottom);
            RectF mapped = new RectF(a[0], a[1], b[0], b[1]);
            mapped.sort();
            return mapped;
        }
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (doc) {
            doc.openedPages.clear();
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

    private static boolean quarterTurn(PDPage page) {
        return (page.getRotation() / 90) % 2 != 0;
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

    private static Integer destinationPage(PDDocument pd, PDDestination destination) throws IOException {
        if (destination instanceof PDNamedDestination) {
            destination = pd.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) destination);
        }
        if (destination instanceof PDPageDestination) {
            int page = ((PDPageDestination) destination).retrievePageNumber();
            return page >= 0 ? page : null;
        }
        return null;
    }

    /** One point of page space to device pixels; turns counts clockwise quarter turns. */
    private static float[] toDevice(PDRectangle box, int turns, int startX, int startY, int sizeX, int sizeY,
                                    float x, float y) {
        float w = box.getWidth();
        float h = box.getHeight();
        // upright page, y downwards, in points
        float u = x - box.getLowerLeftX();
        float v = box.getUpperRightY() - y;
        float du;
        float dv;
        float dw;
        float dh;
        switch (turns) {
            case 1:
                du = h - v;
                dv = u;
                dw = h;
                dh = w;
                break;
            case 2:
                du = w - u;
                dv = h - v;
                dw = w;
                dh = h;
                break;
            case 3:
                du = v;
                dv = w - u;
                dw = h;
                dh = w;
                break;
            default:
                du = u;
                dv = v;
                dw = w;
                dh = h;
                break;
        }
        return new float[]{startX + du * sizeX / dw, startY + dv * sizeY / dh};
    }
}
