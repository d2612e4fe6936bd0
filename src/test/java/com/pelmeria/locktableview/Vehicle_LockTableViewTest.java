/*
 * Builds Vehicle_LockTableView inside a Robolectric activity with native graphics, so text is
 * really measured, then inspects the view tree it produces. The first data row is the header. The
 * show helper sets column widths of 80 to 200 dp, row heights of 60 to 80 dp and "N/A" for empty
 * cells, then idles the main looper so that posted layout work runs. The find helper walks the
 * tree collecting views by id, with 0 meaning all views; title finds a header cell by its text; px
 * converts dp to pixels for the assertions.
 */
package com.pelmeria.locktableview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.entity.fn_Vehicle_Entity;
import com.pelmeria.util.DisplayUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** How the table splits its columns and sizes its cells. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Vehicle_LockTableViewTest {
    private Activity activity;
    private LinearLayout content;
    /**
     * Stays -1 until the header click listener records a column index.
     */
    private int titleClicked = -1;

    @Before
    public void setUp() {
        // setup drives the activity through to the resumed state, so the content view is attached
        // and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new LinearLayout(activity);
        activity.setContentView(content);
    }

    @Test
    public void firstTwoColumnsStayLockedAndSizesAreMeasuredThenClamped() {
        ArrayList<ArrayList<fn_Vehicle_Entity>> data = new ArrayList<>();
        // The header values carry surrounding spaces, yet title looks them up trimmed, so the
        // table is expected to trim header text.
        data.add(row("No.", "   Vehicle Reg.No  ", "   Driver's Info  ", "   Delete "));
        // Repeated four times, the name is long enough to pass the maximum width and wrap onto
        // many lines.
        data.add(row("1", "A vehicle name so long that it wraps over many lines ".repeat(4), "driverinfo", "delete_vehicle"));
        // The empty name is expected to show the nullable string.
        data.add(row("2", "", "driverinfo", "delete_vehicle"));
        show(data);
        // Emptying the caller's list and laying out again must leave the two body rows in place,
        // as asserted below.
        data.clear();
        content.requestLayout();
        shadowOf(getMainLooper()).idle();

        List<View> rows = find(content, R.id.lock_linelayout);
        // Only body rows use lock_linelayout, so the header is not counted; each body row gets one
        // driver-info button and one delete button.
        assertEquals(2, rows.size());
        assertEquals(2, find(content, R.id.driver_info_btn).size());
        assertEquals(2, find(content, R.id.del_btn).size());
        // Child 2 of the second body row holds its empty name, shown as "N/A".
        assertEquals("N/A", ((TextView) ((ViewGroup) rows.get(1)).getChildAt(2)).getText().toString());
        // widths: the long name reaches the maximum, the short numbers rise to the minimum
        assertEquals(px(200), title("Vehicle Reg.No").getWidth());
        assertEquals(px(80), title("No.").getWidth());
        // heights: the wrapped name is cut to the maximum, a one-line row rises to the minimum
        assertEquals(px(80), ((View) find(rows.get(0), R.id.lock_text).get(0).getParent()).getHeight());
        assertEquals(px(60), ((View) find(rows.get(1), R.id.lock_text).get(0).getParent()).getHeight());
        // The Delete header is the fourth column, so the listener receives index 3, counting from
        // 0.
        title("Delete").performClick();
        assertEquals(3, titleClicked);
    }

    @Test
    public void headerOnlyTableShowsTheTitlesAndNoRows() {
        ArrayList<ArrayList<fn_Vehicle_Entity>> data = new ArrayList<>();
        data.add(row(" lock_icon", "   Vehicle Reg.No  ", "   Driver's Info  ", "   Delete "));
        show(data);
        assertTrue(title("Driver's Info").isShown());
        // A table with only a header still shows its titles but creates no body rows.
        assertEquals(0, find(content, R.id.lock_linelayout).size());
    }

    private void show(ArrayList<ArrayList<fn_Vehicle_Entity>> data) {
        new Vehicle_LockTableView(activity, content, data, null, index -> titleClicked = index)
                .setMaxColumnWidth(200).setMinColumnWidth(80).setMinRowHeight(60).setMaxRowHeight(80).setTextViewSize(15)
                .setFristRowBackGroudColor(R.color.bg_color).setTableHeadTextColor(R.color.black)
                .setTableContentTextColor(R.color.black).setNullableString("N/A").show();
        // Runs the posted measuring and layout work before the test reads any sizes.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Each string becomes one cell entity through setValue, in column order.
     */
    private static ArrayList<fn_Vehicle_Entity> row(String... values) {
        ArrayList<fn_Vehicle_Entity> row = new ArrayList<>();
        for (String value : values) {
            fn_Vehicle_Entity entity = new fn_Vehicle_Entity();
            entity.setValue(value);
            row.add(entity);
        }
        return row;
    }

    private int px(int dp) {
        // Uses the activity's display density, so the expected sizes compare directly with
        // measured pixels.
        return DisplayUtil.dip2px(activity, dp);
    }

    private TextView title(String text) {
        for (View v : find(content, 0)) {
            // Buttons are skipped because they can carry text that matches a title.
            if (v instanceof TextView && !(v instanceof Button) && ((TextView) v).getText().toString().equals(text)) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no title " + text);
    }

    private static List<View> find(View view, int id) {
        List<View> found = new ArrayList<>();
        // Id 0 works as a wildcard and collects every view; views without an id report View.NO_ID
        // (-1), so they never match 0 by accident.
        if (id == 0 || view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }
}
