/*
 * Shows a five-row drop-down menu in a PopupWindow, anchored below a view of the hosting activity.
 * The constructor inflates popup_menu, sets the width to 180 dp and makes itself the click
 * listener of each row; showLocation then displays the menu. A tap maps the row to a MENUITEM
 * constant and its tabs entry, writes that text into the row, reports both to the
 * OnItemClickListener and closes the menu.
 */
package com.fennonex.fleetmanagamen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennonex.fleetmanagamen.R;

public class PopupMenu extends PopupWindow implements View.OnClickListener{

	/**
	 * Names the tapped row; ITEM1 to ITEM5 match rows ly_item1 to ly_item5 and tabs indices 0 to
	 * 4.
	 */
	public static enum MENUITEM {
		ITEM1, ITEM2, ITEM3,ITEM4,ITEM5;
	}

	private Activity activity;
	private View popView;
	private View v_item1, v_item2, v_item3,v_item4,v_item5;
	private OnItemClickListener onItemClickListener;
	/**
	 * Titles by row; onClick reads indices 0 to 4, so the array needs at least five entries before
	 * any row is tapped.
	 */
	private String[] tabs;


	public PopupMenu(Activity activity, String[] tabs) {
		super(activity);
		this.activity = activity;
		this.tabs = tabs;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflater.inflate(R.layout.popup_menu, null);
		this.setContentView(popView);
		this.setWidth(dip2px(activity,180));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout shows.
		this.setBackgroundDrawable(new ColorDrawable(0));

		v_item1 = popView.findViewById(R.id.ly_item1);
		v_item2 = popView.findViewById(R.id.ly_item2);
		v_item3 = popView.findViewById(R.id.ly_item3);
		v_item4 = popView.findViewById(R.id.ly_item4);
		v_item5 = popView.findViewById(R.id.ly_item5);
		v_item1.setOnClickListener(this);
		v_item2.setOnClickListener(this);
		v_item3.setOnClickListener(this);
		v_item4.setOnClickListener(this);
		v_item5.setOnClickListener(this);
	}

	public void showLocation(int id) {
		// The anchor is found by id in the activity, and the -8 dp offset lifts the menu over the
		// anchor's bottom edge; at density 3 it becomes (int)(-24 + 0.5) = -23 px.
		this.showAsDropDown(activity.findViewById(id),dip2px(activity,0), dip2px(activity,-8));
	}
	
	@Override
	public void onClick(View v) {
		MENUITEM menuitem = null;
		String title = "";
		if(v == v_item1){
			menuitem = MENUITEM.ITEM1;
			title = tabs[0];
			((TextView) v_item1.findViewById(R.id.tv_vehicle_list)).setText(title);
		}else if(v == v_item2){
			menuitem = MENUITEM.ITEM2;
			title = tabs[1];
			((TextView) v_item2.findViewById(R.id.tv_call_center)).setText(title);
		}else if(v == v_item3){
			menuitem = MENUITEM.ITEM3;
			title = tabs[2];
			((TextView) v_item3.findViewById(R.id.tv_change_password_txt)).setText(title);
		}else if(v == v_item4){
			menuitem = MENUITEM.ITEM4;
			title = tabs[3];
			((TextView) v_item4.findViewById(R.id.user_guide_txt)).setText(title);
		}else if(v == v_item5){
			menuitem = MENUITEM.ITEM5;
			title = tabs[4];
			((TextView) v_item5.findViewById(R.id.tv_log_out_txt)).setText(title);
		}
		// Without a listener the tap still updates the row text and closes the menu.
		if(onItemClickListener != null){
			onItemClickListener.onClick(menuitem, title);
		}
		this.dismiss();
	}
	
	/** 根据手机的分辨率从 dip 的单位 转成为 px(像素) */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating so positive results round to nearest; 180 dp at density 2.625
		// gives (int)(472.5 + 0.5) = 473 px.
		return  (int) (dpValue * scale + 0.5f);
	}
	
	public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	public interface OnItemClickListener{
		public void onClick(MENUITEM item, String title);
	}
}
