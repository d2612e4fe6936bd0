/*
 * Opens the user guide from the main screen's menu and checks that the PDF viewer loads and pages
 * through all three pages of the bundled guide even after the storage permission it requests is
 * denied. Native graphics mode makes drawing produce real pixels, which darkPixels reads to tell a
 * drawn page from an empty view.
 */
package com.fennonex.fleetmanagamen;

import static com.fennonex.fleetmanagamen.LoginJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.fennonex.fleetmanagamen.activity.MainActivity;
import com.fennonex.fleetmanagamen.activity.PDF_Viewer_Activity;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 17: the user guide, assets/myFLEET.pdf, with or without the storage permission it asks for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserGuideTest {

    @Test
    public void menuOpensTheGuideWhichLoadsThoughThePermissionIsDeniedAndPagesThrough() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mean_btn).performClick();
        // The fourth menu item starts the viewer; Robolectric only records the intent, so the test
        // builds the activity from it.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_item4).performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(PDF_Viewer_Activity.class.getName(), guide.getComponent().getClassName());

        PDF_Viewer_Activity activity = Robolectric.buildActivity(PDF_Viewer_Activity.class, guide).setup().get();
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // denied, as on a platform that no longer grants it: the bundled guide needs none
        activity.onRequestPermissionsResult(PDF_Viewer_Activity.PERMISSION_CODE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Pages load off the main thread; waitFor idles the looper until the document reports its
        // page count.
        waitFor(() -> pdfView.getPageCount() > 0);
        assertEquals(3, pdfView.getPageCount());
        // Starts at 1 because the view opens on page 0; each jump takes effect on the looper,
        // which is idled before the current page is checked.
        for (int page = 1; page < pdfView.getPageCount(); page++) {
            pdfView.jumpTo(page);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pdfView.getCurrentPage());
        }
        assertTrue(darkPixels(pdfView) > 0);
    }

    /**
     * Draws the view onto a white bitmap and counts sampled pixels whose blue channel, the low
     * byte of an ARGB int, is below 0x80: dark page text passes, white does not. Pages render
     * asynchronously, so it redraws for up to 10 s of real time until a dark pixel appears,
     * sampling every second pixel each way.
     */
    private static int darkPixels(PDFView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        int dark = 0;
        long end = System.currentTimeMillis() + 10000;
        while (dark == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Cleared before each attempt so pixels from an earlier draw are not counted.
            bitmap.eraseColor(0xFFFFFFFF);
            view.draw(new Canvas(bitmap));
            for (int x = 0; x < bitmap.getWidth() * 2 / 3; x += 2) { // left of the scroll handle
                for (int y = 0; y < bitmap.getHeight(); y += 2) {
                    if ((bitmap.getPixel(x, y) & 0xFF) < 0x80) {
                        dark++;
                    }
                }
            }
        }
        return dark;
    }
}
