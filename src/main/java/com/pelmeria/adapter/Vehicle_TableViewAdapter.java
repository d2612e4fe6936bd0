/*
 * Hosts the whole vehicle table as a single RecyclerView item holding a horizontal scroll view, a
 * frozen left list and a main list. onCreateViewHolder sizes the frozen area from the first two
 * column widths and hands the scroll view to OnTableViewCreatedListener. On its first bind,
 * onBindViewHolder builds a Vehicle_LockColumnAdapter and a Vehicle_UnLockColumnAdapter from the
 * stored settings; later binds only call notifyDataSetChanged on them. The setters must therefore
 * run early: widths before the holder is created, and sizes, colors and item listeners before the
 * first bind. The holder forwards horizontal scroll events to the table listeners.
 */
package com.pelmeria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeria.entity.fn_Vehicle_Entity;
import com.pelmeria.locktableview.CustomHorizontalScrollView;
import com.pelmeria.locktableview.R;
import com.pelmeria.locktableview.Vehicle_LockTableView;
import com.pelmeria.util.DisplayUtil;
import com.pelmeria.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class Vehicle_TableViewAdapter extends RecyclerView.Adapter<Vehicle_TableViewAdapter.TableViewHolder> {
    private Context mContext;
    /**
     * Rows for the frozen list, passed unchanged to Vehicle_LockColumnAdapter.
     */
    private ArrayList<ArrayList<fn_Vehicle_Entity>> mLockColumnDatas;//展示固定表格数据
    /**
     * Rows for the main list, passed to Vehicle_UnLockColumnAdapter.
     */
    private ArrayList<ArrayList<fn_Vehicle_Entity>> mTableDatas;//展示表格数据

    /**
     * Stays null until the first bind with isLockColumn true, then is reused.
     */
    private Vehicle_LockColumnAdapter mLockAdapter;
    private Vehicle_UnLockColumnAdapter mUnLockAdapter;
    private int mTextViewSize;//字体大小
    private boolean isLockColumn;//是否锁住列
    private boolean isLockFristRow;//是否锁住首行
    private int mTableHeadTextColor;//表头字体颜色
    private int mTableContentTextColor;//表格字体颜色
    private int mFristRowBackGroudColor;//第一行背景色
    private Vehicle_LockTableView.OnTableViewListener mTableViewListener;
    private Vehicle_LockTableView.OnTableViewRangeListener mTableViewRangeListener;
    private OnTableViewCreatedListener mOnTableViewCreatedListener;
    private Vehicle_LockTableView.OnItemClickListenter mOnItemClickListenter;//点击事件
    private Vehicle_LockTableView.OnItemLongClickListenter mOnItemLongClickListenter;//长按事件
    private int mOnItemSeletor;

    /**
     * Once the child adapters exist they share this list by reference. Edits made to it in place
     * reach them, but a later setColumnMaxWidths call replaces only this field.
     */
    private ArrayList<Integer> mColumnMaxWidths = new ArrayList<>();//列宽
    private ArrayList<Integer> mRowMaxHeights = new ArrayList<>();//行高
    /**
     * Used only as a constructor argument to Vehicle_UnLockColumnAdapter.
     */
    private Vehicle_UnLockColumnAdapter.Open_Window_Vehicle_info_interface open_window_vehicle_info_interface;

    public Vehicle_TableViewAdapter(Context context, ArrayList<ArrayList<fn_Vehicle_Entity>> lockColumnData, ArrayList<ArrayList<fn_Vehicle_Entity>> alldatas, boolean isLockColumn, boolean isLockFristRow, Vehicle_UnLockColumnAdapter.Open_Window_Vehicle_info_interface open_window_vehicle_info_interface) {
        this.mContext = context;
        this.mLockColumnDatas = lockColumnData;
        this.mTableDatas = alldatas;
        this.isLockColumn = isLockColumn;
        this.isLockFristRow = isLockFristRow;
        this.open_window_vehicle_info_interface =open_window_vehicle_info_interface;
    }

    @Override
    public TableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vehicle_locktablecontentview, null);
        TableViewHolder holder = new TableViewHolder(view);
        // The cast needs lock_recyclerview_layout to sit inside a LinearLayout in the inflated
        // layout, or it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.lock_recyclerview_layout.getLayoutParams();

        // The frozen area is column 0 plus column 1 plus the 2dp divider that
        // Vehicle_LockColumnAdapter draws between them. For example, widths of 40 and 80 give
        // dip2px(40) + dip2px(80) + dip2px(2) pixels. mColumnMaxWidths needs at least two entries
        // by now.
        layoutParams.width = DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(0)) +
                DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(1)) +   //车牌号列
                DisplayUtil.dip2px(mContext, 2);              //分隔线宽

        holder.lock_recyclerview_layout.setLayoutParams(layoutParams);
        // Fires only here, so the listener must be set before the table first lays out to receive
        // the scroll view.
        if (null != mOnTableViewCreatedListener) {
            mOnTableViewCreatedListener.onTableViewCreatedCompleted(holder.mScrollView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(TableViewHolder holder, int position) {
        // Used only when the frozen adapter is first attached; on every other bind it is
        // discarded.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // 常驻锁列
        if (isLockColumn) {
            holder.mLockRecyclerView.setVisibility(View.VISIBLE);

            // Int settings are copied by value into the child adapter at this point, so changing
            // them afterwards does not reach it, while the width and height lists stay shared.
            if (null == mLockAdapter) {
                mLockAdapter = new Vehicle_LockColumnAdapter(mContext, mLockColumnDatas);
                mLockAdapter.setRowMaxHeights(mRowMaxHeights);
                mLockAdapter.setColumnMaxWidths(mColumnMaxWidths);
                mLockAdapter.setTextViewSize(mTextViewSize);
                mLockAdapter.setLockFristRow(isLockFristRow);
                mLockAdapter.setFristRowBackGroudColor(mFristRowBackGroudColor);
                mLockAdapter.setTableHeadTextColor(mTableHeadTextColor);
                mLockAdapter.setTableContentTextColor(mTableContentTextColor);
                mLockAdapter.setOnItemSelectedListenter(new OnItemSelectedListenter() {
                    @Override
                    public void onItemSelected(View view, int position) {
                    }
                });
                // Item listeners are forwarded only if already set at creation; one set after the
                // first bind never reaches the child adapter.
                if (null != mOnItemClickListenter) {
                    mLockAdapter.setOnItemClickListenter(mOnItemClickListenter);
                }
                if (null != mOnItemLongClickListenter) {
                    mLockAdapter.setOnItemLongClickListenter(mOnItemLongClickListenter);
                }
                holder.mLockRecyclerView.setPullRefreshEnabled(false);
                holder.mLockRecyclerView.setLoadingMoreEnabled(false);
                holder.mLockRecyclerView.setLayoutManager(layoutManager);
                holder.mLockRecyclerView.setAdapter(mLockAdapter);
            } else {
                // Later binds keep the existing adapter and redraw from its current row lists.
                mLockAdapter.notifyDataSetChanged();
            }
        } else {
            // Hidden rather than removed. mLockAdapter stays null, and the main adapter learns of
            // it through setLockFristColumn(false).
            holder.mLockRecyclerView.setVisibility(View.GONE);
        }

        // The main list follows the same create-once pattern whether or not a column is locked.
        if (null == mUnLockAdapter) {
            mUnLockAdapter = new Vehicle_UnLockColumnAdapter(mContext, mTableDatas,open_window_vehicle_info_interface);
            mUnLockAdapter.setColumnMaxWidths(mColumnMaxWidths);
            mUnLockAdapter.setRowMaxHeights(mRowMaxHeights);
            mUnLockAdapter.setTextViewSize(mTextViewSize);
            mUnLockAdapter.setLockFristRow(isLockFristRow);
            mUnLockAdapter.setFristRowBackGroudColor(mFristRowBackGroudColor);
            mUnLockAdapter.setTableHeadTextColor(mTableHeadTextColor);
            mUnLockAdapter.setTableContentTextColor(mTableContentTextColor);
            mUnLockAdapter.setLockFristColumn(isLockColumn);
            mUnLockAdapter.setOnItemSelectedListenter(new OnItemSelectedListenter() {
                @Override
                public void onItemSelected(View view, int position) {
                }
            });
            if (null != mOnItemClickListenter) {
                mUnLockAdapter.setOnItemClickListenter(mOnItemClickListenter);
            }
            if (null != mOnItemLongClickListenter) {
                mUnLockAdapter.setOnItemLongClickListenter(mOnItemLongClickListenter);
            }

            holder.mMainRecyclerView.setPullRefreshEnabled(false);
            holder.mMainRecyclerView.setLoadingMoreEnabled(false);
            // A second manager is needed because a LayoutManager can be attached to only one
            // RecyclerView at a time.
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
            layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            holder.mMainRecyclerView.setLayoutManager(layoutManager1);
            holder.mMainRecyclerView.setAdapter(mUnLockAdapter);
        } else {
            mUnLockAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        // The whole table is one item, so a single TableViewHolder binds both child lists.
        return 1;
    }

    class TableViewHolder extends RecyclerView.ViewHolder {
        XRecyclerView mLockRecyclerView;
        XRecyclerView mMainRecyclerView;
        CustomHorizontalScrollView mScrollView;

        LinearLayout lock_recyclerview_layout;
        public TableViewHolder(View itemView) {
            super(itemView);
            mLockRecyclerView =  (XRecyclerView)itemView.findViewById(R.id.lock_recyclerview);
            mMainRecyclerView =  (XRecyclerView)itemView.findViewById(R.id.main_recyclerview);
            lock_recyclerview_layout =  (LinearLayout)itemView.findViewById(R.id.lock_recyclerview_layout);
            // 禁止列表获取焦点
            mLockRecyclerView.setFocusable(false);
            mMainRecyclerView.setFocusable(false);
            mScrollView =  (CustomHorizontalScrollView)itemView.findViewById(R.id.lockScrollView_parent);
            // The callbacks read the listener fields when an event happens, so those listeners can
            // be set before or after the holder exists. While a field is null, its events are
            // dropped.
            mScrollView.setOnScrollChangeListener(new CustomHorizontalScrollView.onScrollChangeListener() {
                @Override
                public void onScrollChanged(HorizontalScrollView scrollView, int left, int oldLeft) {
                    if (null != mTableViewListener) {
                        mTableViewListener.onTableViewScrollChange(left, oldLeft);
                    }
                }

                @Override
                public void onScrollFarLeft(HorizontalScrollView scrollView) {
                    if (null != mTableViewRangeListener) {
                        mTableViewRangeListener.onLeft(scrollView);
                    }
                }

                @Override
                public void onScrollFarRight(HorizontalScrollView scrollView) {
                    if (null != mTableViewRangeListener) {
                        mTableViewRangeListener.onRight(scrollView);
                    }
                }
            });
        }

    }

    /**
     * Call before the holder is created, since onCreateViewHolder reads entries 0 and 1, and
     * before the first bind so the child adapters share this list.
     */
    public void setColumnMaxWidths(ArrayList<Integer> mColumnMaxWidths) {
        this.mColumnMaxWidths = mColumnMaxWidths;
    }

    /**
     * The frozen list reads entry p+1 for row p, so this list needs one more entry than that data
     * has rows.
     */
    public void setRowMaxHeights(ArrayList<Integer> mRowMaxHeights) {
        this.mRowMaxHeights = mRowMaxHeights;
    }

    public void setTextViewSize(int mTextViewSize) {
        this.mTextViewSize = mTextViewSize;
    }

    public void setFristRowBackGroudColor(int fristRowBackGroudColor) {
        mFristRowBackGroudColor = fristRowBackGroudColor;
    }

    /**
     * Expects a color resource id, which Vehicle_LockColumnAdapter resolves with
     * ContextCompat.getColor.
     */
    public void setTableHeadTextColor(int TableHeadTextColor) {
        this.mTableHeadTextColor = TableHeadTextColor;
    }

    public void setTableContentTextColor(int TableContentTextColor) {
        this.mTableContentTextColor = TableContentTextColor;
    }

    /**
     * Stores the OnTableViewListener that receives horizontal scroll
     * offsets.
     */
    public void setTableViewListener(Vehicle_LockTableView.OnTableViewListener tableViewListener) {
        this.mTableViewListener = tableViewListener;
    }

    /**
     * Must be set before the holder is created, because the callback fires only from
     * onCreateViewHolder.
     */
    public void setOnTableViewCreatedListener(OnTableViewCreatedListener onTableViewCreatedListener) {
        this.mOnTableViewCreatedListener = onTableViewCreatedListener;
    }

    public void setTableViewRangeListener(Vehicle_LockTableView.OnTableViewRangeListener tableViewRangeListener) {
        this.mTableViewRangeListener = tableViewRangeListener;
    }

    public void setOnItemClickListenter(Vehicle_LockTableView.OnItemClickListenter onItemClickListenter) {
        mOnItemClickListenter = onItemClickListenter;
    }

    public void setOnItemLongClickListenter(Vehicle_LockTableView.OnItemLongClickListenter onItemLongClickListenter) {
        mOnItemLongClickListenter = onItemLongClickListenter;
    }

    public void setOnItemSeletor(int onItemSeletor) {
        mOnItemSeletor = onItemSeletor;
    }

    /**
     * Receives the table's horizontal scroll view right after the holder is built.
     */
    public interface OnTableViewCreatedListener {
        void onTableViewCreatedCompleted(CustomHorizontalScrollView scrollView);
    }

    /**
     * Selection callback type taken by the child adapters; both are given an empty implementation
     * here.
     */
    public interface OnItemSelectedListenter {
        void onItemSelected(View view, int position);
    }

}
