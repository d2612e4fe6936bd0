/*
 * Lets the user pick one of four refresh intervals and saves the choice when OK is pressed. Each
 * choice is a button; the selected one gets the "_sel" background and tag. onViewCreated calls
 * startup, then setOnClickListner, and that order matters because the listeners are attached to
 * the button fields that startup fills. The pending choice is held in refresh_setting_temp. It is
 * written to the "myfleet" preferences under "refresh_setting" only on OK, followed by a local
 * broadcast with action "com.fennonex.fleetmanagamen.switch.set".
 */
package com.fennonex.fleetmanagamen.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fennonex.fleetmanagamen.R;

public class Refresh_Settings_Fragement extends Fragment  implements View.OnClickListener {

    private Context mContext;


    /**
     * Mirrors getUserVisibleHint after every setUserVisibleHint call; it is protected so
     * subclasses can read it.
     */
    protected boolean isVisible;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            isVisible = true;
        }else{
            isVisible = false;
        }
    }
    /**
     * Pending interval, one of "30seconds", "1minutes", "2minutes" or "2.5minutes". startup sets
     * it from the stored value, each interval button overwrites it, and only OK persists it. If
     * the stored value is non-empty but matches none of the four strings, it stays null and no
     * button is marked.
     */
    private String refresh_setting_temp =null;
    private Button thirty_seconds_btn,one_minutes_btn,tow_minutes_btn,tow_point_five_minutes_btn,ok_btn;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refresh_setting_activity,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // startup must run first: setOnClickListner dereferences the button fields it assigns.
        startup(view);
        setOnClickListner();
    }

    public void startup(View view){
        // Kept for onClick, which reopens the same preferences file through it.
        mContext=getActivity();
        SharedPreferences  userSettings = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        // A missing key comes back as "", which the check below treats the same as an empty stored
        // value.
        String refresh_setting = userSettings.getString("refresh_setting", "");

        thirty_seconds_btn = (Button)view.findViewById(R.id.thirty_seconds_btn);
        one_minutes_btn = (Button)view.findViewById(R.id.one_minutes_btn);
        tow_minutes_btn = (Button)view.findViewById(R.id.tow_minutes_btn);
        tow_point_five_minutes_btn = (Button)view.findViewById(R.id.tow_point_five_minutes_btn);
        ok_btn = (Button)view.findViewById(R.id.ok_btn);//确定

        // Nothing stored yet means 2.5 minutes is shown as the default; it is not written until
        // the user presses OK.
        if (TextUtils.isEmpty(refresh_setting)){
            refresh_setting_temp = "2.5minutes";
            tow_point_five_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select_sel);
            // The tag records the same drawable id as the background, so the marked state can be
            // read back from the view. Every place that changes one also changes the other.
            tow_point_five_minutes_btn.setTag(R.drawable.selector_check_box_select_sel);
        }else {
            if (refresh_setting.equals("30seconds")){
                refresh_setting_temp = "30seconds";
                thirty_seconds_btn.setBackgroundResource(R.drawable.selector_check_box_select_sel);
                thirty_seconds_btn.setTag(R.drawable.selector_check_box_select_sel);
            }else if(refresh_setting.equals("1minutes")){
                refresh_setting_temp = "1minutes";
                one_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select_sel);
                one_minutes_btn.setTag(R.drawable.selector_check_box_select_sel);
            }else if(refresh_setting.equals("2minutes")){
                refresh_setting_temp = "2minutes";
                tow_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select_sel);
                tow_minutes_btn.setTag(R.drawable.selector_check_box_select_sel);
            }else if(refresh_setting.equals("2.5minutes")){
                refresh_setting_temp = "2.5minutes";
                tow_point_five_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select_sel);
                tow_point_five_minutes_btn.setTag(R.drawable.selector_check_box_select_sel);
            }
        }

    }

    public void setOnClickListner(){
        thirty_seconds_btn.setOnClickListener(this);
        one_minutes_btn.setOnClickListener(this);
        tow_minutes_btn.setOnClickListener(this);
        tow_point_five_minutes_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The editor is created on every click, but only the OK branch writes through it.
        SharedPreferences userSettings = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userSettings.edit();

        int id = v.getId();
        // Each interval branch marks its own button with the "_sel" drawable and resets the other
        // three to the plain one, so at most one button is marked at a time. These branches only
        // change refresh_setting_temp; nothing is saved here.
        if (id == R.id.thirty_seconds_btn) {
                refresh_setting_temp = "30seconds";
                thirty_seconds_btn.setBackgroundResource(R.drawable.selector_check_box_select_sel);
                thirty_seconds_btn.setTag(R.drawable.selector_check_box_select_sel);

                one_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select);
                one_minutes_btn.setTag(R.drawable.selector_check_box_select);

                tow_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select);
                tow_minutes_btn.setTag(R.drawable.selector_check_box_select);

                tow_point_five_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select);
                tow_point_five_minutes_btn.setTag(R.drawable.selector_check_box_select);

        } else if (id == R.id.one_minutes_btn) {
                refresh_setting_temp = "1minutes";

                thirty_seconds_btn.setBackgroundResource(R.drawable.selector_check_box_select);
                thirty_seconds_btn.setTag(R.drawable.selector_check_box_select);

                one_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select_sel);
                one_minutes_btn.setTag(R.drawable.selector_check_box_select_sel);

                tow_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select);
                tow_minutes_btn.setTag(R.drawable.selector_check_box_select);

                tow_point_five_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select);
                tow_point_five_minutes_btn.setTag(R.drawable.selector_check_box_select);

        } else if (id == R.id.tow_minutes_btn) {
                refresh_setting_temp = "2minutes";

                thirty_seconds_btn.setBackgroundResource(R.drawable.selector_check_box_select);
                thirty_seconds_btn.setTag(R.drawable.selector_check_box_select);

                one_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select);
                one_minutes_btn.setTag(R.drawable.selector_check_box_select);

                tow_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select_sel);
                tow_minutes_btn.setTag(R.drawable.selector_check_box_select_sel);

                tow_point_five_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select);
                tow_point_five_minutes_btn.setTag(R.drawable.selector_check_box_select);

        } else if (id == R.id.tow_point_five_minutes_btn) {
                refresh_setting_temp = "2.5minutes";

                thirty_seconds_btn.setBackgroundResource(R.drawable.selector_check_box_select);
                thirty_seconds_btn.setTag(R.drawable.selector_check_box_select);

                one_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select);
                one_minutes_btn.setTag(R.drawable.selector_check_box_select);

                tow_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select);
                tow_minutes_btn.setTag(R.drawable.selector_check_box_select);

                tow_point_five_minutes_btn.setBackgroundResource(R.drawable.selector_check_box_select_sel);
                tow_point_five_minutes_btn.setTag(R.drawable.selector_check_box_select_sel);

        } else if (id == R.id.ok_btn) {

                // If no interval was ever resolved, refresh_setting_temp is still null at this
                // point.
                edit.putString("refresh_setting", refresh_setting_temp);

                // commit writes synchronously, so any receiver of the broadcast below that reads
                // "refresh_setting" already sees the new value.
                edit.commit();


                Intent intent=new Intent();
                // Sent through LocalBroadcastManager, so it reaches only receivers registered with
                // it in this process.
                intent.setAction("com.fennonex.fleetmanagamen.switch.set");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        }
    }


}
