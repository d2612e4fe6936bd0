/*
 * RecyclerView decoration that draws a one-pixel white line above every item except the one at
 * adapter position 0. getItemOffsets reserves the gap by setting outRect.top, and onDraw later
 * fills that same gap using the mDividerHeight written during offset calculation.
 */
package com.pelmeria.locktableview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    /**
     * Stays 0 until getItemOffsets first sees an item past position 0, which happens during
     * layout, before onDraw draws any divider.
     */
    private float mDividerHeight;

    public SimpleDividerItemDecoration() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = 1;
            mDividerHeight = 1;
        }
    }

    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(view) != 0) {
                // The rectangle runs from one divider height above the child's top edge down to
                // that edge, and across the parent's width minus left and right padding.
                float top = view.getTop() - mDividerHeight;
                float left = parent.getPaddingLeft();
                float bottom = view.getTop();
                float right = parent.getWidth() - parent.getPaddingRight();
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
