/*
 * Supplies the scrollable, non-locked part of a vehicle table. Each RecyclerView row is one list
 * of fn_Vehicle_Entity values, and onBindViewHolder rebuilds that row's cells through
 * createRowView on every bind. Callers must set the row heights and column widths through the
 * setters before rows are bound, because binding reads both lists by index. The first cell of a
 * row opens vehicle details and each later cell carries a delete button; both report through
 * Open_Window_Vehicle_info_interface. Row taps go to the selection, click and long-click
 * listeners, with the index shifted when the first row is locked.
 */
package com.pelmeria.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeria.entity.fn_Vehicle_Entity;
import com.pelmeria.locktableview.Vehicle_LockTableView;
import com.pelmeria.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import me.codeboy.android.aligntextview.R;

public class Vehicle_UnLockColumnAdapter extends RecyclerView.Adapter<Vehicle_UnLockColumnAdapter.UnLockViewHolder> {

    private Context mContext;
    /**
     * Holds one entry per adapter row and, inside each entry, one entity per cell of that row;
     * getItemCount is the outer size.
     */
    private ArrayList<ArrayList<fn_Vehicle_Entity>> mTableDatas;

    class UnLockViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLinearLayout;

        public UnLockViewHolder(View itemView) {
            super(itemView);
            mLinearLayout = itemView.findViewById(com.pelmeria.locktableview.R.id.unlock_linearlayout);
        }
    }

    /**
     * Widths are in dp and are indexed by table column. A cell at index i reads entry i + 2.
     */
    private ArrayList<Integer> mColumnMaxWidths = new ArrayList<Integer>();
    /**
     * Heights are in dp and are indexed by table row. When isLockFristRow is true, entry 0 belongs
     * to the locked row, so adapter position p reads entry p + 1.
     */
    private ArrayList<Integer> mRowMaxHeights = new ArrayList<Integer>();
    private int mTextViewSize;
    private boolean isLockFristRow = true;
    private int mFristRowBackGroudColor;
    private int mTableHeadTextColor; //表头字体颜色
    private int mTableContentTextColor; //表格字体颜色
    private int mtableContent_textColor; //表格字体颜色
    private int link_color;
    private int black_color;
    private int border_color; //分隔线颜色
    private boolean isLockFristColumn = true;
    private Vehicle_LockTableView.OnItemClickListenter mOnItemClickListenter;
    private Vehicle_LockTableView.OnItemLongClickListenter mOnItemLongClickListenter;

    private String speed_spinner_index = "";
    private Vehicle_TableViewAdapter.OnItemSelectedListenter mOnItemSelectedListenter;

    public Vehicle_UnLockColumnAdapter(Context mContext, ArrayList<ArrayList<fn_Vehicle_Entity>> mTableDatas, Open_Window_Vehicle_info_interface open_window_vehicle_info_interface) {
        this.mContext = mContext;
        this.mTableDatas = mTableDatas;

        this.open_window_vehicle_info_interface = open_window_vehicle_info_interface;
        SharedPreferences sp =mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);

        // The value is read once here and defaults to an empty string when the key is absent. An
        // adapter built earlier keeps the old value after the preference changes.
        this.speed_spinner_index = sp.getString("speed_spinner_index", "");

        // These colors are resolved to color ints once, at construction. border_color paints the
        // dividers drawn between cells.
        link_color = ContextCompat.getColor(mContext, R.color.link_color);
        black_color = ContextCompat.getColor(mContext, com.pelmeria.locktableview.R.color.black);
        border_color = ContextCompat.getColor(mContext, R.color.bg_color);
    }

    @Override
    public int getItemCount() {
        return mTableDatas.size();
    }

    @Override
    public UnLockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnLockViewHolder(LayoutInflater.from(mContext).inflate(com.pelmeria.locktableview.R.layout.vehicle_unlock_item, null));
    }

    @Override
    public void onBindViewHolder(final UnLockViewHolder holder, final int position) {

        ArrayList<fn_Vehicle_Entity> list = mTableDatas.get(position);

        // Only odd positions get the tinted background, which shades alternating rows. Even
        // positions keep the layout's own background.
        if (position % 2 != 0) {
            holder.mLinearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.alpha_backgroundColor));
        }
        //通过判断来确定创建普通行还是第一行
        if (isLockFristRow) {
            // With the first row locked, adapter position 0 is table row 1, so heights are read
            // one ahead. Position 0 uses get(1) and position 4 uses get(5).
            createRowView(holder.mLinearLayout, list, false, mRowMaxHeights.get(position + 1));
        } else {
            if (position == 0) {
                // mFristRowBackGroudColor is a color resource id that is resolved here. It is read
                // only when the first row is not locked.
                holder.mLinearLayout.setBackgroundColor(ContextCompat.getColor(mContext, mFristRowBackGroudColor));
                createRowView(holder.mLinearLayout, list, true, mRowMaxHeights.get(position));
            } else {
                createRowView(holder.mLinearLayout, list, false, mRowMaxHeights.get(position));
            }
        }
        if (mOnItemClickListenter != null) {

            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemSelectedListenter != null) {
                        //子布局点击选中的回调
                        mOnItemSelectedListenter.onItemSelected(view, position);
                    }
                    // Click indices are reported as table rows. A locked first row adds one. When
                    // the first row is unlocked, position 0 is the header and is not passed to the
                    // click listener, although the selection callback above still fires for it.
                    if (isLockFristRow) {
                        mOnItemClickListenter.onItemClick(view, position + 1);
                    } else {
                        if (position != 0) {
                            mOnItemClickListenter.onItemClick(view, position);
                        }
                    }

                }
            });

        }
        if (mOnItemLongClickListenter != null) {
            holder.mLinearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemSelectedListenter != null) {
                        //长按选中的回调
                        mOnItemSelectedListenter.onItemSelected(view, position);
                    }
                    if (isLockFristRow) {
                        // This uses the same index mapping as the click handler above.
                        mOnItemLongClickListenter.onItemLongClick(view, position + 1);
                    } else {
                        if (position != 0) {
                            mOnItemLongClickListenter.onItemLongClick(view, position);
                        }
                    }

                    // Returning true consumes the long press, so the click listener does not also
                    // fire for the same gesture.
                    return true;
                }
            });
        }

        // With neither listener set, rows still report selection on both tap and long press.
        if (mOnItemClickListenter == null && mOnItemLongClickListenter == null) {
            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemSelectedListenter != null) {
                        //子布局点击选中的回调
                        mOnItemSelectedListenter.onItemSelected(view, position);
                    }
                }
            });
            holder.mLinearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemSelectedListenter != null) {
                        //长按选中的回调
                        mOnItemSelectedListenter.onItemSelected(view, position);
                    }
                    return true;
                }
            });
        }
    }

    public void setColumnMaxWidths(ArrayList<Integer> mColumnMaxWidths) {
        this.mColumnMaxWidths = mColumnMaxWidths;
    }

    /**
     * The list must hold at least getItemCount() + 1 entries when the first row is locked, and
     * getItemCount() otherwise. If it is shorter, binding throws IndexOutOfBoundsException.
     */
    public void setRowMaxHeights(ArrayList<Integer> mRowMaxHeights) {
        this.mRowMaxHeights = mRowMaxHeights;
    }

    public void setTextViewSize(int mTextViewSize) {
        this.mTextViewSize = mTextViewSize;
    }

    public void setLockFristRow(boolean lockFristRow) {
        isLockFristRow = lockFristRow;
    }

    /**
     * Takes a color resource id, not a color int, because it is passed to ContextCompat.getColor
     * at bind time.
     */
    public void setFristRowBackGroudColor(int mFristRowBackGroudColor) {
        this.mFristRowBackGroudColor = mFristRowBackGroudColor;
    }

    public void setTableHeadTextColor(int mTableHeadTextColor) {
        this.mTableHeadTextColor = mTableHeadTextColor;
    }

    /**
     * The argument must be a color resource id. It is stored as given and also resolved to a color
     * int right away.
     */
    public void setTableContentTextColor(int mTableContentTextColor) {
        this.mTableContentTextColor = mTableContentTextColor;

        this.mtableContent_textColor = ContextCompat.getColor(mContext, mTableContentTextColor);
    }

    public void setLockFristColumn(boolean lockFristColumn) {
        isLockFristColumn = lockFristColumn;
    }

    public void setOnItemClickListenter(Vehicle_LockTableView.OnItemClickListenter mOnItemClickListenter) {
        this.mOnItemClickListenter = mOnItemClickListenter;
    }

    public void setOnItemLongClickListenter(Vehicle_LockTableView.OnItemLongClickListenter mOnItemLongClickListenter) {
        this.mOnItemLongClickListenter = mOnItemLongClickListenter;
    }

    public void setOnItemSelectedListenter(Vehicle_TableViewAdapter.OnItemSelectedListenter mOnItemSelectedListenter) {
        this.mOnItemSelectedListenter = mOnItemSelectedListenter;
    }

    private Open_Window_Vehicle_info_interface open_window_vehicle_info_interface;

    /**
     * The cell buttons call these methods with the entity of the tapped cell. The reference passed
     * to the constructor may be null, in which case taps on those buttons do nothing.
     */
    public interface Open_Window_Vehicle_info_interface {
        void ShowVehicleInfo(fn_Vehicle_Entity entity);

        void DeleteVehicleInfo(fn_Vehicle_Entity entity);

    }

    /**
     * Rebuilds every cell of one row. rowMaxHeight is treated as a height in dp and converted to
     * pixels; for example, 40 becomes 120px at density 3. An empty list leaves the row empty.
     * mColumnMaxWidths needs at least mVehicleList.size() + 2 entries.
     */
    private void createRowView(LinearLayout linearLayout, List<fn_Vehicle_Entity> mVehicleList, boolean isFristRow, int rowMaxHeight) {
        // A rebound holder may still contain the cells of an earlier bind. Without this call, new
        // cells would be appended after the old ones.
        linearLayout.removeAllViews();
        int maxheight = DisplayUtil.dip2px(mContext, rowMaxHeight);
        // Sets the width of each divider: 2dp, converted to pixels.
        int width = DisplayUtil.dip2px(mContext, 2.0F);

        for (int i = 0; i < mVehicleList.size(); i++) {
            // The entity is final so each button's listener captures its own cell's entity rather
            // than the loop's last one.
            final fn_Vehicle_Entity entity = mVehicleList.get(i);
            if (i == 0) {

        RelativeLayout mcolumnFirst = (RelativeLayout) LayoutInflater.from(mContext).inflate(com.pelmeria.locktableview.R.layout.vehicle_driver_info_layout, null);
        Button driver_info_btn = mcolumnFirst.findViewById(com.pelmeria.locktableview.R.id.driver_info_btn);

        LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, unlike the height and width below, which are converted
        // from dp.
        mlayoutParams.setMargins(2, 2, 2, 2);

        mlayoutParams.height = maxheight;
                // Cell i takes its width from index i + 2, so a row of three cells reads widths 2,
                // 3 and 4.
                mlayoutParams.width = DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(i + 2));
                mcolumnFirst.setLayoutParams(mlayoutParams);

                driver_info_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (open_window_vehicle_info_interface != null) {
                            open_window_vehicle_info_interface.ShowVehicleInfo(entity);
                        }
                    }
                });

                linearLayout.addView(mcolumnFirst);


            } else {

                RelativeLayout mcolumn = (RelativeLayout) LayoutInflater.from(mContext).inflate(com.pelmeria.locktableview.R.layout.vehicle_del_layout, null);
                Button del_btn = mcolumn.findViewById(com.pelmeria.locktableview.R.id.del_btn);
                del_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (open_window_vehicle_info_interface != null) {
                            open_window_vehicle_info_interface.DeleteVehicleInfo(entity);
                        }
                    }
                });

                LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mlayoutParams.setMargins(2, 2, 2, 2);

                mlayoutParams.height = maxheight;
                mlayoutParams.width = DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(i + 2));
                mcolumn.setLayoutParams(mlayoutParams);

                linearLayout.addView(mcolumn);
            }

            //列之间的分隔线
            if (i != mVehicleList.size() - 1) {
                // A divider follows every cell except the last, so n cells get n − 1 dividers.
                // Each divider spans the row's full height.
                View view = new View(mContext);
                view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setBackgroundColor(border_color);
                linearLayout.addView(view);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the
        // position it was bound to before.
        return position;
    }
}
