/*
 * Shows the header names for the right side of a table and highlights the entry at selectPosition
 * with its own text and background colours. Every other entry gets the plain colours, and
 * setSelectPosition moves the highlight and redraws.
 */
package com.fennonex.fleetmanagamen.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennonex.fleetmanagamen.R;

import java.util.List;

/**
 * Description 表格的右边的表头的适配器
 */

public class SheetAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at 0, so the first header is highlighted until a caller picks another. A value
     * outside the list highlights nothing.
     */
    private int selectPosition = 0;

    public SheetAdapter(List<String> datas) {
        super(R.layout.item_sheet, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Colours are chosen by comparing against the holder's adapter position rather than the
        // item text, so headers with the same name are highlighted separately.
        helper.setText(R.id.tv_sheet_name, item)
        .setTextColor(R.id.tv_sheet_name,ContextCompat.
                getColor(mContext,selectPosition == helper.getAdapterPosition() ? me.codeboy.android.aligntextview.R.color.arc23 : me.codeboy.android.aligntextview.R.color.arc_temp));
        helper.getView(R.id.tv_sheet_name).setBackgroundColor(ContextCompat.
                getColor(mContext, selectPosition == helper.getAdapterPosition() ? com.pelmeria.locktableview.R.color.white : me.codeboy.android.aligntextview.R.color.arc_bg));
    }

    /**
     * notifyDataSetChanged rebinds every row, so the row that was highlighted before loses its
     * colours too.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        this.
                notifyDataSetChanged();
    }
}
