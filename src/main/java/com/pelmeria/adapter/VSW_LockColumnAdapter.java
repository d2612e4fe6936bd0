/*
 * Builds the rows of the locked column of a table as a RecyclerView adapter: each adapter position
 * holds a list of entities, and onBindViewHolder turns that list into a horizontal strip of cells
 * with 1dp dividers between them. The cell at index 1 is a bold, link-coloured text that passes
 * its entity to Open_Window_Click. Every other cell shows text with a lock icon, and a click
 * passes current_id and the icon's drawable id to lockrow. Column widths and row heights come from
 * lists that must be supplied through the setters before the first bind.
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

import com.pelmeria.entity.LiveTracking_Final_Postion_Entity;
import com.pelmeria.locktableview.R;
import com.pelmeria.locktableview.VSW_LockTableView;
import com.pelmeria.util.DisplayUtil;
import com.pelmeria.view.LockFreeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定列的adpater
 */

public class VSW_LockColumnAdapter extends RecyclerView.Adapter<VSW_LockColumnAdapter.LockViewHolder> {
    private LockRow_interface lockrow_interface;
    private ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> mLockColumnDatas;
    private Context mContext;
    private ArrayList<Integer> mColumnMaxWidths = new ArrayList<Integer>();
    private ArrayList<Integer> mRowMaxHeights = new ArrayList<Integer>();
    private VSW_TableViewAdapter.OnItemSelectedListenter mOnItemSelectedListenter;
    private VSW_LockTableView.OnItemClickListenter mOnItemClickListenter;
    private VSW_LockTableView.OnItemLongClickListenter mOnItemLongClickListenter;
    private int mTextViewSize,
            mTableHeadTextColor,
            mTableContentTextColor,
            mFristRowBackGroudColor,
            mtable_head_text_color,
            link_color,
            black_color,
            border_color;
    private boolean isLockFristRow = true;

    public VSW_LockColumnAdapter(Context context, ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> lockColumnData, LockRow_interface lockrow_interface) {
        this.mContext = context;
        this.mLockColumnDatas = lockColumnData;
        this.lockrow_interface = lockrow_interface;
        // Colours are resolved once here. link_color comes from the R class of the aligntextview
        // library rather than this module.
        black_color = ContextCompat.getColor(context, R.color.black);
        border_color = ContextCompat.getColor(context, R.color.border_color);
        link_color = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.link_color);
    }

    @Override
    public LockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the XML root. Cell sizes are
        // therefore set explicitly in createRowView.
        return new LockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.vsw_lock_item, null));
    }

    @Override
    public void onBindViewHolder(LockViewHolder holder, int position) {
        ArrayList<LiveTracking_Final_Postion_Entity> datas = mLockColumnDatas.get(position);
        // Row heights are read with a one-step offset: adapter position 0 uses entry 1, so the
        // heights list needs getItemCount() + 1 entries. For 5 rows that means indexes 0..5.
        createRowView(holder.lock_linelayout, datas, true, mRowMaxHeights.get(position + 1));
    }

    //创建布局中该行所有list的view和单元格的边框
    private void createRowView(final LinearLayout layout, final List<LiveTracking_Final_Postion_Entity> datas, boolean LockFristRow, int rowMaxHeight) {
        // Clearing first keeps a rebound holder from appending a second set of cells after the old
        // ones.
        layout.removeAllViews();
        View view;
        LinearLayout.LayoutParams params;
        // rowMaxHeight and the column widths are dp values, converted to pixels here before being
        // used in LayoutParams.
        int height = DisplayUtil.dip2px(mContext, rowMaxHeight);
        int dividerWidth = DisplayUtil.dip2px(mContext, 1);

        for (int listIndex = 0; listIndex < datas.size(); listIndex++) {
            //文本
            final LiveTracking_Final_Postion_Entity data = datas.get(listIndex);
            // Column index 1 is the clickable link cell. All other indexes get the lock-icon cell
            // built from vsw_lock_checkbox_layout.
            if (listIndex == 1) {
                String value = datas.get(listIndex).getValue();
                final LockFreeTextView mLockFreeTextView = (LockFreeTextView) LayoutInflater.from(mContext).inflate(R.layout.vsw_number_layout, null);

                mLockFreeTextView.setTextColor(link_color);
                mLockFreeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextViewSize);
                mLockFreeTextView.getPaint().setFakeBoldText(true);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height = height;
                // The width is looked up by column index, so mColumnMaxWidths needs at least as
                // many entries as the widest row has cells.
                params.width = DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(listIndex));
                params.setMargins(0, 2, 0, 2);
                mLockFreeTextView.setLayoutParams(params);
                mLockFreeTextView.setText(value);
                // The click hands the whole bound entity to the callback, not just its value.
                mLockFreeTextView.setOnClickListener(new Open_Window_Click_ClickListener(data));
                mLockFreeTextView.setOnClickListener(new Open_Window_Click_ClickListener(data));
                layout.addView(mLockFreeTextView);
            } else {
                //文本
                final RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.vsw_lock_checkbox_layout, null);
                final LockFreeTextView mLockFreeTextView = mRelativeLayout.findViewById(R.id.lock_text);

                final int current_id = data.getCurrent_id();
                // A lock_row of 0 shows the plain lock selector; any other value shows the
                // selected one. The chosen drawable id is also stored as the tag so the click can
                // report it.
                if (data.getLock_row() == 0) {
                    mLockFreeTextView.setTag(R.drawable.selector_btn_check_lock);
                    mLockFreeTextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.drawable.selector_btn_check_lock), null, null);
                } else {
                    mLockFreeTextView.setTag(R.drawable.selector_btn_check_select_lock);
                    mLockFreeTextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.drawable.selector_btn_check_select_lock), null, null);
                }

                mLockFreeTextView.setText(data.getValue());
                mLockFreeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextViewSize);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height = height;
                params.width = DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(listIndex));
                params.setMargins(0, 2, 0, 2);
                mRelativeLayout.setLayoutParams(params);
                mLockFreeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));

                // The tag is turned into a string now, at bind time. A later click therefore
                // reports the icon chosen for this bind, even if the tag changes afterwards. The
                // text view and its RelativeLayout container report the same values.
                mLockFreeTextView.setOnClickListener(new Lock_Fist_VehicleClickListener(current_id, mLockFreeTextView.getTag().toString()));
                mRelativeLayout.setOnClickListener(new Lock_Fist_VehicleClickListener(current_id, mLockFreeTextView.getTag().toString()));

                layout.addView(mRelativeLayout);
            }

            //边框
            if (listIndex != datas.size() - 1) {
                view = new View(mContext);
                view.setLayoutParams(new ViewGroup.LayoutParams(dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setBackgroundColor(border_color);
                layout.addView(view);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder at the position it was created for.
        return position;
    }

    @Override
    public int getItemCount() {
        return mLockColumnDatas.size();
    }

    public void setColumnMaxWidths(ArrayList<Integer> columnMaxWidths) {
        this.mColumnMaxWidths = columnMaxWidths;
    }

    /**
     * The list is held by reference, not copied. It is indexed with position + 1 in
     * onBindViewHolder.
     */
    public void setRowMaxHeights(ArrayList<Integer> rowMaxHeights) {
        this.mRowMaxHeights = rowMaxHeights;
    }

    public void setTextViewSize(int textViewSize) {
        this.mTextViewSize = textViewSize;
    }

    public void setLockFristRow(boolean lockFristRow) {
        isLockFristRow = lockFristRow;
    }

    public void setFristRowBackGroudColor(int fristRowBackGroudColor) {
        this.mFristRowBackGroudColor = fristRowBackGroudColor;
    }

    public void setTableHeadTextColor(int tableHeadTextColor) {
        this.mTableHeadTextColor = tableHeadTextColor;
        // Expects a colour resource id. It is resolved to a colour value immediately, so a raw
        // ARGB int would not resolve.
        mtable_head_text_color = ContextCompat.getColor(mContext, tableHeadTextColor);
    }

    public void setTableContentTextColor(int tableContentTextColor) {
        this.mTableContentTextColor = tableContentTextColor;
    }

    public void setOnItemClickListenter(VSW_LockTableView.OnItemClickListenter onItemClickListenter) {
        mOnItemClickListenter = onItemClickListenter;
    }

    public void setOnItemLongClickListenter(VSW_LockTableView.OnItemLongClickListenter onItemLongClickListenter) {
        mOnItemLongClickListenter = onItemLongClickListenter;
    }

    public void setOnItemSelectedListenter(VSW_TableViewAdapter.OnItemSelectedListenter onItemSelectedListenter) {
        mOnItemSelectedListenter = onItemSelectedListenter;
    }

    /**
     * Callbacks for cell clicks. lockrow gets the row's current_id and the drawable resource id of
     * its lock icon as lock_type. Open_Window_Click gets the entity of the index-1 cell.
     */
    public interface LockRow_interface {
        void lockrow(int current_id, int lock_type);

        void Open_Window_Click(LiveTracking_Final_Postion_Entity data);
    }

    class LockViewHolder extends RecyclerView.ViewHolder {
        /**
         * Container that createRowView empties and refills on every bind.
         */
        LinearLayout lock_linelayout;

        public LockViewHolder(View itemView) {
            super(itemView);
            lock_linelayout = itemView.findViewById(R.id.lock_linelayout);
        }
    }

    //添加锁头监听
    private class Lock_Fist_VehicleClickListener implements View.OnClickListener {
        String tag_str;
        int current_id;

        public Lock_Fist_VehicleClickListener(int current_id, String tag_str) {
            this.current_id = current_id;
            this.tag_str = tag_str;
        }

        @Override
        public void onClick(View v) {
            // Without a callback the click does nothing. The stored tag string is parsed back into
            // the drawable id that was put in the tag.
            if (lockrow_interface != null) {
                int lock_type = Integer.parseInt(tag_str);
                lockrow_interface.lockrow(current_id, lock_type);
            }
        }
    }

    /**
     * Click handler for the index-1 link cell. It forwards the entity captured at bind time.
     */
    private class Open_Window_Click_ClickListener implements View.OnClickListener {
        LiveTracking_Final_Postion_Entity entity;

        public Open_Window_Click_ClickListener(LiveTracking_Final_Postion_Entity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            lockrow_interface.Open_Window_Click(entity);
        }
    }
}
