package com.pelmeria.locktableview;

import android.content.Context;
import android.util.AttributeSet;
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

    public void setOnScrollChangeListener(onScrollChangeListener onScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        mOnScrollChangeListener.onScrollChanged(this, l, oldl);
        if (l == 0) {
            mOnScrollChangeListener.onScrollFarLeft(this);
        } else if (getChildCount() > 0 && l + getWidth() >= getChildAt(0).getMeasuredWidth()) {
            mOnScrollChangeListener.onScrollFarRight(this);
        }
    }

    public interface onScrollChangeListener {
        void onScrollChanged(HorizontalScrollView scrollView, int left, int oldLeft);

        void onScrollFarLeft(HorizontalScrollView scrollView);

        void onScrollFarRight(HorizontalScrollView scrollView);
    }
}
