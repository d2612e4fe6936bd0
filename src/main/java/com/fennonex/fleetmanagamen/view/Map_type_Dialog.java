/*
 * Shows a title-less dialog at the top of the screen for choosing between an ordinary and a
 * satellite map. The choice is kept in the SharedPreferences file "myfleet" under the key
 * "map_type". On opening, startup highlights the stored choice, and an empty value counts as
 * ordinary. A tap on the option already chosen does nothing. A tap on the other option saves it,
 * swaps the highlighted backgrounds and passes the tapped view to the optional callback, while the
 * dialog stays open.
 */
package com.fennonex.fleetmanagamen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.fennonex.fleetmanagamen.R;

public class Map_type_Dialog {
    private Context mContext = null;
    public Dialog dialog = null;
    private Button ordinary_map_btn, satellite_map_btn;
    /**
     * Optional callback, called only when the stored map type actually changes; public, so it can
     * be replaced after construction.
     */
    public Map_Type_OnClickListener Map_type_click_interface;

    public interface Map_Type_OnClickListener {
        void map_type_click(View v);
    }


    /**
     * Unlike the info dialog, the window attributes are applied before startup here, but startup
     * must still run before setOnClickListner, which needs the buttons it finds.
     */
    public Map_type_Dialog(Builder builder) {
        Map_type_click_interface = builder.map_type_click_interface;
        mContext = builder.context;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(builder.context).inflate(R.layout.map_itype_window, null);
        dialog.setContentView(layout);
        //设置窗口大小及位置
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.copyFrom(dialog.getWindow().getAttributes());
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.TOP;
        dialog.getWindow().setAttributes(attributes);
        startup(layout);
        setOnClickListner();

        // The animation() builder method sets these values; 1 to 8 each pick one style, and
        // anything else keeps the window's default animation.
        if (builder.animType == 1) {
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

        dialog.setCancelable(builder.isCancelable);
        dialog.setCanceledOnTouchOutside(builder.isCancelableTouchOutside);
        // Shown at the end of construction, so Builder.show() hands back a dialog already on
        // screen.
        dialog.show();
    }

    /**
     * Only sets the selected backgrounds; the button that is not chosen keeps whatever background
     * the layout gives it.
     */
    public void startup(View v) {
        ordinary_map_btn = v.findViewById(R.id.ordinary_map_btn);
        satellite_map_btn = v.findViewById(R.id.satellite_map_btn);
        SharedPreferences preferences = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        String map_type = preferences.getString("map_type", "");
        // Stored "ordinary" or an empty value highlights the ordinary button, "satellite"
        // highlights the satellite one, and any other non-empty value highlights neither.
        if (!TextUtils.isEmpty(map_type)) {
            if (map_type.equals("ordinary")) {
                ordinary_map_btn.setBackgroundResource(R.drawable.selector_btn_ordinary_map_sel);
            } else if (map_type.equals("satellite")) {
                satellite_map_btn.setBackgroundResource(R.drawable.selector_btn_satellite_map_sel);
            }
        } else {
            ordinary_map_btn.setBackgroundResource(R.drawable.selector_btn_ordinary_map_sel);
        }
    }

    /**
     * Each button gets its own listener instance; they share only the outer fields and the stored
     * preference.
     */
    public void setOnClickListner() {
        ordinary_map_btn.setOnClickListener(new OnClickListener());
        satellite_map_btn.setOnClickListener(new OnClickListener());
    }


    /**
     * Handles both buttons by view id and never dismisses the dialog, so the user can switch back
     * and forth while it stays open.
     */
    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            SharedPreferences preferences = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            // The current value is read on every tap rather than cached, so changes made elsewhere
            // to the same key are respected.
            String map_type = preferences.getString("map_type", "");
            if (id == R.id.ordinary_map_btn) {
                // an empty map type means the ordinary map is already the default
                if (TextUtils.isEmpty(map_type) || (!TextUtils.isEmpty(map_type) && map_type.equals("ordinary"))) {
                    return;
                }
                edit.putString("map_type", "ordinary");
                // commit() writes synchronously, so the callback below can read the new value from
                // preferences at once.
                edit.commit();
                ordinary_map_btn.setBackgroundResource(R.drawable.selector_btn_ordinary_map_sel);
                satellite_map_btn.setBackgroundResource(R.drawable.selector_btn_satellite_map);
                if (Map_type_click_interface != null) {
                    Map_type_click_interface.map_type_click(v);
                }
            } else if (id == R.id.satellite_map_btn) {
                // An empty value does not count as satellite, so the first satellite tap on a
                // fresh install saves it. With "ordinary" stored, a satellite tap writes
                // "satellite", swaps both backgrounds and calls the callback; a second satellite
                // tap returns here without any call.
                if (!TextUtils.isEmpty(map_type) && map_type.equals("satellite")) {
                    return;
                }
                edit.putString("map_type", "satellite");
                edit.commit();
                satellite_map_btn.setBackgroundResource(R.drawable.selector_btn_satellite_map_sel);
                ordinary_map_btn.setBackgroundResource(R.drawable.selector_btn_ordinary_map);
                if (Map_type_click_interface != null) {
                    Map_type_click_interface.map_type_click(v);
                }
            }
        }
    }


    /**
     * Null-guarded, although the constructor always sets dialog before it can be reached.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Collects options until show(); the constructor reads colours through the given context, so
     * that context must be non-null.
     */
    public static class Builder {
        private boolean isCancelable = true;
        private boolean isCancelableTouchOutside = false;
        private Context context;
        /**
         * Stored only; the constructor shown never reads it.
         */
        private String typeface = "";
        private int animType = 0;
        private int titleBgColor = 0;
        private int iconTintColor = 0;
        private int buttonTextColor = 0;
        private boolean isDivider = false;
        private int dividerColor = 0;
        private Map_Type_OnClickListener map_type_click_interface;

        public Builder(Context context, Map_Type_OnClickListener map_type_click_interface) {
            this.context = context;
            this.map_type_click_interface = map_type_click_interface;
            titleBgColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.indigo);
            iconTintColor = ContextCompat.getColor(context, com.pelmeria.locktableview.R.color.white);
            buttonTextColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.dark_indigo);
            dividerColor = ContextCompat.getColor(context, com.pelmeria.locktableview.R.color.orange);
        }

        public Map_type_Dialog show() {
            return new Map_type_Dialog(this);
        }

        public Builder cancelable(boolean isBackCancelable, boolean isTouchOutsideCancel) {
            isCancelable = isBackCancelable;
            isCancelableTouchOutside = isTouchOutsideCancel;
            return this;
        }

        public Builder typeface(String typeface) {
            this.typeface = typeface;
            return this;
        }

        /**
         * Accepts 1 to 8 to choose an animation style; 0, the default, and any other value keep
         * the window's default.
         */
        public Builder animation(int animtype) {
            this.animType = animtype;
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
}
