/*
 * Shows a dialog with no title that lists place search results, built and displayed in one step by
 * Builder.show(). The constructor inflates the content, binds the results to an adapter, wires the
 * row and close-button listeners, stretches the window to full width, picks an animation style and
 * applies the cancel flags before showing. Tapping a row dismisses the dialog and passes that
 * row's entity to the callback, and the close button only dismisses. The same result list backs
 * the adapter and the lookup on tap.
 */
package com.fennonex.fleetmanagamen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.adapter.TextSearchPlaceSearchAdapter;
import com.fennonex.fleetmanagamen.bean.Textsearch_PlaceSearchEntity;

import java.util.ArrayList;

public class  SeachPotionDialog  implements View.OnClickListener, AdapterView.OnItemClickListener {
   private Button close_btn;
   private ListView seach_result_listview;
    public Dialog dialog = null;
    private TextSearchPlaceSearchAdapter SeachAdapter=null;
    /**
     * The list handed to the adapter is also the one onItemClick indexes by row position.
     */
    ArrayList<Textsearch_PlaceSearchEntity> place_entity=null;
    private Context mContext;
    Seach_Postion_OnItemClickListener Seach_potion_onItemclick;
    /**
     * Order matters: the content view is set before startup looks up its views, and the window
     * size, animation and cancel flags are applied before show is called at the end.
     */
    public SeachPotionDialog(Builder builder, ArrayList<Textsearch_PlaceSearchEntity> place_entity, Seach_Postion_OnItemClickListener Seach_potion_onItemclick) {
        mContext=builder.context;
        this.place_entity=place_entity;
        this.Seach_potion_onItemclick=Seach_potion_onItemclick;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(builder.context);
        View view = inflater.inflate(R.layout.layout_seach_potion, null);
        dialog.setContentView(view);
        startup(view);
        setOnClickListener();
        // Copies the window's current attributes before overriding, so settings not touched here
        // are kept.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
         lp.width = WindowManager.LayoutParams.MATCH_PARENT;
         lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
         lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        // 是否显示动画
        if (builder.animType == 1) {
            // animType 1 to 8 picks one of eight animation styles; 0, the Builder default, or any
            // other value leaves windowAnimations as it was.
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimLeft;
        } else if (builder.animType == 2) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimRight;
        } else if (builder.animType == 3) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimUp;
        } else if (builder.animType == 4) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimDown;
        } else if (builder.animType == 5) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimLeftRight;
        } else if (builder.animType == 6) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimUpDown;
        } else if (builder.animType == 7) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimFadeInOut;
        } else if (builder.animType == 8) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimZoomInOut;
        }
        // From the Builder: back-key cancel defaults to true, outside-touch cancel to false.
        dialog.setCancelable(builder.isCancelable);
        dialog.setCanceledOnTouchOutside(builder.isCancelableTouchOutside);
        dialog.show();
    }

    /**
     * Relies on mContext and place_entity, which the constructor assigns before calling this.
     */
    public void startup(View view) {
       seach_result_listview=  view.findViewById(R.id.seach_result_listview);
       close_btn=view.findViewById(R.id.close_btn);
        SeachAdapter=new TextSearchPlaceSearchAdapter(mContext,R.layout.item_suggestion_item);
        SeachAdapter.setSuggestionentitys(place_entity);
        seach_result_listview.setAdapter(SeachAdapter);
    }

    public void setOnClickListener() {
        seach_result_listview.setOnItemClickListener(this);
        close_btn.setOnClickListener(this);
    }

    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button dismisses; clicks from any other id fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses first, then passes the entity at the tapped position; with no callback a tap
        // only closes the dialog.
        dismiss();
        if(Seach_potion_onItemclick!=null){
            Seach_potion_onItemclick.OnSeachItemClick(place_entity.get(position));
        }

    }

    /**
     * Holds the settings until show(); each setter returns this builder so calls can be chained,
     * and each call to show() creates and shows a new dialog.
     */
    public static class Builder {
        /**
         * Dialog引用的Activity
         */
        private Context context;
        private ArrayList<Textsearch_PlaceSearchEntity> place_entity;
        private Seach_Postion_OnItemClickListener seach_potion_onItemclick;

        /**
         * Dialog左侧的ICON,默认为RES 0 不显示
         */
        private int icon = 0;
        /**
         * Dialog的标题,默认为字符串Title
         */
        private String title = "Title";
        /**
         * Dialog的内容字符串,默认为字符串Content Description
         */
        private String content = "Content Description";
        /**
         * 是否能点击回退键取消Dialog,默认为true
         */
        private boolean isCancelable = true;
        /**
         * 是否能点击外部取消Dialog,默认为false
         */
        private boolean isCancelableTouchOutside = false;
        /**
         * 字体,默认为空字符串“”
         */
        private String typeface = "";
        /**
         * Dialog显示与隐藏动画,默认为0 不显示
         */
        private int animType = 0;
        /**
         * Title背景颜色
         */
        private int titleBgColor = 0;
        /**
         * Icon Tint颜色
         */
        private int iconTintColor = 0;
        /**
         * 按键字体颜色
         */
        private int buttonTextColor = 0;
        /**
         * 是否显示内容背景Divider,默认为false
         */
        private boolean isDivider = false;
        /**
         * 内容背景Divider颜色,默认为 相应的{@link R.color}
         */
        private int dividerColor = 0;

        /**
         * 构造函数中调用处赋予初始值
         */
        public Builder(Context context,ArrayList<Textsearch_PlaceSearchEntity> place_entity,Seach_Postion_OnItemClickListener seach_potion_onItemclick) {
            this.context = context;
            this.place_entity=place_entity;
            this.seach_potion_onItemclick=seach_potion_onItemclick;
            // Default colors are read from app resources here and replaced only through color()
            // and divider().
            this.titleBgColor = ContextCompat.getColor(context, R.color.indigo);
            this.iconTintColor = ContextCompat.getColor(context, R.color.white);
            this.buttonTextColor = ContextCompat.getColor(context, R.color.dark_indigo);
            this.dividerColor = ContextCompat.getColor(context, R.color.orange);

        }

        /**
         * 调用生成Dialog
         *
         * @return Dialog
         */
        public SeachPotionDialog show() {
            // Hands the dialog the same list and callback given to this Builder's constructor.
            return new SeachPotionDialog(this,place_entity,seach_potion_onItemclick);
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * Sets both cancel flags together; the dialog applies them through setCancelable and
         * setCanceledOnTouchOutside.
         */
        public Builder cancelable(boolean isCancelable, boolean isCancelableTouchOutside) {
            this.isCancelable = isCancelable;
            this.isCancelableTouchOutside = isCancelableTouchOutside;
            return this;
        }

        public Builder typeface(String typeface) {
            this.typeface = typeface;
            return this;
        }

        /**
         * Only values 1 to 8 select an animation in the dialog constructor.
         */
        public Builder animation(int animType) {
            this.animType = animType;
            return this;
        }

        public Builder color(int titleBgColor, int iconTintColor, int buttonTextColor) {
            this.titleBgColor = titleBgColor;
            this.iconTintColor = iconTintColor;
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public Builder divider(boolean isDivider, int dividerColor) {
            this.isDivider = isDivider;
            this.dividerColor = dividerColor;
            return this;
        }
    }
    /**
     * 搜索结果点击回调
     */
    public interface Seach_Postion_OnItemClickListener{
        /**
         * 搜索结果项点击
         */
        void OnSeachItemClick(Textsearch_PlaceSearchEntity entity);

    }

}
