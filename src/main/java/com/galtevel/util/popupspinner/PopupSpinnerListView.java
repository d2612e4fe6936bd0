/*
 * A list view that always reports that it and its window have focus, whatever the real focus is,
 * so focus checks always see it as focused; touch mode is passed through unchanged.
 */
package com.galtevel.util.popupspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PopupSpinnerListView extends ListView {


    public PopupSpinnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupSpinnerListView(Context context) {
        super(context);
    }

    @Override
    public boolean isInTouchMode() {
        return super.isInTouchMode();
    }

    @Override
    public boolean hasFocus() {
        return true;
    }

    @Override
    public boolean hasWindowFocus() {
        return true;
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
