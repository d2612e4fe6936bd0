/*
 * Copies the caller's rows, then on show() runs initData and initView in that order. initData
 * fills empty cells, measures every column and row, and splits each data row into its locked and
 * scrolling parts. initView rebuilds the header and hands those lists to a
 * Vehicle_TableViewAdapter inside the XRecyclerView. The sizes, colours and listeners given to the
 * chained setters are read only there, so they must be set before show() and apply again on each
 * later call. The header's scroll view and the body's move each other through two listeners, and
 * the body's view reaches this class only once the adapter reports it.
 */
package com.pelmeria.locktableview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelmeria.adapter.Vehicle_TableViewAdapter;
import com.pelmeria.adapter.Vehicle_UnLockColumnAdapter;
import com.pelmeria.entity.fn_Vehicle_Entity;
import com.pelmeria.util.DisplayUtil;
import com.pelmeria.view.LockFreeTextView;
import com.pelmeria.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * The vehicle table: row 0 of the data is the header, every further row a vehicle. The first two
 * columns stay put (lock list), the others scroll sideways together with their header cells.
 * Column widths and row heights are measured from the text in dp and clamped to the limits set;
 * the row heights list starts with the header, so the adapters read a row's height at
 * position + 1.
 */
public class Vehicle_LockTableView {
    /**
     * The table is added here by initView and taken out again by CleanView.
     */
    private Context mContext;
    private ViewGroup mContentView;
    /**
     * Each row list is this class's own copy, but the entity objects inside it are the same ones
     * the caller holds.
     */
    private ArrayList<ArrayList<fn_Vehicle_Entity>> mTableDatas = new ArrayList<>();
    /**
     * Only passed on to the adapter.
     */
    private Vehicle_UnLockColumnAdapter.Open_Window_Vehicle_info_interface open_window_vehicle_info_interface;
    /**
     * Gets the column index of a clicked header cell.
     */
    private Table_Title_ClickListenter table_title_clickListenter;

    /**
     * Only passed to the adapter; the header is split after two cells whatever this holds.
     */
    private boolean isLockFristColumn = true;//是否锁定第一列
    /**
     * When false, or when the header row is empty, no header view is built and mHeadScrollView
     * stays null.
     */
    private boolean isLockFristRow = true;//是否锁定第一行
    /**
     * Column limits in dp: a measured 130 dp becomes 100 and a measured 40 dp becomes 70; if min
     * is set above max, clamp yields min.
     */
    private int mMaxColumnWidth = 100;
    private int mMinColumnWidth = 70;
    /**
     * Row limits in dp, applied the same way once text has wrapped to its column's width.
     */
    private int mMaxRowHeight = 60;
    private int mMinRowHeight = 20;
    /**
     * Used both for measuring and for the header cells' text, so the measured sizes fit what is
     * drawn.
     */
    private int mTextViewSize = 16;
    /**
     * Resource ids, 0 until set; createHeadView resolves the background and head text ones with
     * ContextCompat.getColor.
     */
    private int mFristRowBackGroudColor;
    private int mTableHeadTextColor;
    private int mTableContentTextColor;
    /**
     * Replaces null or empty cell values when initData runs.
     */
    private String mNullableString = "N/A";
    private OnItemClickListenter mOnItemClickListenter;
    private OnItemLongClickListenter mOnItemLongClickListenter;
    /**
     * Called after the header has followed a body scroll.
     */
    private OnTableViewListener mTableViewListener;
    private OnTableViewRangeListener mTableViewRangeListener;

    /**
     * One entry per column of the widest row, indexed by position in the full row, locked columns
     * included.
     */
    private ArrayList<Integer> mColumnMaxWidths = new ArrayList<>();//列宽 dp
    private ArrayList<Integer> mRowMaxHeights = new ArrayList<>();//行高 dp,含表头
    private ArrayList<fn_Vehicle_Entity> mTableFristData = new ArrayList<>();//表头
    /**
     * Each entry holds the first min(2, size) cells of one data row, and mUnLockColumnDatas holds
     * the rest, so a one-cell row gives one locked cell and an empty scrolling list.
     */
    private ArrayList<ArrayList<fn_Vehicle_Entity>> mLockColumnDatas = new ArrayList<>();//锁定的两列
    private ArrayList<ArrayList<fn_Vehicle_Entity>> mUnLockColumnDatas = new ArrayList<>();//其余列

    /**
     * Vertical root: the optional header above the XRecyclerView, which takes the remaining
     * height.
     */
    private LinearLayout mTableView;
    private CustomHorizontalScrollView mHeadScrollView;
    /**
     * Null until the adapter's created callback sets it, and both scroll paths check for that.
     */
    private HorizontalScrollView mBodyScrollView;
    /**
     * Made once in the constructor and moved into each new mTableView on show().
     */
    private XRecyclerView mTableScrollView;

    /**
     * Only stores and copies; nothing is measured or added to the screen until show().
     */
    public Vehicle_LockTableView(Context context, ViewGroup contentView, ArrayList<ArrayList<fn_Vehicle_Entity>> tableDatas, Vehicle_UnLockColumnAdapter.Open_Window_Vehicle_info_interface open_window_vehicle_info_interface, Table_Title_ClickListenter table_title_clickListenter) {
        this.mContext = context;
        this.mContentView = contentView;
        this.open_window_vehicle_info_interface = open_window_vehicle_info_interface;
        this.table_title_clickListenter = table_title_clickListenter;
        // the caller clears and refills its list, so the table keeps its own rows
        for (ArrayList<fn_Vehicle_Entity> row : tableDatas) {
            mTableDatas.add(new ArrayList<>(row));
        }
        // Built here rather than in initView, so getTableScrollView() returns the same view before
        // and after every show().
        mTableScrollView = new XRecyclerView(context);
    }

    /**
     * Recomputes everything from mTableDatas and the current settings, then replaces any table
     * already shown.
     */
    public void show() {
        initData();
        initView();
    }

    /**
     * Three passes in a fixed order: widths need every row, heights need the clamped widths, and
     * the split comes last so the adapters get the filled-in cells.
     */
    private void initData() {
        int columns = 0;
        for (ArrayList<fn_Vehicle_Entity> row : mTableDatas) {
            for (int i = 0; i < row.size(); i++) {
                // A new entity replaces the empty one rather than calling setValue on it, so the
                // caller's shared entity keeps its value.
                if (TextUtils.isEmpty(row.get(i).getValue())) {
                    row.set(i, nullable(row.get(i)));
                }
            }
            // The widest row sets the column count; shorter rows add nothing to the columns they
            // lack.
            columns = Math.max(columns, row.size());
        }
        mColumnMaxWidths.clear();
        for (int column = 0; column < columns; column++) {
            int width = 0;
            for (ArrayList<fn_Vehicle_Entity> row : mTableDatas) {
                if (column < row.size()) {
                    // Width 0 asks for the text's natural one-line width.
                    width = Math.max(width, measureText(row.get(column).getValue(), 0)[0]);
                }
            }
            mColumnMaxWidths.add(clamp(width, mMinColumnWidth, mMaxColumnWidth));
        }
        mRowMaxHeights.clear();
        for (ArrayList<fn_Vehicle_Entity> row : mTableDatas) {
            int height = 0;
            for (int column = 0; column < row.size(); column++) {
                // Measured at the column's clamped width so long text wraps: a value 150 dp wide
                // in a column clamped to 100 dp takes more lines and the row grows, up to
                // mMaxRowHeight.
                height = Math.max(height, measureText(row.get(column).getValue(), mColumnMaxWidths.get(column))[1]);
            }
            mRowMaxHeights.add(clamp(height, mMinRowHeight, mMaxRowHeight));
        }
        // Cleared first so a second show() does not append to the previous split.
        mTableFristData.clear();
        mLockColumnDatas.clear();
        mUnLockColumnDatas.clear();
        for (int i = 0; i < mTableDatas.size(); i++) {
            ArrayList<fn_Vehicle_Entity> row = mTableDatas.get(i);
            if (i == 0) {
                mTableFristData.addAll(row);
            } else {
                // Math.min keeps subList in range for rows with fewer than two cells.
                mLockColumnDatas.add(new ArrayList<>(row.subList(0, Math.min(2, row.size()))));
                mUnLockColumnDatas.add(new ArrayList<>(row.subList(Math.min(2, row.size()), row.size())));
            }
        }
    }

    /**
     * Copies the identifying fields and sets only the value to mNullableString.
     */
    private fn_Vehicle_Entity nullable(fn_Vehicle_Entity entity) {
        fn_Vehicle_Entity copy = new fn_Vehicle_Entity();
        copy.setCurrent_id(entity.getCurrent_id());
        copy.setColumn(entity.getColumn());
        copy.setData_type(entity.getData_type());
        copy.setLock_row(entity.getLock_row());
        copy.setVehicleno(entity.getVehicleno());
        copy.setValue(mNullableString);
        return copy;
    }

    /**
     * Applies the upper bound, then the lower one.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Width and height in dp of the text at the table's text size; a width above 0 (dp) makes the
     * text wrap at it.
     */
    private int[] measureText(String text, int width) {
        // A TextView that is never attached; it exists only to be measured.
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextViewSize);
        textView.setText(text);
        // EXACTLY fixes the width so the text wraps to it, UNSPECIFIED lets it take its full
        // one-line width; the height stays UNSPECIFIED so every wrapped line counts.
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(DisplayUtil.dip2px(mContext, width), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Pixels go back to rounded dp, e.g. 301 px at density 2 gives (int)(150.5 + 0.5) = 151
        // dp.
        return new int[]{DisplayUtil.px2dip(mContext, textView.getMeasuredWidth()), DisplayUtil.px2dip(mContext, textView.getMeasuredHeight())};
    }

    private void initView() {
        // Removing the old table's children also frees mTableScrollView from its old parent, so it
        // can be added to the new root below.
        CleanView();
        mTableView = new LinearLayout(mContext);
        mTableView.setOrientation(LinearLayout.VERTICAL);
        if (isLockFristRow && mTableFristData.size() > 0) {
            mTableView.addView(createHeadView());
        }
        // The adapter gets the split lists, not mTableDatas, so the header row never appears among
        // the recycled rows.
        Vehicle_TableViewAdapter adapter = new Vehicle_TableViewAdapter(mContext, mLockColumnDatas, mUnLockColumnDatas, isLockFristColumn, isLockFristRow, open_window_vehicle_info_interface);
        adapter.setColumnMaxWidths(mColumnMaxWidths);
        adapter.setRowMaxHeights(mRowMaxHeights);
        adapter.setTextViewSize(mTextViewSize);
        adapter.setFristRowBackGroudColor(mFristRowBackGroudColor);
        adapter.setTableHeadTextColor(mTableHeadTextColor);
        adapter.setTableContentTextColor(mTableContentTextColor);
        adapter.setOnItemClickListenter(mOnItemClickListenter);
        adapter.setOnItemLongClickListenter(mOnItemLongClickListenter);
        adapter.setTableViewRangeListener(mTableViewRangeListener);
        // the header's scrolling part follows the rows, and the other way round
        adapter.setTableViewListener(new OnTableViewListener() {
            @Override
            public void onTableViewScrollChange(int x, int y) {
                // mHeadScrollView is null when no header was built.
                if (mHeadScrollView != null) {
                    mHeadScrollView.scrollTo(x, 0);
                }
                if (mTableViewListener != null) {
                    mTableViewListener.onTableViewScrollChange(x, y);
                }
            }
        });
        adapter.setOnTableViewCreatedListener(new Vehicle_TableViewAdapter.OnTableViewCreatedListener() {
            @Override
            public void onTableViewCreatedCompleted(CustomHorizontalScrollView scrollView) {
                // The body's scroll view exists only once the adapter has made it; until then
                // header scrolls move nothing.
                mBodyScrollView = scrollView;
            }
        });
        // A vertical list with one adapter item per data row.
        mTableScrollView.setLayoutManager(new LinearLayoutManager(mContext));
        mTableScrollView.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the height left under the header.
        mTableView.addView(mTableScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mContentView.addView(mTableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The header row, laid out like the rows below it: the two locked cells in a strip as wide as
     * the lock list, the others in a scroll view kept level with the rows'.
     */
    private View createHeadView() {
        // mRowMaxHeights[0] in px, shared by the header strip, both halves and every cell.
        int height = DisplayUtil.dip2px(mContext, mRowMaxHeights.get(0));
        LinearLayout headView = new LinearLayout(mContext);
        headView.setBackgroundColor(ContextCompat.getColor(mContext, mFristRowBackGroudColor));
        LinearLayout lockHead = new LinearLayout(mContext);
        LinearLayout unlockHead = new LinearLayout(mContext);
        // Baseline alignment is off so cells are not shifted to line up their text baselines.
        headView.setBaselineAligned(false);
        lockHead.setBaselineAligned(false);
        unlockHead.setBaselineAligned(false);
        for (int i = 0; i < mTableFristData.size(); i++) {
            // Cells 0 and 1 go to the fixed strip and all others to the scrolling one, the same
            // two-cell split initData makes.
            LinearLayout row = i < 2 ? lockHead : unlockHead;
            // A 2 dp divider goes before every cell except the first of each strip: with five
            // cells, dividers come before cells 1, 3 and 4.
            if (i != 0 && i != 2) {
                View divider = new View(mContext);
                divider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.border_color));
                row.addView(divider, new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 2), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            row.addView(createHeadCell(i), headCellParams(i, height));
        }
        // The fixed strip is as wide as columns 0 and 1 plus the one divider between them: at
        // density 2 with 80 and 90 dp columns that is 160 + 180 + 4 = 344 px, and a one-column
        // header adds 0 for the second.
        LinearLayout.LayoutParams lockParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(0))
                + DisplayUtil.dip2px(mContext, mColumnMaxWidths.size() > 1 ? mColumnMaxWidths.get(1) : 0)
                + DisplayUtil.dip2px(mContext, 2), height);
        headView.addView(lockHead, lockParams);
        // Holds unlockHead and moves it sideways in step with the body.
        mHeadScrollView = new CustomHorizontalScrollView(mContext);
        mHeadScrollView.setHorizontalScrollBarEnabled(false);
        mHeadScrollView.addView(unlockHead);
        mHeadScrollView.setOnScrollChangeListener(new CustomHorizontalScrollView.onScrollChangeListener() {
            @Override
            public void onScrollChanged(HorizontalScrollView scrollView, int left, int oldLeft) {
                // Moves the body to the header's x once the adapter has reported the body's view.
                if (mBodyScrollView != null) {
                    mBodyScrollView.scrollTo(left, 0);
                }
            }

            // The range listener is given to the adapter only, so the header's own edges report
            // nothing.
            @Override
            public void onScrollFarLeft(HorizontalScrollView scrollView) {
            }

            @Override
            public void onScrollFarRight(HorizontalScrollView scrollView) {
            }
        });
        // Width 0 with weight 1: the scroll view takes what is left of the strip after the fixed
        // part.
        headView.addView(mHeadScrollView, new LinearLayout.LayoutParams(0, height, 1));
        return headView;
    }

    /**
     * index is the position in the full header row, locked cells included, and is what
     * table_title_click receives.
     */
    private View createHeadCell(final int index) {
        // Inflated with no parent, so the layout params come only from headCellParams.
        LockFreeTextView cell = (LockFreeTextView) LayoutInflater.from(mContext).inflate(R.layout.vehicle_number_layout, null);
        String value = mTableFristData.get(index).getValue().trim();
        // The value is trimmed first; the marker shows the lock drawable above the cell and no
        // text.
        if (value.equals("lock_icon")) {
            cell.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.drawable.selector_btn_check_lock), null, null);
        } else {
            cell.setText(value);
        }
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextViewSize);
        cell.setTextColor(ContextCompat.getColor(mContext, mTableHeadTextColor));
        // Draws the text bold through the paint, without a bold typeface.
        cell.getPaint().setFakeBoldText(true);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (table_title_clickListenter != null) {
                    table_title_clickListenter.table_title_click(index);
                }
            }
        });
        return cell;
    }

    /** The widths and pixel margins the lock and unlock adapters give the cells below (centred titles, no indent). */
    private LinearLayout.LayoutParams headCellParams(int index, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(index)), height);
        // The two locked cells get no right margin; every margin is 2 raw pixels, not dp.
        params.setMargins(2, 2, index < 2 ? 0 : 2, 2);
        return params;
    }

    /**
     * The same instance across shows, so a caller can keep hold of it.
     */
    public XRecyclerView getTableScrollView() {
        return mTableScrollView;
    }

    /**
     * Does nothing before the first show(); afterwards it removes the table and its children from
     * mContentView and drops the reference.
     */
    public void CleanView() {
        if (mTableView != null) {
            mTableView.removeAllViews();
            mContentView.removeView(mTableView);
            mTableView = null;
        }
    }

    /**
     * Like every setter here, this only stores the value and returns this for chaining; it takes
     * effect at the next show().
     */
    public Vehicle_LockTableView setLockFristColumn(boolean lockFristColumn) {
        isLockFristColumn = lockFristColumn;
        return this;
    }

    public Vehicle_LockTableView setLockFristRow(boolean lockFristRow) {
        isLockFristRow = lockFristRow;
        return this;
    }

    /**
     * In dp; initData clamps each column to this.
     */
    public Vehicle_LockTableView setMaxColumnWidth(int maxColumnWidth) {
        mMaxColumnWidth = maxColumnWidth;
        return this;
    }

    public Vehicle_LockTableView setMinColumnWidth(int minColumnWidth) {
        mMinColumnWidth = minColumnWidth;
        return this;
    }

    /**
     * In dp; initData clamps each row height to this.
     */
    public Vehicle_LockTableView setMinRowHeight(int minRowHeight) {
        mMinRowHeight = minRowHeight;
        return this;
    }

    public Vehicle_LockTableView setMaxRowHeight(int maxRowHeight) {
        mMaxRowHeight = maxRowHeight;
        return this;
    }

    public Vehicle_LockTableView setTextViewSize(int textViewSize) {
        mTextViewSize = textViewSize;
        return this;
    }

    /** Colour resource ids, as the adapters resolve them. */
    public Vehicle_LockTableView setFristRowBackGroudColor(int fristRowBackGroudColor) {
        mFristRowBackGroudColor = fristRowBackGroudColor;
        return this;
    }

    public Vehicle_LockTableView setTableHeadTextColor(int tableHeadTextColor) {
        mTableHeadTextColor = tableHeadTextColor;
        return this;
    }

    public Vehicle_LockTableView setTableContentTextColor(int tableContentTextColor) {
        mTableContentTextColor = tableContentTextColor;
        return this;
    }

    /**
     * Only affects values still empty when show() runs: cells already filled by an earlier show()
     * keep the old text, because their copies now hold it.
     */
    public Vehicle_LockTableView setNullableString(String nullableString) {
        mNullableString = nullableString;
        return this;
    }

    public Vehicle_LockTableView setOnItemClickListenter(OnItemClickListenter onItemClickListenter) {
        mOnItemClickListenter = onItemClickListenter;
        return this;
    }

    public Vehicle_LockTableView setOnItemLongClickListenter(OnItemLongClickListenter onItemLongClickListenter) {
        mOnItemLongClickListenter = onItemLongClickListenter;
        return this;
    }

    public Vehicle_LockTableView setTableViewListener(OnTableViewListener tableViewListener) {
        mTableViewListener = tableViewListener;
        return this;
    }

    /**
     * Handed to the adapter as it is.
     */
    public Vehicle_LockTableView setTableViewRangeListener(OnTableViewRangeListener tableViewRangeListener) {
        mTableViewRangeListener = tableViewRangeListener;
        return this;
    }

    /** Has no effect: rows show no selection. */
    public Vehicle_LockTableView setOnItemSeletor(int onItemSeletor) {
        return this;
    }

    public interface OnItemClickListenter {
        void onItemClick(View item, int position);
    }

    public interface OnItemLongClickListenter {
        void onItemLongClick(View item, int position);
    }

    public interface OnTableViewListener {
        void onTableViewScrollChange(int x, int y);
    }

    /**
     * Reaches the adapter only; the header's edge events do not call it.
     */
    public interface OnTableViewRangeListener {
        void onLeft(HorizontalScrollView view);

        void onRight(HorizontalScrollView view);
    }

    /**
     * Index counts all header cells from 0, the two locked ones included.
     */
    public interface Table_Title_ClickListenter {
        void table_title_click(int Index);
    }
}
