/*
 * Turns a list of rows, header first, into a view tree inside a container. show runs splitData,
 * measure and createHead in that order, then attaches a VSW_TableViewAdapter that shares the same
 * width and height lists. measure reads the split rows, and createHead and the adapter read its
 * sizes, so the order matters. Every horizontal scroll view, the header's and each body the
 * adapter creates, goes into mScrollViews with a SyncScroll listener that moves the others to the
 * same x. Setters return this for chaining and take effect on the next show.
 */
package com.pelmeria.locktableview;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelmeria.adapter.VSW_LockColumnAdapter;
import com.pelmeria.adapter.VSW_TableViewAdapter;
import com.pelmeria.adapter.VSW_UnLockColumnAdapter;
import com.pelmeria.dbhelper.DBConstant;
import com.pelmeria.entity.LiveTracking_Final_Postion_Entity;
import com.pelmeria.util.DisplayUtil;
import com.pelmeria.view.LockFreeTextView;
import com.pelmeria.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * The live and history status table, put into a container view. Row 0 of the data is the header
 * ("topicname" over the row locks, "lock_icon" over the vehicle numbers, then the status columns),
 * drawn as a fixed row whose taps report the column (0 the vehicle number, 1 the status, ...); the
 * other rows go below it, their lock cell and vehicle number locked on the left and the status
 * cells, matched by column name, scrolling sideways with the header.
 */
public class VSW_LockTableView {

    private Context mContext;
    private ViewGroup mContentView;
    private ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> mTableDatas;
    /**
     * Rebuilt by splitData on each show; index r is data row r + 1 of mTableDatas.
     */
    private ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> mLockColumnDatas = new ArrayList<>();
    private ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> mUnLockColumnDatas = new ArrayList<>();
    private VSW_LockColumnAdapter.LockRow_interface lockrow_interface;
    private VSW_UnLockColumnAdapter.Open_Window_Vehicle_info_interface open_window_vehicle_info_interface;
    private Table_Title_ClickListenter table_title_clickListenter;

    private boolean isLockFristColumn = true;
    /**
     * All in dp: the widths clamp measured column widths, and the row height is used for every
     * data row.
     */
    private int mMaxColumnWidth = 180, mMinColumnWidth = 30, mMinRowHeight = 65;
    private int mTextViewSize = 12;
    /**
     * Color resource ids, resolved with ContextCompat when the header is drawn.
     */
    private int mFristRowBackGroudColor = me.codeboy.android.aligntextview.R.color.blue_column;
    private int mTableHeadTextColor = R.color.black;
    private int mTableContentTextColor = R.color.black;
    private String mNullableString = "N/A";
    private OnItemClickListenter mOnItemClickListenter;
    private OnItemLongClickListenter mOnItemLongClickListenter;
    private OnTableViewListener mTableViewListener;
    private OnTableViewRangeListener mTableViewRangeListener;

    /**
     * Shared with the adapters; measure clears and refills these same list objects rather than
     * replacing them.
     */
    private ArrayList<Integer> mColumnMaxWidths = new ArrayList<>();
    private ArrayList<Integer> mRowMaxHeights = new ArrayList<>();
    private View mTableView;
    private XRecyclerView mTableScrollView;
    /**
     * The scroll views kept aligned; filled by createHead and the adapter's created listener,
     * emptied by CleanView.
     */
    private ArrayList<HorizontalScrollView> mScrollViews = new ArrayList<>();

    public VSW_LockTableView(Context context, ViewGroup contentView, ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> tableDatas,
                             VSW_LockColumnAdapter.LockRow_interface lockrow_interface,
                             VSW_UnLockColumnAdapter.Open_Window_Vehicle_info_interface open_window_vehicle_info_interface,
                             Table_Title_ClickListenter table_title_clickListenter, boolean is_landscape) {
        this.mContext = context;
        this.mContentView = contentView;
        this.mTableDatas = tableDatas;
        this.lockrow_interface = lockrow_interface;
        this.open_window_vehicle_info_interface = open_window_vehicle_info_interface;
        this.table_title_clickListenter = table_title_clickListenter;
        mTableView = LayoutInflater.from(context).inflate(R.layout.vsw_locktableview, null);
        mTableScrollView = mTableView.findViewById(R.id.table_scrollview);
    }

    /**
     * Measures the columns and rows, builds the header and the table and puts them into the
     * container.
     */
    public void show() {
        // splitData must come first because measure reads its output.
        splitData();
        measure();
        createHead();
        VSW_TableViewAdapter adapter = new VSW_TableViewAdapter(mContext, mLockColumnDatas, mUnLockColumnDatas,
                isLockFristColumn, lockrow_interface, open_window_vehicle_info_interface);
        adapter.setColumnMaxWidths(mColumnMaxWidths);
        adapter.setRowMaxHeights(mRowMaxHeights);
        adapter.setTextViewSize(mTextViewSize);
        adapter.setTableContentTextColor(mTableContentTextColor);
        adapter.setNullableString(mNullableString);
        adapter.setOnItemClickListenter(mOnItemClickListenter);
        adapter.setOnItemLongClickListenter(mOnItemLongClickListenter);
        // Registers the body's scroll view when RecyclerView creates the body holder, so header
        // and body scroll together from then on.
        adapter.setOnTableViewCreatedListener(new VSW_TableViewAdapter.OnTableViewCreatedListener() {
            @Override
            public void onTableViewCreatedCompleted(CustomHorizontalScrollView scrollView) {
                mScrollViews.add(scrollView);
                scrollView.setOnScrollChangeListener(new SyncScroll());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTableScrollView.setLayoutManager(layoutManager);
        mTableScrollView.setAdapter(adapter);
        // Replaces whatever the container held before.
        mContentView.removeAllViews();
        mContentView.addView(mTableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Each data row: its lock cell and vehicle number cell to the locked part, the rest to the scrolling part. */
    private void splitData() {
        // Cleared first so another show does not double the rows.
        mLockColumnDatas.clear();
        mUnLockColumnDatas.clear();
        // Starts at 1 to skip the header row.
        for (int i = 1; i < mTableDatas.size(); i++) {
            ArrayList<LiveTracking_Final_Postion_Entity> row = mTableDatas.get(i);
            ArrayList<LiveTracking_Final_Postion_Entity> lock = new ArrayList<>();
            ArrayList<LiveTracking_Final_Postion_Entity> unlock = new ArrayList<>();
            // Default vehicle cell for a row without a vehicleno cell: the row's current_id with
            // the nullable text, so the locked part always gets two cells.
            LiveTracking_Final_Postion_Entity vehicle = new LiveTracking_Final_Postion_Entity();
            vehicle.setCurrent_id(row.get(0).getCurrent_id());
            vehicle.setValue(mNullableString);
            // Cell 0 is the lock cell and goes to the locked part. Of the rest, a vehicleno cell
            // replaces the default (the last one wins if there are several) and every other cell
            // scrolls. Each row needs at least one cell, because row.get(0) is read.
            for (int j = 1; j < row.size(); j++) {
                if (DBConstant.GetLiveTracking_Final_Postion.vehicleno.equals(row.get(j).getColumn())) {
                    vehicle = row.get(j);
                } else {
                    unlock.add(row.get(j));
                }
            }
            lock.add(row.get(0));
            lock.add(vehicle);
            mLockColumnDatas.add(lock);
            mUnLockColumnDatas.add(unlock);
        }
    }

    /**
     * Column widths in dp: the widest header or cell text of each column plus padding, within the
     * minimum and maximum (icon columns at least 60); every row the minimum row height.
     */
    private void measure() {
        mColumnMaxWidths.clear();
        mRowMaxHeights.clear();
        // Copies a text view's paint so widths are measured with the cells' typeface and sp size.
        // Bold matches the header and is at least as wide as plain text.
        TextPaint paint = new TextPaint(new LockFreeTextView(mContext).getPaint());
        paint.setFakeBoldText(true);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextViewSize, mContext.getResources().getDisplayMetrics()));
        // Used to turn measured pixels back into dp.
        float density = mContext.getResources().getDisplayMetrics().density;
        ArrayList<LiveTracking_Final_Postion_Entity> head = mTableDatas.get(0);
        for (int column = 0; column < head.size(); column++) {
            // Starts from the header text, then widens for each data row's text in this column.
            float widest = paint.measureText(headText(head.get(column).getValue()));
            for (int row = 0; row < mLockColumnDatas.size(); row++) {
                String text = cellText(row, column);
                if (text != null) {
                    widest = Math.max(widest, paint.measureText(text));
                }
            }
            // Pixels to dp plus 20 dp padding, e.g. 150 px at density 2 gives 75 + 20 = 95 dp.
            int width = (int) (widest / density) + 20;
            // Columns 0 and 2 get at least 60 dp; column 2's cell text is never measured (see
            // cellText).
            if (column == 0 || column == 2) {
                width = Math.max(width, 60);
            }
            // Clamped to the minimum and maximum, e.g. with the defaults 30 and 180, 95 stays 95
            // and 250 becomes 180. If the minimum exceeds the maximum, the minimum wins.
            mColumnMaxWidths.add(Math.max(mMinColumnWidth, Math.min(mMaxColumnWidth, width)));
        }
        // One height per table row, header included: the header gets max(minimum − 20, 40), which
        // is 45 for the default 65, and data rows get the minimum.
        for (int row = 0; row < mTableDatas.size(); row++) {
            mRowMaxHeights.add(row == 0 ? Math.max(mMinRowHeight - 20, 40) : mMinRowHeight);
        }
    }

    /**
     * Columns 0 and 1 read the locked pair directly, and the others look up COLUMNS[column − 2] in
     * the row's scrolling cells. The status icon column returns null, so its packed icon value is
     * not measured. The header may hold at most 2 + COLUMNS.length cells, or the index is out of
     * range.
     */
    private String cellText(int row, int column) {
        if (column < 2) {
            return mLockColumnDatas.get(row).get(column).getValue();
        }
        String name = VSW_UnLockColumnAdapter.COLUMNS[column - 2];
        for (LiveTracking_Final_Postion_Entity cell : mUnLockColumnDatas.get(row)) {
            if (name.equals(cell.getColumn()) && !name.equals(DBConstant.GetLiveTracking_Final_Postion.profilePhoto)) {
                return cell.getValue();
            }
        }
        return null;
    }

    /** The header's placeholders: "topicname" over the row locks, "lock_icon" over the vehicle numbers. */
    private String headText(String value) {
        if ("topicname".equals(value)) {
            return "#";
        } else if ("lock_icon".equals(value)) {
            return "Vehicle No.";
        }
        return value;
    }

    private void createHead() {
        LinearLayout lockHead = mTableView.findViewById(R.id.lock_head_layout);
        LinearLayout unlockHead = mTableView.findViewById(R.id.unlock_head_layout);
        CustomHorizontalScrollView headScrollView = mTableView.findViewById(R.id.head_scrollview);
        // Registered before the body's scroll view, which arrives later through the adapter's
        // created listener.
        mScrollViews.add(headScrollView);
        headScrollView.setOnScrollChangeListener(new SyncScroll());
        lockHead.removeAllViews();
        unlockHead.removeAllViews();
        ArrayList<LiveTracking_Final_Postion_Entity> head = mTableDatas.get(0);
        // Header height from index 0 of the row heights.
        int height = DisplayUtil.dip2px(mContext, mRowMaxHeights.get(0));
        // With the first column locked, cells 0 and 1 go into the fixed head part and the rest
        // scroll; otherwise every header cell scrolls.
        for (int i = 0; i < head.size(); i++) {
            // Shifts by one so the vehicle number header reports 0. Cell 0, over the lock column,
            // gets no click listener.
            final int index = i - 1;
            LockFreeTextView cell = new LockFreeTextView(mContext);
            cell.setGravity(Gravity.CENTER);
            cell.setText(headText(head.get(i).getValue()));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextViewSize);
            cell.setTextColor(ContextCompat.getColor(mContext, mTableHeadTextColor));
            cell.getPaint().setFakeBoldText(true);
            cell.setBackgroundColor(ContextCompat.getColor(mContext, mFristRowBackGroudColor));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(i)), height);
            // Leaves a 1 dp gap after each header cell.
            params.setMargins(0, 0, DisplayUtil.dip2px(mContext, 1), 0);
            cell.setLayoutParams(params);
            if (index >= 0) {
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (table_title_clickListenter != null) {
                            table_title_clickListenter.table_title_click(index);
                        }
                    }
                });
            }
            (i < 2 && isLockFristColumn ? lockHead : unlockHead).addView(cell);
        }
    }

    /** Keeps the header and the rows scrolled sideways together. */
    private class SyncScroll implements CustomHorizontalScrollView.onScrollChangeListener {
        @Override
        public void onScrollChanged(HorizontalScrollView scrollView, int left, int oldLeft) {
            // Skips the source and any view already at this x, so the onScrollChanged calls that
            // scrollTo triggers in the others stop without looping back.
            for (HorizontalScrollView other : mScrollViews) {
                if (other != scrollView && other.getScrollX() != left) {
                    other.scrollTo(left, 0);
                }
            }
            if (mTableViewListener != null) {
                mTableViewListener.onTableViewScrollChange(left, oldLeft);
            }
        }

        @Override
        public void onScrollFarLeft(HorizontalScrollView scrollView) {
            if (mTableViewRangeListener != null) {
                mTableViewRangeListener.onLeft(scrollView);
            }
        }

        @Override
        public void onScrollFarRight(HorizontalScrollView scrollView) {
            if (mTableViewRangeListener != null) {
                mTableViewRangeListener.onRight(scrollView);
            }
        }
    }

    /** Takes the table out of its container. */
    public void CleanView() {
        // Forgets the scroll views and detaches the adapter before removing the table view; a
        // later show rebuilds everything.
        mScrollViews.clear();
        mTableScrollView.setAdapter(null);
        if (mContentView != null) {
            mContentView.removeView(mTableView);
        }
    }

    public XRecyclerView getTableScrollView() {
        return mTableScrollView;
    }

    /**
     * Read by createHead and passed to the adapter on the next show.
     */
    public VSW_LockTableView setLockFristColumn(boolean lockFristColumn) {
        isLockFristColumn = lockFristColumn;
        return this;
    }

    /** Has no effect: the header row is always fixed above the rows. */
    public VSW_LockTableView setLockFristRow(boolean lockFristRow) {
        return this;
    }

    /**
     * In dp, applied by the next measure.
     */
    public VSW_LockTableView setMaxColumnWidth(int maxColumnWidth) {
        mMaxColumnWidth = maxColumnWidth;
        return this;
    }

    public VSW_LockTableView setMinColumnWidth(int minColumnWidth) {
        mMinColumnWidth = minColumnWidth;
        return this;
    }

    public VSW_LockTableView setMinRowHeight(int minRowHeight) {
        mMinRowHeight = minRowHeight;
        return this;
    }

    /** Has no effect: row heights follow from the minimum row height alone. */
    public VSW_LockTableView setMaxRowHeight(int maxRowHeight) {
        return this;
    }

    public VSW_LockTableView setTextViewSize(int textViewSize) {
        mTextViewSize = textViewSize;
        return this;
    }

    /**
     * Color resource id, not a color value.
     */
    public VSW_LockTableView setFristRowBackGroudColor(int fristRowBackGroudColor) {
        mFristRowBackGroudColor = fristRowBackGroudColor;
        return this;
    }

    public VSW_LockTableView setTableHeadTextColor(int tableHeadTextColor) {
        mTableHeadTextColor = tableHeadTextColor;
        return this;
    }

    /**
     * Color resource id, resolved by VSW_UnLockColumnAdapter.setTableContentTextColor.
     */
    public VSW_LockTableView setTableContentTextColor(int tableContentTextColor) {
        mTableContentTextColor = tableContentTextColor;
        return this;
    }

    /**
     * Also used as the value of a row's default vehicle cell in splitData.
     */
    public VSW_LockTableView setNullableString(String nullableString) {
        mNullableString = nullableString;
        return this;
    }

    /**
     * Read only in show, so it must be set before show to reach the rows.
     */
    public VSW_LockTableView setOnItemClickListenter(OnItemClickListenter onItemClickListenter) {
        mOnItemClickListenter = onItemClickListenter;
        return this;
    }

    public VSW_LockTableView setOnItemLongClickListenter(OnItemLongClickListenter onItemLongClickListenter) {
        mOnItemLongClickListenter = onItemLongClickListenter;
        return this;
    }

    public VSW_LockTableView setTableViewListener(OnTableViewListener tableViewListener) {
        mTableViewListener = tableViewListener;
        return this;
    }

    public VSW_LockTableView setTableViewRangeListener(OnTableViewRangeListener tableViewRangeListener) {
        mTableViewRangeListener = tableViewRangeListener;
        return this;
    }

    /** Has no effect: rows show no selection. */
    public VSW_LockTableView setOnItemSeletor(int onItemSeletor) {
        return this;
    }

    /** A tap on a header cell: its column, 0 for the vehicle number, 1 the status, and so on. */
    public interface Table_Title_ClickListenter {
        void table_title_click(int index);
    }

    public interface OnItemClickListenter {
        void onItemClick(View item, int position);
    }

    public interface OnItemLongClickListenter {
        void onItemLongClick(View item, int position);
    }

    /**
     * Receives the new and previous horizontal scroll x from SyncScroll.
     */
    public interface OnTableViewListener {
        void onTableViewScrollChange(int x, int y);
    }

    /**
     * Told when any synced scroll view reaches x 0 or its right end.
     */
    public interface OnTableViewRangeListener {
        void onLeft(HorizontalScrollView view);

        void onRight(HorizontalScrollView view);
    }
}
