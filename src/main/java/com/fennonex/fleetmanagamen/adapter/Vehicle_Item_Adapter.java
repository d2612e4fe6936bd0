/*
 * Shows a plain list of strings in rows from layout_vehicle_mean_item, reusing rows through a
 * holder kept in each view's tag. setDatas replaces the list and redraws at once.
 */
package com.fennonex.fleetmanagamen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.view.FontFreeTextView;

import java.util.ArrayList;
import java.util.List;

public class Vehicle_Item_Adapter extends BaseAdapter {
    Context mContext;

    /**
     * setDatas may set this to null, and getCount then reports 0, so getView is not asked for any
     * rows.
     */
    List<String> datas = new ArrayList<>();

    public Vehicle_Item_Adapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<String> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;
        // The layout's root view is itself the FontFreeTextView, so the inflated view is cast
        // directly and stored in the holder. Reused views fetch the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_mean_item, null);
            holder.mTextView = (FontFreeTextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        holder.mTextView.setText(datas.get(position));
        return convertView;
    }

    private static class ViewHodler {
        FontFreeTextView mTextView;
    }
}
