/*
 * Stands in for com.chad.library.adapter.base.BaseViewHolder of BaseRecyclerViewAdapterHelper 2.x,
 * which no package registry serves in that version. Written from the app's caller (SheetAdapter)
 * only: setText, setTextColor and getView.
 */
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row's holder that finds the row's views by id and sets them, chaining. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    /** The view with that id in this row (the row itself if it has the id), or null. */
    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    /** Sets the text of the TextView with that id. */
    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** Sets the text colour (a colour int, not a resource id) of the TextView with that id. */
    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }
}
