/*
 * Renders the frozen left-hand part of a vehicle table as a RecyclerView list, one row per inner
 * list of mLockColumnDatas. Each bind clears the row's LinearLayout and rebuilds it cell by cell.
 * The cell at index 1 becomes a bare text view, every other cell a text view inside an inflated
 * RelativeLayout, with a 2dp divider between neighbouring cells. Cell sizes come from the width
 * and height lists handed in through setColumnMaxWidths and setRowMaxHeights, which must be set
 * before the first bind.
 */
package com.pelmeria.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeria.entity.fn_Vehicle_Entity;
import com.pelmeria.locktableview.R;
import com.pelmeria.locktableview.Vehicle_LockTableView;
import com.pelmeria.util.DisplayUtil;
import com.pelmeria.view.LockFreeTextView;

import java.util.ArrayList;
import java.util.List;

public class Vehicle_LockColumnAdapter extends RecyclerView.Adapter<Vehicle_LockColumnAdapter.LockViewHolder> {

    private Context mContext;
    /**
     * The outer list is rows and the inner list is the cells of that row; getItemCount is the
     * outer size, and adapter position p draws element p.
     */
    private ArrayList<ArrayList<fn_Vehicle_Entity>> mLockColumnDatas;
    private int mTextViewSize;//字体大小
    private boolean isLockFristRow = true;//是否锁住第一行
    private int mTableHeadTextColor;//表头字体颜色
    private int mTableContentTextColor;//表格字体颜色
    private int mFristRowBackGroudColor;//第一行背景色
    private Vehicle_LockTableView.OnItemClickListenter mOnItemClickListenter;//点击事件
    private Vehicle_LockTableView.OnItemLongClickListenter mOnItemLongClickListenter;//长按事件
    private Vehicle_TableViewAdapter.OnItemSelectedListenter mOnItemSelectedListenter;//选中事件

    private int black_color;
    private int border_color;//表格线颜色
    private int link_color;
    private int mtable_head_text_color;

    /**
     * Column widths in dp, indexed by cell position. setColumnMaxWidths stores the caller's list
     * itself, so edits made to it in place show up on the next bind.
     */
    private ArrayList<Integer> mColumnMaxWidths = new ArrayList<>();//列宽
    /**
     * Row heights in dp, read with an offset of one: position p reads entry p+1, so the list needs
     * getItemCount()+1 entries or binding throws IndexOutOfBoundsException.
     */
    private ArrayList<Integer> mRowMaxHeights = new ArrayList<>();//行高

    public Vehicle_LockColumnAdapter(Context mContext, ArrayList<ArrayList<fn_Vehicle_Entity>> mLockColumnDatas) {
        this.mContext = mContext;
        this.mLockColumnDatas = mLockColumnDatas;
        // Resource colors are resolved once here from the context; border_color is the one that
        // paints the cell dividers.
        black_color = ContextCompat.getColor(mContext, R.color.black);
        border_color = ContextCompat.getColor(mContext, me.codeboy.android.aligntextview.R.color.bg_color);
        link_color = ContextCompat.getColor(mContext, me.codeboy.android.aligntextview.R.color.link_color);
    }

    @Override
    public Vehicle_LockColumnAdapter.LockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout_* attributes on the XML root are not applied and
        // RecyclerView falls back to its layout manager's default params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.vehicle,null);
        LockViewHolder holder =new LockViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(LockViewHolder holder, int position) {
        ArrayList<fn_Vehicle_Entity> lockColumnData = mLockColumnDatas.get(position);

        //设置背景色
        if (position%2!=0) {
            // 对偶数行设置背景色
            holder.lock_linelayout.setBackgroundColor(ContextCompat.getColor(mContext, me.codeboy.android.aligntextview.R.color.alpha_backgroundColor));
        }

        // Position 0 reads mRowMaxHeights.get(1), so entry 0 of the height list is never read by
        // this adapter.
        createRowView(holder.lock_linelayout, lockColumnData, true, mRowMaxHeights.get(position+1));
    }

    /**
     * Rebuilds one row from scratch. Old children are removed first because a rebound holder would
     * otherwise keep stacking cells. A row of three cells ends with five children: cell, divider,
     * cell, divider, cell.
     */
    private void createRowView(LinearLayout lock_linearlayout, List<fn_Vehicle_Entity> cellEntities, boolean isFristColumn, int currentRowMaxHeight) {
        lock_linearlayout.removeAllViews();
        // Heights and widths are dp values passed through DisplayUtil.dip2px, and the divider
        // width is a fixed 2dp.
        int row_height = DisplayUtil.dip2px(mContext, currentRowMaxHeight); //行高
        int line_width = DisplayUtil.dip2px(mContext, 2); //表格线宽
        // 添加内容视图
        for (int cellPosition = 0; cellPosition < cellEntities.size(); cellPosition++) {
            fn_Vehicle_Entity entity = cellEntities.get(cellPosition);
            final String cellContent = entity.getValue();
            // Index 1 uses its own layout with a 20px left margin; every other index is wrapped in
            // the RelativeLayout with a 2px margin. setMargins takes raw pixels, unlike the
            // converted width and height.
            if(cellPosition==1){
                //添加车牌的view
                LockFreeTextView cellTextView = (LockFreeTextView) LayoutInflater.from(mContext).inflate(R.layout.vehicle_number_layout,null);
                cellTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                cellTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextViewSize);
                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewParams.height = row_height;
                // Reads the width list at the cell's index, so mColumnMaxWidths needs at least as
                // many entries as the row has cells.
                textViewParams.width = DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(cellPosition));
                textViewParams.setMargins(20, 2, 0, 2);
                cellTextView.setLayoutParams(textViewParams);
                cellTextView.setText(cellContent);
                lock_linearlayout.addView(cellTextView);
            }else{
                //添加checkbox的view
                RelativeLayout vehicle_lock_checkbox_layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.vehicle_lock_checkbox_layout,null);
                // Text and size go to the inner lock_text view, but the layout params go on the
                // wrapping RelativeLayout, because that wrapper is what gets added to the row.
                LockFreeTextView cellTextView = vehicle_lock_checkbox_layout.findViewById(R.id.lock_text);
                entity.getCurrent_id();
                cellTextView.setText(cellContent);
                cellTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextViewSize);
                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewParams.height = row_height;
                textViewParams.width = DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(cellPosition));
                textViewParams.setMargins(2, 2, 0, 2);
                vehicle_lock_checkbox_layout.setLayoutParams(textViewParams);

                cellTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));

                lock_linearlayout.addView(vehicle_lock_checkbox_layout);
            }

            //  设置表格线
            // 在每个单元格后面添加分隔线（除最后一列外）
            if (cellPosition != cellEntities.size() - 1) {
                View divider = new View(mContext);
                // MATCH_PARENT makes the divider as tall as the row that the cells set.
                ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(
                        line_width, (ViewGroup.LayoutParams.MATCH_PARENT)
                );
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(border_color);
                lock_linearlayout.addView(divider);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mLockColumnDatas.size();
    }

    /**
     * Returning the position makes every row a distinct view type, so holders are never shared
     * between positions and each position goes through onCreateViewHolder once.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the horizontal LinearLayout inside the inflated row, which createRowView fills.
     */
    class LockViewHolder extends RecyclerView.ViewHolder{
        LinearLayout lock_linelayout;
        public LockViewHolder(View itemView) {
            super(itemView);
            lock_linelayout = itemView.findViewById(R.id.lock_linelayout);
        }
    }

    public void setColumnMaxWidths(ArrayList<Integer> mColumnMaxWidths) {
        this.mColumnMaxWidths = mColumnMaxWidths;
    }

    public void setRowMaxHeights(ArrayList<Integer> mRowMaxHeights) {
        this.mRowMaxHeights = mRowMaxHeights;
    }

    public void setTextViewSize(int mTextViewSize) {
        this.mTextViewSize = mTextViewSize;
    }

    public void setLockFristRow(boolean lockFristRow) {
        isLockFristRow = lockFristRow;
    }

    public void setFristRowBackGroudColor(int fristRowBackGroudColor) {
        mFristRowBackGroudColor = fristRowBackGroudColor;
    }

    /**
     * Takes a color resource id, not a color value. ContextCompat.getColor resolves it and throws
     * if the id does not exist.
     */
    public void setTableHeadTextColor(int TableHeadTextColor) {
        this.mTableHeadTextColor = TableHeadTextColor;
        mtable_head_text_color = ContextCompat.getColor(mContext, TableHeadTextColor);
    }

    public void setTableContentTextColor(int TableContentTextColor) {
        this.mTableContentTextColor = TableContentTextColor;
    }

    public void setOnItemClickListenter(Vehicle_LockTableView.OnItemClickListenter onItemClickListenter) {
        mOnItemClickListenter = onItemClickListenter;
    }

    public void setOnItemLongClickListenter(Vehicle_LockTableView.OnItemLongClickListenter onItemLongClickListenter) {
        mOnItemLongClickListenter = onItemLongClickListenter;
    }

    public void setOnItemSelectedListenter(Vehicle_TableViewAdapter.OnItemSelectedListenter onItemSelectedListenter) {
        mOnItemSelectedListenter = onItemSelectedListenter;
    }
}
