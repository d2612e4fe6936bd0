/*
 * Stands in for antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter of android-spinnerwheel,
 * which no package registry serves. Written from the app's callers (Idle_Set_Dialog's adapters)
 * only: the constructor, NO_RESOURCE, getItem, getItemsCount and getItemText.
 */
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** An adapter whose items are texts, each shown in a TextView of an item layout. */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** No layout or view id: the item view is a plain TextView, or the item layout is the TextView. */
    public static final int NO_RESOURCE = 0;

    private final Context context;
    private final LayoutInflater inflater;
    /** The item layout, or NO_RESOURCE. */
    private final int itemResourceId;
    /** The id of the TextView inside the item layout, or NO_RESOURCE when the layout's root is it. */
    private final int itemTextResourceId;

    /**
     * @param itemResource     the layout of an item, or NO_RESOURCE for a plain centred TextView
     * @param itemTextResource the id of the TextView inside that layout, or NO_RESOURCE when the
     *                         layout's root view is the TextView
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    /** The text of an item. */
    protected abstract CharSequence getItemText(int index);

    /**
     * The item's view, convertView reused when given, its TextView set to getItemText(index) (an
     * empty text for null). Null for an index outside 0 to getItemsCount() - 1.
     */
    @Override
    public View getItem(int index, View convertView, ViewGroup parent, int currentItem) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView != null ? convertView : newItemView(parent);
        TextView textView = findTextView(view);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
        }
        return view;
    }

    private View newItemView(ViewGroup parent) {
        if (itemResourceId == NO_RESOURCE) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            return textView;
        }
        return inflater.inflate(itemResourceId, parent, false);
    }

    private TextView findTextView(View view) {
        if (itemTextResourceId == NO_RESOURCE) {
            if (view instanceof TextView) {
                return (TextView) view;
            }
            throw new IllegalStateException("the item layout's root must be a TextView when no text view id is given");
        }
        View found = view.findViewById(itemTextResourceId);
        if (found instanceof TextView) {
            return (TextView) found;
        }
        throw new IllegalStateException("the item layout holds no TextView with the given id");
    }
}
