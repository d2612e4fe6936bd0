/*
 * Stands in for the adapter interface of android-spinnerwheel (package antistatic.spinnerwheel),
 * which no package registry serves. Written from the app's callers (Idle_Set_Dialog) only.
 */
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/** What a WheelVerticalView shows: a number of items, each drawn by a view. */
public interface WheelViewAdapter {

    /** The number of items on the wheel. */
    int getItemsCount();

    /**
     * The view for an item.
     *
     * @param index       the item, 0 to getItemsCount() - 1
     * @param convertView a view this adapter returned before, to be reused, or null
     * @param parent      the container the view is measured in
     * @param currentItem the item the wheel now has in its centre
     */
    View getItem(int index, View convertView, ViewGroup parent, int currentItem);
}
