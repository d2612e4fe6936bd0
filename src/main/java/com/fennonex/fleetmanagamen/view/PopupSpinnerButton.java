/*
 * Builds a spinner-like control: a button showing the current choice, and a PopupWindow holding a
 * ListView of strings that drops down beneath it. Callers pass the strings with init(ArrayList)
 * and any background resources with the Set...Res methods, then call init() to inflate the button
 * and popup, attach the adapter and show the first string. Tapping the button measures it, sizes
 * the popup with setViewRect and opens it under the button; tapping a row closes the popup, puts
 * the row's text on the button and passes the list and position to the ItemSelectListener.
 */
package com.fennonex.fleetmanagamen.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fennonex.fleetmanagamen.R;

import java.util.ArrayList;

public class PopupSpinnerButton extends LinearLayout {
	private ListView mPopupList;
	/**
	 * Shared by the adapter, the row click handler and setViewRect; init(ArrayList) stores the
	 * caller's list reference, and init() needs at least one entry for listdata.get(0).
	 */
	ArrayList<String> listdata = new ArrayList<String>();
	PopupAdapter 	popupAdapter;
	private Button 		  btn_show;

	private PopupWindow  popWin;
	private  int DISPLAY_WIDTH;
	private  int DISPLAY_HEIGHT;
	private ItemSelectListener listener;

	/**
	 * Zero keeps the layout's own drawable. The ListView, divider and button ids are read only in
	 * init(), so they must be set before it; the two item ids are read when getView builds rows.
	 */
	private int res_drawable_ListView=0;
	private int res_drawable_ListItembj=0;
	private int res_drawable_ListItem_tvbj=0;
	private int res_drawable_ListItem_gap=0;
	private int res_drawable_Button=0;
	
	/**
	 * Popup size in pixels, recomputed by setViewRect on each button tap before showPopupWindow
	 * applies it.
	 */
	private int mMenuPopupViewWidth=100;
	private int mMenuPopupViewHeight=300;
	
	public PopupSpinnerButton(Context context) {
		super(context);
	}

	public PopupSpinnerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(ArrayList<String> datastr) {
		listdata = datastr;
	}
	
	public void init() {
		
		DisplayMetrics mDisplayMetrics = getContext().getResources().getDisplayMetrics();
		DISPLAY_WIDTH = mDisplayMetrics.widthPixels;
		DISPLAY_HEIGHT = mDisplayMetrics.heightPixels;

		LinearLayout popupContent = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.popupspinner_content, null);
		mPopupList =(ListView) popupContent.findViewById( R.id.popup_list);
		if(res_drawable_ListView != 0)
			mPopupList.setBackgroundResource(res_drawable_ListView);
		if(res_drawable_ListItem_gap !=0)
			mPopupList.setDivider(getResources().getDrawable(res_drawable_ListItem_gap));
		popupAdapter = new PopupAdapter(getContext());
											//填充数据
		mPopupList.setAdapter(popupAdapter);
											//设置控件是否可以获得焦点
		mPopupList.setItemsCanFocus(true);
		mPopupList.setOnItemClickListener(itemClickListener);
		
		popWin = new PopupWindow(getContext());
		ColorDrawable cd= new  ColorDrawable(getResources().getColor(android.R.color.transparent));
		popWin.setBackgroundDrawable(cd);
											//设置外部是否可以点击
		popWin.setOutsideTouchable(true);
		popWin.setFocusable(false);
		popWin.setContentView(popupContent);
		
		RelativeLayout mContainer = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.popupspinner_button, null);
		
		btn_show =(Button) mContainer.findViewById(R.id.btn_show);
	
		if(res_drawable_Button != 0)
			btn_show.setBackgroundResource(res_drawable_Button);
		
		//ShowOnClickListener
		ShowOnClickListener sl=new ShowOnClickListener();
		btn_show.setOnClickListener(sl);

		// Each call to init() inflates and adds another button container as a child of this
		// layout.
		addView(mContainer);
		btn_show.setText(listdata.get(0));
		popupAdapter.notifyDataSetChanged();
	}	

	public void setEnable_btn(boolean enabled) {
		if(btn_show!=null)
			btn_show.setEnabled(enabled);
	}
	
	public void setItemSelectListener(ItemSelectListener it) {
		listener = it;
	}
	//接口类
	public  interface ItemSelectListener{
		
		public void onSelectItem(ArrayList<String> datastr,int index);
	}
	
	AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The popup closes first; position indexes listdata directly because the adapter
			// serves listdata in order.
			popWin.dismiss();
			String select_value = listdata.get(position);
			btn_show.setText(select_value);
			if (listener != null)
			{	
				listener.onSelectItem(listdata,position);
			}
		}
	};

	//控制器
	class ShowOnClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			Log.e("ShowOnClickListener","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
			int[] location = new int[2];
			int offsetY = 0;                            //置零
			arg0.getLocationOnScreen(location);         //得到控件显示的位置
			offsetY=arg0.getMeasuredHeight();           //offset偏移的
			int dropWidth = arg0.getMeasuredWidth();    //获得宽度
			setViewRect(dropWidth);

			int x = location[0];
			// y is the button's bottom edge on screen, so the popup's top-left corner meets the
			// button's bottom-left corner, and its width equals the button's measured width.
			int y = location[1] + offsetY;
			showPopupWindow(arg0.getRootView(), x, y);
		}

	}

	//设置窗口
	public void setViewRect(int width) {

		Paint paint = new Paint();
		paint.setTextSize(20);		

		// h starts at the row count and gains one for each string whose width, measured with a 20
		// px paint, exceeds the button width.
		int h=mPopupList.getCount();
		for(int i=0;i<listdata.size();i++)
		{
			if(width< (int)paint.measureText(listdata.get(i)))
			{
				h++;
			}
		}
		// With a 1920 px screen the threshold is 2*1920/35 = 109 in integer math, so five short
		// strings give h = 5 and a height of 5*35 = 175 px; only h above 109 selects 2*1920 = 3840
		// px.
		int pH= 2*DISPLAY_HEIGHT/35 < h? DISPLAY_HEIGHT*2 : h*35;

		mMenuPopupViewWidth=width;
		mMenuPopupViewHeight=pH;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Closes the popup once the button leaves its window, so it is not left showing alone.
		if(popWin != null)
			popWin.dismiss();
		super.onDetachedFromWindow();
	}	
	
	public void showPopupWindow(View v, int x, int y) {
										//Set the default width of the window
		popWin.setWidth(mMenuPopupViewWidth);
										//Set the default height of the window
		popWin.setHeight(mMenuPopupViewHeight);
										//Specify that the window is showing
		if (popWin.isShowing() )
		{	
			// A tap while the popup is open moves and resizes it in place instead of showing it
			// again.
			popWin.update(x,y,mMenuPopupViewWidth,mMenuPopupViewHeight);
		}else
		{
											//The location of the window
			popWin.showAtLocation(v,Gravity.NO_GRAVITY,x,y);
		}
	}

	public String getAdapterDefaultValue() {
		
		String result=null;
		
		// Null for an empty list, otherwise the first string in listdata.
		if (popupAdapter.getCount()>0) {

			result=(String) popupAdapter.getItem(0);

		}
		return result;
	}
	
	private class PopupAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public PopupAdapter(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			int size = 0;
			if (listdata != null)
				size = listdata.size();
			return size;
		}

		@Override
		public Object getItem(int arg0) {
			// Falls back to the Integer 0 when listdata is null; getCount reports zero rows in
			// that case.
			Object obj = 0;
			if (listdata != null)
				obj = listdata.get(arg0);
			return obj;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A recycled row is reused; the row background is applied only when a row is first
			// inflated, while the text and text background are set on every call.
			if (arg1 == null) {
				arg1 = mInflater.inflate(R.layout.popupspinner_list_item, null);
				
				if(res_drawable_ListItembj!=0)
					arg1.setBackgroundResource(res_drawable_ListItembj);
			}

			FontFreeTextView tv = (FontFreeTextView) arg1.findViewById(R.id.popuplist_item_txt);
			tv.setText( listdata.get(arg0) );

			if(res_drawable_ListItem_tvbj!=0)
			{
				Log.e("aaaaaaaaaaaaaaaaaaaa","res_drawable_ListItem_tvbj = "+res_drawable_ListItem_tvbj);
				tv.setBackgroundResource(res_drawable_ListItem_tvbj);
			}
			
			return arg1;
		}

	}

	public void SetListViewRes(int resid)
	{
		res_drawable_ListView=resid;
	}
	
	public void SetListViewItemRes(int resid,int tvresid)
	{
		res_drawable_ListItembj=resid;
		res_drawable_ListItem_tvbj=tvresid;
	}
	
	public void SetListViewItemGap(int resid)
	{
		res_drawable_ListItem_gap=resid;
	}
	
	public void SetButtonRes(int resid)
	{
		res_drawable_Button=resid;
	}
}
