/*
 * A ListView that always reports itself as focused, holding focus and holding window focus,
 * whatever its actual state; touch-mode queries pass to ListView unchanged.
 */
package com.fennonex.fleetmanagamen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PopupSpinnerListView extends ListView {

	public PopupSpinnerListView(Context context) {
		super(context);
	}

	public PopupSpinnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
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
