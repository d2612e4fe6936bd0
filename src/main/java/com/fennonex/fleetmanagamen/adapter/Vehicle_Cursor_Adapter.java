/*
 * Shows vehicle rows straight from a database cursor, each with a check button whose state comes
 * from the checked column. A tap on the row, the button or the name calls OnVehicleCheckBox with
 * the row's _id. That method flips checked between 0 and 1 through the content resolver at
 * DBConstant.Vehicle_Info.center_url, updates the button at once, and then tells the
 * Vehicle_Clickinterface listener which id was tapped. The database holds the selection, not the
 * adapter, so several vehicles can be checked at once.
 */
package com.fennonex.fleetmanagamen.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;

import com.pelmeria.dbhelper.DBConstant;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.view.FontFreeTextView;

/**
 * 类描述：车辆列表适配器
 */

public class Vehicle_Cursor_Adapter extends CursorAdapter {

    private LayoutInflater mInflater;
    private Context mcontext ;
    private Vehicle_Clickinterface vehicle_click_interface;
    /**
     * Keeps the cursor given at construction, while bindView works on the cursor that
     * CursorAdapter passes in.
     */
    private Cursor  cursor=null;//查询表得到的cursor

    public Vehicle_Cursor_Adapter(Context mcontext,Cursor c,Vehicle_Clickinterface vehicle_click_interface){
        super(mcontext, c);
        this.mcontext=mcontext;
        this.vehicle_click_interface=vehicle_click_interface;
        mInflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cursor=c;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Each new view is inflated once here, and CursorAdapter then reuses it and calls bindView
        // to refill it.
        return mInflater.inflate(R.layout.vehicle_item, null);
    }

    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {

        // Read on each bind and captured as final, so each listener below acts on the row it was
        // bound with.
        final int id=cursor.getInt(cursor.getColumnIndex(DBConstant.Vehicle_Info._id));
        final int checked =cursor.getInt(cursor.getColumnIndex(DBConstant.Vehicle_Info.checked));
        cursor.getString(cursor.getColumnIndex(DBConstant.Vehicle_Info.deviceid));
        final String vehicleno=cursor.getString(cursor.getColumnIndex(DBConstant.Vehicle_Info.vehicleno));
        final Button vehicle_checkbox= (Button) convertView.findViewById(R.id.vehicle_check_box);
        final FontFreeTextView nameTxt = (FontFreeTextView) convertView.findViewById(R.id.vehicle_name_txt);
        nameTxt.setText(vehicleno);
        // Only 0 counts as unchecked, and any other checked value is drawn as selected.
        if (checked == 0) {
            // The tag holds the drawable ID, so the click handler reads the state from the button
            // without going back to the cursor.
            vehicle_checkbox.setTag(R.drawable.selector_check_box_select);
            vehicle_checkbox.setBackgroundResource(R.drawable.selector_check_box_select);
        } else {
            vehicle_checkbox.setTag(R.drawable.selector_check_box_select_sel);
            vehicle_checkbox.setBackgroundResource(R.drawable.selector_check_box_select_sel);
        }

        // Listeners are replaced on every bind, so a recycled view never keeps the previous row's
        // id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnVehicleCheckBox(vehicle_checkbox,id);
            }
        });
        vehicle_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnVehicleCheckBox(vehicle_checkbox,id);
            }
        });
        nameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnVehicleCheckBox(vehicle_checkbox,id);
            }
        });
    }



    /**
     * 因为需要在这派发点击事件，但是因为有多个点击，所以这里做了统一的处理接受需要点击的控件
     */
    public void OnVehicleCheckBox(Button vehicle_checkbox,int id){
        // Holds only the checked column, so the update changes nothing else in the matching row.
        ContentValues contentValues=new ContentValues();
        int tag_id=Integer.parseInt(vehicle_checkbox.getTag().toString());

        if (tag_id == R.drawable.selector_check_box_select) {//未选中，可以选中
            contentValues.put(DBConstant.Vehicle_Info.checked,1);
            // Selects the row by _id with a bound argument. For example, id 7 gives the selection
            // "_id=?" with the argument "7".
            mcontext.getContentResolver().update(DBConstant.Vehicle_Info.center_url, contentValues, DBConstant.Vehicle_Info._id + "=?", new String[]{id + ""});
            // The button is updated right after the database write, so the row shows its new state
            // without waiting for the cursor to be requeried.
            vehicle_checkbox.setTag(R.drawable.selector_check_box_select_sel);
            vehicle_checkbox.setBackgroundResource(R.drawable.selector_check_box_select_sel);
        } else if(tag_id == R.drawable.selector_check_box_select_sel){
            contentValues.put(DBConstant.Vehicle_Info.checked,0);
            mcontext.getContentResolver().update(DBConstant.Vehicle_Info.center_url, contentValues, DBConstant.Vehicle_Info._id + "=?", new String[]{id + ""});
            vehicle_checkbox.setTag(R.drawable.selector_check_box_select);
            vehicle_checkbox.setBackgroundResource(R.drawable.selector_check_box_select);
        }
        // This is called after every tap, whichever branch ran, so a non-null listener must be
        // passed to the constructor.
        vehicle_click_interface.Vehicle_OnClick(id);

    }

    public interface Vehicle_Clickinterface{
        public void Vehicle_OnClick(int ID);
    }

}
