/*
 * Stands in for antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter of android-spinnerwheel,
 * which no package registry serves. Written from the app's callers (Idle_Set_Dialog's adapters)
 * only: the constructor, NO_RESOURCE, getItem, getItemsCount and getItemText.
 */
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** An adapter whose items are texts, each shown in an item layout whose root is a TextView. */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** No view id: the item layout's root is the TextView (as in all the app's adapters). */
    public static final int NO_RESOURCE = 0;

    private final LayoutInflater inflater;
    /** The item layout. */
    private final int itemResourceId;

    /**
     * @param itemResource     the layout of an item, its root a TextView
     * @param itemTextResource NO_RESOURCE: the layout's root view is the TextView
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
    }

    /** The text of an item. */
    protected abstract CharSequence getItemText(int index);

    /**
     * The item's view, convertView reused when given, its text set to getItemText(index) (an
     * empty text for null). Null for an index outside 0 to getItemsCount() - 1.
     */
    @Override
    public View getItem(int index, View convertView, ViewGroup parent, int currentItem) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
        CharSequence text = getItemText(index);
        ((TextView) view).setText(text == null ? "" : text);
        return view;
    }
}
