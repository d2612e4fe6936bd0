/*
 * Lists vehicles as single-choice rows for fuel-price viewing, where the row's button, name text
 * and whole row all route to one handler. getView draws each row from the entity's checked flag
 * and stores the matching drawable ID as the button's tag, and OnCheckBox later reads that tag to
 * decide the state. Selecting a row clears the flag on every entity through setChecked, marks the
 * clicked one, and reports the position to the CheckedVehicle_interface listener. The entity list
 * is shared with the caller, who reads the selection back through the getter.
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
 * 类描述：只查看油价车辆选择按钮适配器
 */

public class Only_Fuel_Price_Select_Vehicle_BaseAdapter extends BaseAdapter{

    /**
     * This is the list object the caller passed in or set, and checked flags are written straight
     * into it, so the caller sees selection changes without copying.
     */
    ArrayList<Vehicle_Info_Entity> vehicle_info_entities;
    private Context mcontext;
    private LayoutInflater mInflater;
    /**
     * May be null, because OnCheckBox checks it before calling.
     */
    private CheckedVehicle_interface check_vehicle_interface;//这个是被点击的选择车辆的接口,需要调用到onClick事件

    public Only_Fuel_Price_Select_Vehicle_BaseAdapter(Context context, ArrayList<Vehicle_Info_Entity> vehicle_info_entities
    , CheckedVehicle_interface check_vehicle_interface) {
        this.mcontext = context;
         mInflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.vehicle_info_entities = vehicle_info_entities;
        this.check_vehicle_interface=check_vehicle_interface;
    }

    @Override
    public int getCount() {
        return vehicle_info_entities.size();
    }

    @Override
    public Object getItem(int position) {
        return vehicle_info_entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<Vehicle_Info_Entity> getVehicle_info_entities() {
        return vehicle_info_entities;
    }

    /**
     * Swaps the list reference only and triggers no redraw, so the caller must call
     * notifyDataSetChanged.
     */
    public void setVehicle_info_entities(ArrayList<Vehicle_Info_Entity> vehicle_info_entities) {
        this.vehicle_info_entities = vehicle_info_entities;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so the listeners
        // captured below always belong to this row's button and position.
        convertView = mInflater.inflate(R.layout.vehicle_item, null);
        final Button vehicle_checkbox = (Button) convertView.findViewById(R.id.vehicle_check_box);
        final FontFreeTextView nameTxt = (FontFreeTextView) convertView.findViewById(R.id.vehicle_name_txt);

        Vehicle_Info_Entity vehicle_info_entity = vehicle_info_entities.get(position);
        // The tag mirrors the background by holding the drawable resource ID, so OnCheckBox can
        // tell checked from unchecked without reading the entity. A null entity is drawn
        // unchecked.
        if (vehicle_info_entity != null && vehicle_info_entity.getChecked() == 1) {//选中
            vehicle_checkbox.setTag(R.drawable.selector_check_box_select_sel);
            vehicle_checkbox.setBackgroundResource(R.drawable.selector_check_box_select_sel);
        } else {
            vehicle_checkbox.setTag(R.drawable.selector_check_box_select);
            vehicle_checkbox.setBackgroundResource(R.drawable.selector_check_box_select);
        }
        if(vehicle_info_entity!=null){
            // A null or empty plate number leaves the layout's default text in place.
            if(!TextUtils.isEmpty(vehicle_info_entity.getVehicleno())){
                nameTxt.setText(vehicle_info_entity.getVehicleno());
            }
        }
        // All three click targets call the same handler with the same button, so a tap anywhere in
        // the row behaves the same.
        vehicle_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnCheckBox(vehicle_checkbox,position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnCheckBox(vehicle_checkbox,position);
            }
        });
        nameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnCheckBox(vehicle_checkbox,position);
            }
        });
        return convertView;
    }

    /**
     * 因为需要在这派发点击事件，但是因为有多个点击，所以这里做了统一的处理接受需要点击的控件
     */
    public void OnCheckBox(Button vehicle_checkbox,int position){
        // getView set the tag as an Integer, and toString plus parseInt turn it back into the
        // drawable ID, such as the ID of selector_check_box_select.
        int tag_id=Integer.parseInt(vehicle_checkbox.getTag().toString());
        // Only an unchecked row reacts, and tapping the row that is already checked does nothing,
        // so a selection can be moved but not cleared from the list.
        if (tag_id == R.drawable.selector_check_box_select) {//未选中，可以选中，但是要把之前的选中取消掉,默认都是只能选中一个
            // Clears every entity first so that at most one ends with checked==1. Other visible
            // rows keep their old background until getView draws them again.
            setChecked(false);
            vehicle_info_entities.get(position).setChecked(1);//把当前点击的标记为被选中
            vehicle_checkbox.setBackgroundResource(R.drawable.selector_check_box_select_sel);
            vehicle_checkbox.setTag(R.drawable.selector_check_box_select_sel);
            if(check_vehicle_interface!=null){
                check_vehicle_interface.CheckedVehicle_Box(position);
            }
        }
    }

    //把前面所有的状态都改变了
    public void  setChecked(boolean isCheck){

        for(int i=0;i<vehicle_info_entities.size();i++){
            if(isCheck){
                vehicle_info_entities.get(i).setChecked(1);
            }
            else{
                vehicle_info_entities.get(i).setChecked(0);
            }
        }

    }

    /**
     * 勾选车辆的时候派发弹出事件
     */
    public interface  CheckedVehicle_interface{
        public void CheckedVehicle_Box(int position);
    }
}
