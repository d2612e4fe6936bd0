/*
 * Extends HorizontalScrollView to forward each horizontal scroll change to one listener. It then
 * tells that listener when the left edge or the end of the content has been reached, which the
 * owning table uses to keep header and body aligned.
 */
package com.pelmeria.locktableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its scrolling, and reaching either end, to one listener.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    private onScrollChangeListener mOnScrollChangeListener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(onScrollChangeListener onScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Nothing is computed or reported while no listener is set.
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChanged(this, l, oldl);
            View child = getChildAt(0);
            // Far left at x 0; otherwise far right once the visible right edge reaches the child's
            // width, e.g. view width 400 and child width 1000 report it from x 600.
            if (l == 0) {
                mOnScrollChangeListener.onScrollFarLeft(this);
            } else if (child != null && l + getWidth() >= child.getWidth()) {
                mOnScrollChangeListener.onScrollFarRight(this);
            }
        }
    }

    public interface onScrollChangeListener {
        void onScrollChanged(HorizontalScrollView scrollView, int left, int oldLeft);

        void onScrollFarLeft(HorizontalScrollView scrollView);

        void onScrollFarRight(HorizontalScrollView scrollView);
    }
}
