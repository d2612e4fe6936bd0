/*
 * Shows a modal picker with four wheels, three of 1 to 60 minutes and one of 10 to 160 Km in steps
 * of 10, preset from indexes saved in the "myfleet" preferences or from fixed defaults. Builder
 * collects options, and its show() runs the constructor, which builds, styles and displays the
 * dialog at once. Confirming checks the picks, saves the four wheel indexes and reports them
 * through IdleSpeed_Setting_interface; cancelling, by button or back key, reports IdleSpeed_Dismss
 * instead. The saved indexes are the only state carried between openings: the constructor reads
 * them and only onClick writes them.
 */
package com.fennonex.fleetmanagamen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.application.AppContext;

public class Idle_Set_Dialog implements View.OnClickListener {

    public Dialog dialog = null;
    private Dialog builderdialog = null;
    private Handler handler = null;
    /**
     * Receives the outcome; it may be null, and every call through it is guarded.
     */
    private IdleSpeed_Setting_interface idlespeed_setting_interface;

    private FontFreeTextView cancel_txt, yes_txt;
    private RelativeLayout topLayout;
    private WheelVerticalView idle_spinnerwhell, idle_one_spinnerwhell, idle_tow_spinnerwhell, speed_spinnerwhell;
    private Context mContext;
    private LayoutInflater mInflater;


    /**
     * Builds and shows the dialog in one pass: window layout, animation, wheel presets, listeners,
     * then show() last, so the dialog appears with the saved picks already set. Builder.show
     * passes the builder's context as both builder.context and context, so the dialog, preferences
     * and toasts share one context.
     */
    public Idle_Set_Dialog(final Builder builder, Context context, IdleSpeed_Setting_interface mIdleSpeed_Setting_interface) {

        handler = new Handler();
        this.mContext = context;
        this.idlespeed_setting_interface = mIdleSpeed_Setting_interface;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.layout_idle_dialog, null);
        dialog.setContentView(view);

        yes_txt = (FontFreeTextView) view.findViewById(R.id.yes_txt);
        cancel_txt = (FontFreeTextView) view.findViewById(R.id.cancel_txt);
        topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only width, height and gravity
        // change: full screen width, content height, centered.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        // animType 1 to 8 each pick one window animation style; 0, the Builder default, or any
        // other value leaves the platform default. The style is written into the attributes object
        // after setAttributes and before show.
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

        //获取记录上次选择索引
        SharedPreferences preferences = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        // Indexes are stored as strings; an empty result means nothing has been saved yet. Only
        // onClick writes these keys, always as decimal integers, which parseInt below reads back.
        String select_idle_spinner_index = preferences.getString("select_idle_spinner_index", "");
        String select_idle_one_spinner_index = preferences.getString("select_idle_one_spinner_index", "");
        String select_idle_tow_spinner_index = preferences.getString("select_idle_tow_spinner_index", "");
        String speed_spinner_index = preferences.getString("speed_spinner_index", "");


        idle_spinnerwhell = (WheelVerticalView) view.findViewById(R.id.idle_spinnerwhell);
        idle_spinnerwhell.setViewAdapter(new IdleAdapter(context));
        // Default index 2 is the row "3 Min", since row i shows i+1 minutes.
        if (TextUtils.isEmpty(select_idle_spinner_index)) {
            idle_spinnerwhell.setCurrentItem(2);
        } else {
            idle_spinnerwhell.setCurrentItem(Integer.parseInt(select_idle_spinner_index));
        }

        idle_one_spinnerwhell = (WheelVerticalView) view.findViewById(R.id.idle_one_spinnerwhell);
        idle_one_spinnerwhell.setViewAdapter(new Idle_One_Adapter(context));
        if (TextUtils.isEmpty(select_idle_one_spinner_index)) {
            // Default index 9 is the row "10 Min".
            idle_one_spinnerwhell.setCurrentItem(9);
        } else {
            idle_one_spinnerwhell.setCurrentItem(Integer.parseInt(select_idle_one_spinner_index));
        }

        idle_tow_spinnerwhell = (WheelVerticalView) view.findViewById(R.id.idle_tow_spinnerwhell);
        idle_tow_spinnerwhell.setViewAdapter(new Idle_Tow_Adapter(context));
        if (TextUtils.isEmpty(select_idle_tow_spinner_index)) {
            // Default index 29 is the row "30 Min".
            idle_tow_spinnerwhell.setCurrentItem(29);
        } else {
            idle_tow_spinnerwhell.setCurrentItem(Integer.parseInt(select_idle_tow_spinner_index));
        }

        speed_spinnerwhell = (WheelVerticalView) view.findViewById(R.id.speed_spinnerwhell);
        speed_spinnerwhell.setViewAdapter(new Speed_Adapter(context));
        if (TextUtils.isEmpty(speed_spinner_index)) {
            // Default index 8 is the row "80 Km", since row i shows i*10 Km; index 0 is the blank
            // row that onClick refuses.
            speed_spinnerwhell.setCurrentItem(8);
        } else {
            speed_spinnerwhell.setCurrentItem(Integer.parseInt(speed_spinner_index));
        }


        // The back key cancels only when the Builder kept isCancelable true, its default; touching
        // outside never cancels here.
        dialog.setCancelable(builder.isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        // A back-key cancel tells the listener as the Cancel button does, so the dialog can be
        // opened again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (idlespeed_setting_interface != null) {
                    idlespeed_setting_interface.IdleSpeed_Dismss();
                }
            }
        });
        //点击事件
        setOnClickListener();
        // Called from the constructor, so creating an instance, as Builder.show does, always
        // displays it.
        dialog.show();

    }


    /**
     * 点击事件
     */
    public void setOnClickListener() {
        cancel_txt.setOnClickListener(this);
        yes_txt.setOnClickListener(this);
    }

    /**
     * Closes without cancelling, so the OnCancelListener above does not fire; a caller that needs
     * IdleSpeed_Dismss must call it itself, as the Cancel branch does.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        //保存到本地
        SharedPreferences preferences = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // All four wheels are read before branching, though only the Yes branch uses them.
        int select_idle_spinner_index = idle_spinnerwhell.getCurrentItem();
        int select_idle_one_spinner_index = idle_one_spinnerwhell.getCurrentItem();
        int select_idle_tow_spinner_index = idle_tow_spinnerwhell.getCurrentItem();
        int speed_spinner_index = speed_spinnerwhell.getCurrentItem();

        int id = v.getId();
        if (id == R.id.cancel_txt) {
            // dismiss() does not trigger onCancel, so IdleSpeed_Dismss runs exactly once on this
            // path.
            dismiss();
            if (idlespeed_setting_interface != null) {
                idlespeed_setting_interface.IdleSpeed_Dismss();
            }
        } else if (id == R.id.yes_txt) {
            // Only strictly increasing minute picks are saved, for example 3 < 10 < 30 Min. Equal
            // or out-of-order values show a warning toast, store nothing and keep the dialog open.
            // The speed wheel's blank first row (index 0) is refused the same way, with its own toast.
            if (speed_spinner_index == 0) {
                AppContext.myApp.showToast(mContext.getResources().getString(R.string.alarm_warm_setting_speed));
                return;
            }
            // Comparing indexes is the same as comparing minutes, because every minute wheel maps
            // row i to i+1 Min.
            if (select_idle_spinner_index < select_idle_one_spinner_index && select_idle_one_spinner_index < select_idle_tow_spinner_index) {

                editor.putString("select_idle_spinner_index", "" + select_idle_spinner_index);
                editor.putString("select_idle_one_spinner_index", "" + select_idle_one_spinner_index);
                editor.putString("select_idle_tow_spinner_index", "" + select_idle_tow_spinner_index);
                editor.putString("speed_spinner_index", "" + speed_spinner_index);
                // commit writes synchronously before the callback and dismiss, so the next opening
                // reads the new picks.
                editor.commit();
                if (idlespeed_setting_interface != null) {
                    // Minute values are sent as row plus one, the minutes shown, but speed is sent
                    // as the raw row: with the defaults the call gets "3", "10", "30" and "8",
                    // where "8" is the "80 Km" row.
                    idlespeed_setting_interface.OnIdleClick("" + (select_idle_spinner_index + 1), "" + (select_idle_one_spinner_index + 1), "" + (select_idle_tow_spinner_index + 1), "" + speed_spinner_index);
                }
                dismiss();
            } else {
                // Nothing is saved and the dialog stays open, so the wheels can be adjusted and
                // Yes pressed again.
                AppContext.myApp.showToast(mContext.getResources().getString(R.string.alarm_warm_setting_idle));
            }
        }
    }

    /**
     * OnIdleClick runs once after an accepted confirm; IdleSpeed_Dismss runs after the Cancel
     * button or a back-key cancel. A refused confirm calls neither.
     */
    public interface IdleSpeed_Setting_interface {
        void OnIdleClick(String fast_idle_time, String slow_idle_time, String alert_idle_time, String alert_idle_km);

        void IdleSpeed_Dismss();
    }


    /**
     * 第1个维度
     */
    private class IdleAdapter extends AbstractWheelTextAdapter {

        /**
         * Sixty labels, row i reading i+1 Min, so the wheel spans 1 to 60 Min; built once per
         * adapter.
         */
        private String[] Idle_Min = new String[60];

        protected IdleAdapter(Context context) {
            super(context, R.layout.wheel_text_centered, NO_RESOURCE);
            for (int i = 0; i < Idle_Min.length; i++) {
                Idle_Min[i] = (i + 1) + " Min";
            }
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent, int i) {
            // The base adapter creates or reuses the row view; its R.id.text child must be a
            // FontFreeTextView in wheel_text_centered, or the cast below throws.
            final View abstractWheelTextAdapter = super.getItem(index, cachedView, parent, i);
            final FontFreeTextView tv = (FontFreeTextView) abstractWheelTextAdapter.findViewById(R.id.text);
            tv.setText(Idle_Min[index]);
            return abstractWheelTextAdapter;
        }

        @Override
        public int getItemsCount() {
            return Idle_Min.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns the same label that getItem sets.
            return Idle_Min[index];
        }
    }

    /**
     * 第2个维度
     */
    private class Idle_One_Adapter extends AbstractWheelTextAdapter {

        /**
         * Same 1 to 60 Min labels as IdleAdapter, for the second wheel.
         */
        private String[] Idle_Min = new String[60];

        protected Idle_One_Adapter(Context context) {
            super(context, R.layout.wheel_text_centered, NO_RESOURCE);
            for (int i = 0; i < Idle_Min.length; i++) {
                Idle_Min[i] = (i + 1) + " Min";
            }
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent, int i) {
            final View abstractWheelTextAdapter = super.getItem(index, cachedView, parent, i);
            final FontFreeTextView tv = (FontFreeTextView) abstractWheelTextAdapter.findViewById(R.id.text);
            tv.setText(Idle_Min[index]);
            return abstractWheelTextAdapter;
        }

        @Override
        public int getItemsCount() {
            return Idle_Min.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return Idle_Min[index];
        }
    }

    /**
     * 第3个维度
     */
    private class Idle_Tow_Adapter extends AbstractWheelTextAdapter {

        /**
         * Same 1 to 60 Min labels again, for the third wheel.
         */
        private String[] Idle_Min = new String[60];

        protected Idle_Tow_Adapter(Context context) {
            super(context, R.layout.wheel_text_centered, NO_RESOURCE);
            for (int i = 0; i < Idle_Min.length; i++) {
                Idle_Min[i] = (i + 1) + " Min";
            }
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent, int i) {
            final View abstractWheelTextAdapter = super.getItem(index, cachedView, parent, i);
            final FontFreeTextView tv = (FontFreeTextView) abstractWheelTextAdapter.findViewById(R.id.text);
            tv.setText(Idle_Min[index]);
            return abstractWheelTextAdapter;
        }

        @Override
        public int getItemsCount() {
            return Idle_Min.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return Idle_Min[index];
        }
    }

    /**
     * 第4个维度
     */
    private class Speed_Adapter extends AbstractWheelTextAdapter {
        /**
         * Seventeen rows: the loop fills rows 1 to 16 with 10 to 160 Km and leaves row 0 null.
         */
        private String[] Speed_Km = new String[17];

        protected Speed_Adapter(Context context) {
            super(context, R.layout.wheel_text_centered, NO_RESOURCE);
            for (int i = 1; i < Speed_Km.length; i++) {
                Speed_Km[i] = i * 10 + " Km";
            }
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent, int i) {
            final View abstractWheelTextAdapter = super.getItem(index, cachedView, parent, i);
            final FontFreeTextView tv = (FontFreeTextView) abstractWheelTextAdapter.findViewById(R.id.text);
            // For row 0 this passes null, which TextView shows as empty text.
            tv.setText(Speed_Km[index]);
            return abstractWheelTextAdapter;
        }

        @Override
        public int getItemsCount() {
            return Speed_Km.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return Speed_Km[index];
        }
    }


    /**
     * Collects dialog options. Its constructor fills default colors from library resources, and
     * show() hands the builder to the dialog constructor.
     */
    public static class Builder {

        private int icon = 0;
        private String title = "Title";
        private String content = "Content Description";

        private boolean isCancelable = true;
        private boolean isCancelableTouchOutside = false;

        private String positiveText = "";
        /**
         * Each button listener starts as an empty implementation, so a builder whose button setter
         * is never called still holds a non-null listener.
         */
        private onPositiveListener onPositiveListener = new onPositiveListener() {
            @Override
            public void onPositive(Dialog dialog) {

            }

        };

        private String negativeText = "";
        private onNegativeListener onNegativeListener = new onNegativeListener() {
            @Override
            public void onNegative(Dialog dialog) {

            }
        };

        private String neutralText = "";
        private onNeutralListener onNeutralListener = new onNeutralListener() {
            @Override
            public void onNeutral(Dialog dialog) {

            }
        };

        private String typeface = "";
        private int animType = 0;
        private int titleBgColor = 0;
        private int iconTintColor = 0;
        private int buttonTextColor = 0;

        private boolean isDivider = false;
        private int dividerColor = 0;

        private Context context;
        private IdleSpeed_Setting_interface idle_speed_setting_interface = null;

        public Builder(Context context, IdleSpeed_Setting_interface mIdleSpeed_Setting_interface) {
            this.context = context;
            this.idle_speed_setting_interface = mIdleSpeed_Setting_interface;
            // Defaults are resolved here, so later color or divider calls replace them.
            titleBgColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.indigo);
            iconTintColor = ContextCompat.getColor(context, com.pelmeria.locktableview.R.color.white);
            buttonTextColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.dark_indigo);
            dividerColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.orange);

        }

        /**
         * Builds and displays a new dialog on each call; keep the returned instance to call
         * dismiss() later.
         */
        public Idle_Set_Dialog show() {
            return new Idle_Set_Dialog(this, context, idle_speed_setting_interface);
        }

        /**
         * Each setter stores its value and returns this builder, so calls chain before show().
         */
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
         * isCancelable decides whether the back key cancels the dialog.
         */
        public Builder cancelable(boolean isCancelable, boolean isCancelableTouchOutside) {
            this.isCancelable = isCancelable;
            this.isCancelableTouchOutside = isCancelableTouchOutside;
            return this;
        }

        public Builder positiveButton(String name, onPositiveListener onPositiveListener) {
            this.positiveText = name;
            this.onPositiveListener = onPositiveListener;
            return this;
        }

        public Builder negativeButton(String name, onNegativeListener onNegativeListener) {
            this.negativeText = name;
            this.onNegativeListener = onNegativeListener;
            return this;
        }

        public Builder neutralButton(String name, onNeutralListener onNeutralListener) {
            this.neutralText = name;
            this.onNeutralListener = onNeutralListener;
            return this;
        }

        public Builder typeface(String typeface) {
            this.typeface = typeface;
            return this;
        }

        /**
         * The dialog constructor maps this value to a window animation style.
         */
        public Builder animation(int anim) {
            this.animType = anim;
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
     * Callback shapes for Builder's button listeners; each receives a Dialog.
     */
    public interface onPositiveListener {
        void onPositive(Dialog dialog);
    }

    public interface onNegativeListener {
        void onNegative(Dialog dialog);
    }

    public interface onNeutralListener {
        void onNeutral(Dialog dialog);
    }

}
