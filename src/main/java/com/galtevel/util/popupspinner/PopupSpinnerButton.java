/*
 * A drop-down picker built from a button that shows the current string and a PopupWindow that
 * lists all the strings. Tapping the button sizes the popup to the button's width and opens it
 * just below the button; tapping a row closes it, puts that row's text on the button and reports
 * the list and index to the listener. Call init(list) first to set the data, then any Set*Res
 * methods, then init() to build the views. The adapter, the click handler and the sizing code all
 * read the same listdata.
 */
package com.galtevel.util.popupspinner;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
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
import android.widget.TextView;

import com.galtevel.util.library.R;

import java.util.ArrayList;

public class PopupSpinnerButton extends LinearLayout {
    public interface ItemSelectListener {
        public void onSelectItem(ArrayList<String> datas, int selIdx);
    }

    /**
     * Drawable resource ids for optional styling, where 0 keeps the layout's look; init() reads
     * the list, gap and button ids once, so set them before it, while the two item ids are read
     * each time a row is bound.
     */
    private int res_drawable_ListView = 0;
    private int res_drawable_ListItembj = 0;
    private int res_drawable_ListItem_tvbj = 0;
    private int res_drawable_ListItem_gap = 0;

    private int res_drawable_Button = 0;

    /**
     * Screen size in pixels, filled in by init(); only the height is used, to cap the popup at
     * half the screen.
     */
    private int DISPLAY_WIDTH;
    private int DISPLAY_HEIGHT;
    private PopupWindow popWin;
    private ItemSelectListener listener;
    private ListView mPopupList;
    private Button btn_show;
    PopupAdapter popupAdapter;
    ArrayList<String>   listdata = new ArrayList<String>();
    /**
     * Popup size in pixels; setViewRect() replaces it before every show from the button.
     */
    private int     mMenuPopupViewWidth = 100;
    private int     mMenuPopupViewHeight = 100;

    public PopupSpinnerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupSpinnerButton(Context context) {
        super(context);
    }

    // 设置源数据
    public void init(ArrayList<String> list) {
        // The list is kept by reference, so the adapter and button read the caller's list itself.
        listdata = list;
    }

    /**
     * The list must hold at least one item, since the button starts with the text of item 0 and
     * get(0) throws on an empty list.
     */
    public void init() {
        DISPLAY_WIDTH = getContext().getResources().getDisplayMetrics().widthPixels;
        DISPLAY_HEIGHT = getContext().getResources().getDisplayMetrics().heightPixels;

        LinearLayout pview = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.popupspinner_content, null);
        mPopupList = pview.findViewById(R.id.popup_list);
        if (res_drawable_ListView != 0) {
            mPopupList.setBackgroundResource(res_drawable_ListView);    // 设置背景
        }
        if (res_drawable_ListItem_gap != 0) {
            mPopupList.setDivider(getResources().getDrawable(res_drawable_ListItem_gap));
        }

        popupAdapter = new PopupAdapter(getContext());
        mPopupList.setAdapter(popupAdapter);
        mPopupList.setItemsCanFocus(true);
        mPopupList.setOnItemClickListener(itemClickListener);

        // The transparent background together with outside-touchable lets a touch outside the
        // popup dismiss it, and not being focusable leaves focus with the window under it.
        popWin = new PopupWindow(getContext());             // 通过 popWin 显示 pview
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.transparent));
        popWin.setBackgroundDrawable(cd);
        popWin.setOutsideTouchable(true);
        popWin.setFocusable(false);
        popWin.setContentView(pview);

        RelativeLayout bview=(RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.popupspinner_button, null);
        btn_show = bview.findViewById(R.id.btn_show);
        if (res_drawable_Button != 0) {
            btn_show.setBackgroundResource(res_drawable_Button);    // 设置背景
        }
        ShowOnClickListener listener = new ShowOnClickListener();
        btn_show.setOnClickListener(listener);
        this.addView(bview);

        btn_show.setText(listdata.get(0));

        popupAdapter.notifyDataSetChanged();
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Needs init() first, since mPopupList and DISPLAY_HEIGHT are set there; the width is taken as
     * given and only the height is worked out.
     */
    public void setViewRect(int mPopupViewWidth) {
        Paint txtpaint = new Paint();
        txtpaint.setTextSize(20);
        // 计算 长度
        int count = mPopupList.getCount();
        for (int i = 0; i < listdata.size(); ++i) {
            int str_len = (int)txtpaint.measureText(listdata.get(i));
            if (mPopupViewWidth < (str_len))
                ++count;
        }
        // 计算高度
        int maxheight = DISPLAY_HEIGHT / 2;
        int item_height = 35;
        int maxItemCount = maxheight / item_height;
        int mPopupViewHeight = 0;

        if (maxItemCount < count)
            mPopupViewHeight = maxheight;
        else
            mPopupViewHeight = count * item_height;

        mMenuPopupViewWidth = mPopupViewWidth;
        mMenuPopupViewHeight = mPopupViewHeight;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes the popup so it does not stay on screen once the view has left its window.
        popWin.dismiss();
        super.onDetachedFromWindow();
    }

    private class PopupAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public PopupAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            if (listdata != null)
                return listdata.size();
            return 0;
        }

        public Object getItem(int position) {
            if (listdata != null)
                return listdata.get(position);
            return 0;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows keep the background they got when first inflated, so only the text, and
         * its optional background, are set on every bind.
         */
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = mInflater.inflate(R.layout.popupspinner_list_item, null);
                if (res_drawable_ListItembj != 0) {
                    view.setBackgroundResource(res_drawable_ListItembj);    // 设置背景
                }
            }

            TextView item_view = view.findViewById(R.id.popuplist_item_txt);
            item_view.setText(listdata.get(position));

            if (res_drawable_ListItem_tvbj != 0) {
                Log.e("aaaaaaaaaaaaaaaaaaaa", "res_drawable_ListItem_tvbj = " + res_drawable_ListItem_tvbj);
                item_view.setBackgroundResource(res_drawable_ListItem_tvbj);    // 设置背景
            }

            return view;
        }
    }

    /**
     * 列表选择结果
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The listener gets the whole list and the index, not just the chosen string.
            popWin.dismiss();

            String selstr = listdata.get(position);
            btn_show.setText(selstr);

            if (listener != null)
                listener.onSelectItem(listdata, position);
        }
    };

    /**
     * x and y are screen coordinates with no gravity; an open popup is moved and resized in place
     * instead of being shown a second time.
     */
    public void showPopupWindow(View parent, int x, int y) {
        popWin.setWidth(mMenuPopupViewWidth);
        popWin.setHeight(mMenuPopupViewHeight);

        if (popWin.isShowing())
            popWin.update(x, y, mMenuPopupViewWidth, mMenuPopupViewHeight);
        else
            popWin.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }


    class ShowOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Log.e("ShowOnClickListener", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
            // Places the popup's top-left corner at the button's left edge and bottom edge, with
            // the popup as wide as the button.
            int[] location = new int[2];
            v.getLocationOnScreen(location);

            int height = v.getMeasuredHeight();
            setViewRect(v.getMeasuredWidth());
            showPopupWindow(v.getRootView(), location[0], (location[1] + height));
        }
    }

    public String getAdapterDefaultValue() {
        // Returns the first item, or null when the list is empty.
        if (popupAdapter.getCount() > 0) {
            String cv = (String)popupAdapter.getItem(0);
            return cv;
        }
        return null;
    }

    public void SetListViewRes(int id) {
        res_drawable_ListView = id;
    }

    public void SetListViewItemRes(int id_listitem, int id_tv) {
        res_drawable_ListItembj = id_listitem;
        res_drawable_ListItem_tvbj = id_tv;
    }

    public void SetListViewItemGap(int id) {
        res_drawable_ListItem_gap = id;
    }

    public void SetButtonRes(int id) {
        res_drawable_Button = id;
    }
}
