/*
 * Serves a single RecyclerView item that nests two XRecyclerViews: the locked columns fed by
 * VSW_LockColumnAdapter and the scrolling columns fed by VSW_UnLockColumnAdapter inside a
 * CustomHorizontalScrollView. VSW_LockTableView.show passes widths, heights, text settings and
 * listeners through the setters before attaching this adapter. Those values are copied into the
 * child adapters only when the children are first created on the first bind. onCreateViewHolder
 * hands the new scroll view to the created listener so the owner can keep it scrolled with the
 * header.
 */
package com.pelmeria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeria.entity.LiveTracking_Final_Postion_Entity;
import com.pelmeria.locktableview.CustomHorizontalScrollView;
import com.pelmeria.locktableview.R;
import com.pelmeria.locktableview.VSW_LockTableView;
import com.pelmeria.util.DisplayUtil;
import com.pelmeria.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * The live and history status table: one item holding the locked columns (row lock and vehicle
 * number) next to the horizontally scrolling status columns. Both child adapters are built on the
 * first bind and reused afterwards.
 */
public class VSW_TableViewAdapter extends RecyclerView.Adapter<VSW_TableViewAdapter.TableViewHolder> {
    private Context mContext;
    /**
     * One entry per data row holding its lock cell and vehicle-number cell, as
     * VSW_LockTableView.splitData builds them.
     */
    private ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> mLockColumnDatas;
    private ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> mTableDatas;

    /**
     * Created on the first bind and kept, so later binds only call notifyDataSetChanged on them.
     */
    private VSW_LockColumnAdapter mLockAdapter;
    private VSW_UnLockColumnAdapter mUnLockAdapter;
    private int mTextViewSize;
    /**
     * When false the locked list is hidden and its adapter is never built.
     */
    private boolean isLockColumn;
    private int mTableContentTextColor;
    private OnTableViewCreatedListener mOnTableViewCreatedListener;
    private VSW_LockTableView.OnItemClickListenter mOnItemClickListenter;
    private VSW_LockTableView.OnItemLongClickListenter mOnItemLongClickListenter;
    private String mNullableString;

    /**
     * Widths in dp per header column: indexes 0 and 1 belong to the locked part, 2 onward to the
     * scrolling part.
     */
    private ArrayList<Integer> mColumnMaxWidths = new ArrayList<>();
    /**
     * Heights in dp with index 0 for the header, so data row n reads index n + 1.
     */
    private ArrayList<Integer> mRowMaxHeights = new ArrayList<>();
    private VSW_UnLockColumnAdapter.Open_Window_Vehicle_info_interface open_window_vehicle_info_interface;
    private VSW_LockColumnAdapter.LockRow_interface lockrow_interface;

    public VSW_TableViewAdapter(Context context, ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> lockColumnData, ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> alldatas, boolean isLockColumn, VSW_LockColumnAdapter.LockRow_interface lockrow_interface, VSW_UnLockColumnAdapter.Open_Window_Vehicle_info_interface open_window_vehicle_info_interface) {
        this.mContext = context;
        this.mLockColumnDatas = lockColumnData;
        this.mTableDatas = alldatas;
        this.isLockColumn = isLockColumn;
        this.open_window_vehicle_info_interface =open_window_vehicle_info_interface;
        this.lockrow_interface = lockrow_interface;
    }

    /**
     * The locked area is sized here, once per holder, before any bind.
     */
    @Override
    public TableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vsw_locktablecontentview, null);
        TableViewHolder holder = new TableViewHolder(view);
        // The cast requires the lock layout's parent in vsw_locktablecontentview to be a
        // LinearLayout, or a ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.lock_recyclerview_layout.getLayoutParams();

        // Locked width is the first two column widths plus 1 dp for the separator, e.g. 60 and 90
        // dp give 151 dp. mColumnMaxWidths needs at least two entries, so setColumnMaxWidths must
        // come before the first holder is created.
        layoutParams.width = DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(0)) +
                DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(1)) +
                DisplayUtil.dip2px(mContext, 1);

        holder.lock_recyclerview_layout.setLayoutParams(layoutParams);
        // Lets VSW_LockTableView add this body's scroll view to the views it keeps aligned with
        // the header.
        if (null != mOnTableViewCreatedListener) {
            mOnTableViewCreatedListener.onTableViewCreatedCompleted(holder.mScrollView);
        }
        return holder;
    }

    /**
     * The whole table body is rebuilt or refreshed here, since it is this adapter's only item.
     */
    @Override
    public void onBindViewHolder(TableViewHolder holder, int position) {
        // A RecyclerView cannot share a layout manager with another one, so the main list below
        // builds its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        if (isLockColumn) {
            holder.mLockRecyclerView.setVisibility(View.VISIBLE);

            // The first bind wires the adapter and turns off pull-to-refresh and load-more; later
            // binds only refresh the rows.
            if (null == mLockAdapter) {
                mLockAdapter = new VSW_LockColumnAdapter(mContext, mLockColumnDatas, lockrow_interface);
                mLockAdapter.setRowMaxHeights(mRowMaxHeights);
                mLockAdapter.setColumnMaxWidths(mColumnMaxWidths);
                mLockAdapter.setTextViewSize(mTextViewSize);
                holder.mLockRecyclerView.setPullRefreshEnabled(false);
                holder.mLockRecyclerView.setLoadingMoreEnabled(false);
                holder.mLockRecyclerView.setLayoutManager(layoutManager);
                holder.mLockRecyclerView.setAdapter(mLockAdapter);
            } else {
                mLockAdapter.notifyDataSetChanged();
            }
        } else {
            holder.mLockRecyclerView.setVisibility(View.GONE);
        }

        // The same one-time setup for the scrolling part. Listeners are passed only when set, so a
        // listener given to this adapter after the first bind never reaches the child.
        if (null == mUnLockAdapter) {
            mUnLockAdapter = new VSW_UnLockColumnAdapter(mContext, mTableDatas,open_window_vehicle_info_interface);
            mUnLockAdapter.setColumnMaxWidths(mColumnMaxWidths);
            mUnLockAdapter.setRowMaxHeights(mRowMaxHeights);
            mUnLockAdapter.setTextViewSize(mTextViewSize);
            mUnLockAdapter.setTableContentTextColor(mTableContentTextColor);
            mUnLockAdapter.setNullableString(mNullableString);
            if (null != mOnItemClickListenter) {
                mUnLockAdapter.setOnItemClickListenter(mOnItemClickListenter);
            }
            if (null != mOnItemLongClickListenter) {
                mUnLockAdapter.setOnItemLongClickListenter(mOnItemLongClickListenter);
            }

            holder.mMainRecyclerView.setPullRefreshEnabled(false);
            holder.mMainRecyclerView.setLoadingMoreEnabled(false);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
            layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            holder.mMainRecyclerView.setLayoutManager(layoutManager1);
            holder.mMainRecyclerView.setAdapter(mUnLockAdapter);
        } else {
            mUnLockAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Always one item: the body of the table, holding both nested lists.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Looks up both lists, the lock area wrapper and the horizontal scroll view, and makes both
     * lists non-focusable.
     */
    class TableViewHolder extends RecyclerView.ViewHolder {
        XRecyclerView mLockRecyclerView;
        XRecyclerView mMainRecyclerView;
        CustomHorizontalScrollView mScrollView;

        LinearLayout lock_recyclerview_layout;
        public TableViewHolder(View itemView) {
            super(itemView);
            mLockRecyclerView =  itemView.findViewById(R.id.lock_recyclerview);
            mMainRecyclerView =  itemView.findViewById(R.id.main_recyclerview);
            lock_recyclerview_layout =  itemView.findViewById(R.id.lock_recyclerview_layout);
            mLockRecyclerView.setFocusable(false);
            mMainRecyclerView.setFocusable(false);
            mScrollView =  itemView.findViewById(R.id.lockScrollView_parent);
        }

    }

    /**
     * Stores the list object itself, so when VSW_LockTableView.measure clears and refills it, the
     * new contents are seen here.
     */
    public void setColumnMaxWidths(ArrayList<Integer> mColumnMaxWidths) {
        this.mColumnMaxWidths = mColumnMaxWidths;
    }

    public void setRowMaxHeights(ArrayList<Integer> mRowMaxHeights) {
        this.mRowMaxHeights = mRowMaxHeights;
    }

    public void setTextViewSize(int mTextViewSize) {
        this.mTextViewSize = mTextViewSize;
    }

    /**
     * Takes a color resource id, passed on unchanged and resolved in
     * VSW_UnLockColumnAdapter.setTableContentTextColor.
     */
    public void setTableContentTextColor(int TableContentTextColor) {
        this.mTableContentTextColor = TableContentTextColor;
    }

    public void setOnTableViewCreatedListener(OnTableViewCreatedListener onTableViewCreatedListener) {
        this.mOnTableViewCreatedListener = onTableViewCreatedListener;
    }

    public void setOnItemClickListenter(VSW_LockTableView.OnItemClickListenter onItemClickListenter) {
        mOnItemClickListenter = onItemClickListenter;
    }

    public void setOnItemLongClickListenter(VSW_LockTableView.OnItemLongClickListenter onItemLongClickListenter) {
        mOnItemLongClickListenter = onItemLongClickListenter;
    }

    public void setNullableString(String nullableString) {
        mNullableString = nullableString;
    }

    /**
     * Called from onCreateViewHolder with the new body's scroll view.
     */
    public interface OnTableViewCreatedListener {
        void onTableViewCreatedCompleted(CustomHorizontalScrollView scrollView);
    }

    public interface OnItemSelectedListenter {
        void onItemSelected(View view, int position);
    }

}
