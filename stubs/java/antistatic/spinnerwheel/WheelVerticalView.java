/*
 * Stands in for antistatic.spinnerwheel.WheelVerticalView of android-spinnerwheel, which no package
 * registry serves. Written from the app's callers (Idle_Set_Dialog and its layout) only: the layout
 * constructor, setViewAdapter, setCurrentItem and getCurrentItem.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.Arrays;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

/**
 * A vertical wheel: the current item in the middle between two lines, its neighbours above and
 * below fading out. A finger dragged up or down turns the wheel item by item (the items follow
 * the finger and the nearest one becomes current), and a tap above or below the middle moves it
 * one item that way.
 */
public class WheelVerticalView extends View {

    /** Items shown at rest: the current one and two on either side. */
    private static final int VISIBLE_ITEMS = 5;
    /** Slots drawn: the visible items and one more at each end, half shown while dragging. */
    private static final int SLOTS = VISIBLE_ITEMS + 2;
    /** How many items are measured to find the widest when the layout does not fix the width. */
    private static final int MEASURED_FOR_WIDTH = 200;

    private WheelViewAdapter adapter;
    private int currentItem;

    /** The container item views are inflated and measured for; it is never shown itself. */
    private final LinearLayout itemsParent;
    private final View[] slotViews = new View[SLOTS];
    /** The item each slot view shows now, -1 when it must be fetched and measured again. */
    private final int[] slotItems = new int[SLOTS];
    private View probeView;

    private int itemHeight;
    /** How far the finger has moved the items down from their resting place, in pixels. */
    private float scrollOffset;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        Arrays.fill(slotItems, -1);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dividerPaint.setColor(Color.argb(0x60, 0x80, 0x80, 0x80));
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
        setClickable(true);
    }

    /** Shows the adapter's items, the current item kept within them. */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        Arrays.fill(slotViews, null);
        Arrays.fill(slotItems, -1);
        probeView = null;
        itemHeight = 0;
        scrollOffset = 0;
        currentItem = clamp(currentItem);
        requestLayout();
        invalidate();
    }

    /** Puts the item in the middle; an index outside the adapter's items goes to the nearest end. */
    public void setCurrentItem(int index) {
        int item = clamp(index);
        scrollOffset = 0;
        if (item != currentItem) {
            currentItem = item;
            Arrays.fill(slotItems, -1);
        }
        invalidate();
    }

    /** The item in the middle. */
    public int getCurrentItem() {
        return currentItem;
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        int count = itemsCount();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int itemWidth = 0;
        itemHeight = 0;
        int count = itemsCount();
        if (count > 0) {
            boolean exactWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
            if (!exactWidth) {
                // the widest item decides the width (up to MEASURED_FOR_WIDTH items)
                for (int i = 0; i < Math.min(count, MEASURED_FOR_WIDTH); i++) {
                    View view = adapter.getItem(i, probeView, itemsParent, currentItem);
                    if (view != null) {
                        probeView = view;
                        measureItem(view, -1);
                        itemWidth = Math.max(itemWidth, view.getMeasuredWidth());
                    }
                }
            }
            int available = exactWidth ? MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding : itemWidth;
            View view = adapter.getItem(currentItem, probeView, itemsParent, currentItem);
            if (view != null) {
                probeView = view;
                measureItem(view, Math.max(0, available));
                itemWidth = view.getMeasuredWidth();
                itemHeight = view.getMeasuredHeight();
            }
        }
        if (itemHeight <= 0) {
            itemHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    getResources().getDisplayMetrics()));
        }
        int width = resolveSize(Math.max(itemWidth + horizontalPadding, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(itemHeight * VISIBLE_ITEMS + verticalPadding, getSuggestedMinimumHeight()),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Arrays.fill(slotItems, -1);
    }

    /** Measures and lays out an item view at the given width (-1: its own width). */
    private void measureItem(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int widthSpec = width >= 0
                ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private View slotView(int slot, int index, int width) {
        if (slotItems[slot] != index || slotViews[slot] == null) {
            View view = adapter.getItem(index, slotViews[slot], itemsParent, currentItem);
            if (view == null) {
                return null;
            }
            measureItem(view, width);
            slotViews[slot] = view;
            slotItems[slot] = index;
        }
        return slotViews[slot];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = Math.max(0, getWidth() - left - getPaddingRight());
        int height = Math.max(0, getHeight() - top - getPaddingBottom());
        float centreTop = top + (height - itemHeight) / 2f;

        canvas.save();
        canvas.clipRect(left, top, left + width, top + height);
        int half = SLOTS / 2;
        for (int slot = 0; slot < SLOTS; slot++) {
            int index = currentItem + slot - half;
            if (index < 0 || index >= count) {
                continue;
            }
            View view = slotView(slot, index, width);
            if (view == null) {
                continue;
            }
            float itemTop = centreTop + (slot - half) * itemHeight + scrollOffset;
            float distance = Math.abs(itemTop - centreTop) / itemHeight;
            int alpha = Math.round(255 * Math.max(0.2f, 1f - 0.35f * distance));
            canvas.save();
            canvas.translate(left, itemTop + (itemHeight - view.getMeasuredHeight()) / 2f);
            if (alpha < 255) {
                canvas.saveLayerAlpha(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), alpha);
            }
            view.draw(canvas);
            canvas.restore();
            if (alpha < 255) {
                canvas.restore();
            }
        }
        canvas.restore();

        canvas.drawLine(left, centreTop, left + width, centreTop, dividerPaint);
        canvas.drawLine(left, centreTop + itemHeight, left + width, centreTop + itemHeight, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = itemsCount();
        if (!isEnabled() || count == 0 || itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                dragging = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    // the drag counts from where the finger went down
                    dragging = true;
                    turnBy(y - downY);
                } else if (dragging) {
                    turnBy(y - lastY);
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (!dragging) {
                    float centreTop = getPaddingTop()
                            + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2f;
                    float y = event.getY();
                    if (y < centreTop) {
                        setCurrentItem(currentItem - 1);
                    } else if (y > centreTop + itemHeight) {
                        setCurrentItem(currentItem + 1);
                    }
                    performClick();
                }
                dragging = false;
                scrollOffset = 0;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the items by dy pixels (down for a positive dy). Each half item passed makes the
     * neighbour current: the one above when moving down, the one below when moving up. The wheel
     * stops at its first and last items.
     */
    private void turnBy(float dy) {
        int count = itemsCount();
        scrollOffset += dy;
        float halfItem = itemHeight / 2f;
        while (scrollOffset > halfItem && currentItem > 0) {
            currentItem--;
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -halfItem && currentItem < count - 1) {
            currentItem++;
            scrollOffset += itemHeight;
        }
        if (currentItem == 0 && scrollOffset > 0) {
            scrollOffset = 0;
        }
        if (currentItem == count - 1 && scrollOffset < 0) {
            scrollOffset = 0;
        }
        invalidate();
    }
}
