/*
 * Binds a list of Vehicle_Location_Entity rows to item views, showing each row's address and GPS
 * time and wiring its button to start Vehicle_Location_Activity. The intent carries the row's
 * device id, vehicle number and record id. It also carries an is_history flag, which depends only
 * on whether the constructor's time string is empty, so the same adapter serves live and history
 * lists. After starting the activity, the button calls the optional callback so the host can
 * react.
 */
package com.fennonex.fleetmanagamen.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.activity.Vehicle_Location_Activity;
import com.fennonex.fleetmanagamen.bean.Vehicle_Location_Entity;
import com.fennonex.fleetmanagamen.view.FontFreeTextView;

import java.util.List;

/**
 * Rows of the address list: address, time and a map button. The map button opens the row's
 * position on the vehicle map and tells the dialog to close.
 */
public class Vehicle_Location_Address_Adapter extends BaseAdapter {
    private Context mContext;
    private List<Vehicle_Location_Entity> datas;
    private Location_Redirect_Address_Interface redirect_interface;
    /**
     * Empty or null for live rows (get_livetracking_final_postion), otherwise history rows.
     */
    private String ishistoryGpsDatatime;

    /**
     * Called after a map button has started the activity; when the adapter was given null, nothing
     * is called.
     */
    public interface Location_Redirect_Address_Interface {
        void Redirent();
    }

    public Vehicle_Location_Address_Adapter(Context context, List<Vehicle_Location_Entity> datas,
                                            Location_Redirect_Address_Interface redirect_interface, String ishistoryGpsDatatime) {
        this.mContext = context;
        this.datas = datas;
        this.redirect_interface = redirect_interface;
        this.ishistoryGpsDatatime = ishistoryGpsDatatime;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no range check: position must lie in 0..getCount()-1, as the list view supplies
        // it.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; no id is taken from the entity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vehicle_location_address_item, parent, false);
            holder.address_location_txt = convertView.findViewById(R.id.address_location_txt);
            holder.date_time_txt = convertView.findViewById(R.id.date_time_txt);
            holder.map_loaction_btn = convertView.findViewById(R.id.map_loaction_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Vehicle_Location_Entity entity = datas.get(position);
        holder.address_location_txt.setText(entity.getAddress());
        holder.date_time_txt.setText(entity.getGpsdatetime());
        // A new listener is set on every bind, so a recycled row's button acts on the entity now
        // shown, captured as final.
        holder.map_loaction_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, Vehicle_Location_Activity.class);
                intent.putExtra("deviceid", entity.getDeviceid());
                intent.putExtra("vehicleno", entity.getVehicleno());
                intent.putExtra("history_live_id", entity.getCurrent_id());
                // A null or empty time string gives false (live); any other text gives true.
                intent.putExtra("is_history", !TextUtils.isEmpty(ishistoryGpsDatatime));
                mContext.startActivity(intent);
                if (redirect_interface != null) {
                    redirect_interface.Redirent();
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        FontFreeTextView address_location_txt;
        FontFreeTextView date_time_txt;
        Button map_loaction_btn;
    }
}
