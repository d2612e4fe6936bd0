/*
 * Shows an organisation's vehicles as multi-select rows, where each button toggles its vehicle on
 * its own. getView draws the button from the entity's checked flag and records the matching
 * drawable ID as the button's tag. The click handler reads that tag, swaps the drawable and writes
 * 0 or 1 back into the same entity. The caller gets the choices by reading the flags through
 * getAll_vehicle_info_entiy.
 */
package com.fennonex.fleetmanagamen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.bean.Vehicle_Info_Entity;
import com.fennonex.fleetmanagamen.view.FontFreeTextView;

import java.util.ArrayList;

/**
 * 类描述：机构车辆结构适配器
 */

public class Vehicle_Grant_Info_Adapter extends BaseAdapter{

    private Context mContext;
    /**
     * Shared with the caller, and its checked flags are changed in place here.
     */
    private ArrayList<Vehicle_Info_Entity> all_vehicle_info_entiy;//所有的车辆信息

    private LayoutInflater inflater;



    public Vehicle_Grant_Info_Adapter(Context mContext, ArrayList<Vehicle_Info_Entity> all_vehicle_info_entiy){
        this.mContext=mContext;
        this.all_vehicle_info_entiy=all_vehicle_info_entiy;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return all_vehicle_info_entiy.size();
    }

    @Override
    public Object getItem(int position) {
        return all_vehicle_info_entiy.get(position)  ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the listener set below never outlives its
        // position.
        convertView=inflater.inflate(R.layout.vehicle_grant_item,null);
        final Button vehicle_check_box=(Button) convertView.findViewById(R.id.vehicle_check_box);
        FontFreeTextView vehicle_name_txt=(FontFreeTextView) convertView.findViewById(R.id.vehicle_name_txt);

        Vehicle_Info_Entity vehicle_info_entity=all_vehicle_info_entiy.get(position);
        String vehicleno=vehicle_info_entity.getVehicleno();
        // A null or empty plate number leaves the layout's default text.
        if(!TextUtils.isEmpty(vehicleno)){
            vehicle_name_txt.setText(vehicleno);
        }
        if(vehicle_info_entity!=null){
            // Only a flag of 1 counts as checked, and any other value is drawn unchecked.
            if(vehicle_info_entity.getChecked()==1){
                vehicle_check_box.setBackgroundResource(R.drawable.selector_check_box_select_sel);
                vehicle_check_box.setTag(R.drawable.selector_check_box_select_sel);
            }
            else {
                vehicle_check_box.setBackgroundResource(R.drawable.selector_check_box_select);
                vehicle_check_box.setTag(R.drawable.selector_check_box_select);
            }

        }

        // Only the button reacts to taps here, unlike the row-wide handling in the other vehicle
        // adapters.
        vehicle_check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the drawable ID stored as the tag, and if it matches neither drawable
                // nothing changes.
                int tag_id=Integer.parseInt(vehicle_check_box.getTag().toString());
                if(tag_id ==R.drawable.selector_check_box_select_sel){
                    vehicle_check_box.setBackgroundResource(R.drawable.selector_check_box_select);
                    vehicle_check_box.setTag(R.drawable.selector_check_box_select);
                    // The entity is updated together with the view, so a later redraw keeps the
                    // new state.
                    all_vehicle_info_entiy.get(position).setChecked(0);
                }
                else if(tag_id ==R.drawable.selector_check_box_select){
                    vehicle_check_box.setBackgroundResource(R.drawable.selector_check_box_select_sel);
                    vehicle_check_box.setTag(R.drawable.selector_check_box_select_sel);
                    all_vehicle_info_entiy.get(position).setChecked(1);
                }
            }
        });



        return convertView;
    }

    public ArrayList<Vehicle_Info_Entity> getAll_vehicle_info_entiy() {
        return all_vehicle_info_entiy;
    }

    /**
     * Replaces the list reference without redrawing.
     */
    public void setAll_vehicle_info_entiy(ArrayList<Vehicle_Info_Entity> all_vehicle_info_entiy) {
        this.all_vehicle_info_entiy = all_vehicle_info_entiy;
    }
}
