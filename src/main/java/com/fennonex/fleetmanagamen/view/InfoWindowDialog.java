/*
 * Shows a centred, title-less dialog that lists the details of one live-tracking record and offers
 * two buttons. The nested Builder collects the context, the record, an optional click callback and
 * the cancel flags, and its show() runs the constructor. The constructor inflates the layout,
 * fills the text with startup, wires the buttons with setOnClickListener, then sizes, centres and
 * shows the window. Each button closes the dialog and then reports the same record, with the
 * tapped button's id, to the callback.
 */
package com.fennonex.fleetmanagamen.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelmeria.entity.fn_GetLiveTracking_Entity;
import com.fennonex.fleetmanagamen.R;

public class InfoWindowDialog {
    /**
     * Public so callers can dismiss or inspect the window directly; the constructor assigns it
     * before anything else uses it.
     */
    public Dialog dialog = null;
    private TextView vehicle_info_value_txt;
    private Button ok_btn, streetscape_btn;
    private InfoWindow_Click_interface infowindow_click_interface;
    /**
     * The record that fills the text and is handed back unchanged on either button; when null the
     * text view is left empty.
     */
    private fn_GetLiveTracking_Entity Fn_Getlivetracking_entity = null;
    private Context mContext = null;

    /**
     * Receives the record the dialog was built with and the tapped button's resource id, either
     * R.id.ok_btn or R.id.streetscape_btn.
     */
    public interface InfoWindow_Click_interface {
        void infowindow_click(fn_GetLiveTracking_Entity Fn_Getlivetracking_entity, int btnid);
    }

    /**
     * The order matters: mContext must be set before startup, which reads a string resource
     * through it, and startup must run before setOnClickListener, which uses the buttons startup
     * looks up.
     */
    public InfoWindowDialog(Builder builder) {
        Fn_Getlivetracking_entity = builder.fn_getlivetracking_entity;
        mContext = builder.context;
        infowindow_click_interface = builder.click_interface;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(builder.context).inflate(R.layout.vehicle_info_contents, null);
        dialog.setContentView(layout);
        startup(layout);
        setOnClickListener();

        //设置窗口大小及位置
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.copyFrom(dialog.getWindow().getAttributes());
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(attributes);
        //设置动画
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
        // Builder defaults are back-press cancel on and outside-touch cancel off.
        dialog.setCancelable(builder.isCancelable);
        dialog.setCanceledOnTouchOutside(builder.isCancelableTouchOutside);
        // Building the object is enough to display it, so Builder.show() returns a dialog that is
        // already visible.
        dialog.show();
    }

    public void startup(View v) {
        vehicle_info_value_txt = (TextView) v.findViewById(R.id.vehicle_info_value_txt);
        ok_btn = (Button) v.findViewById(R.id.ok_btn);
        streetscape_btn = (Button) v.findViewById(R.id.streetscape_btn);
        // Each present field becomes one labelled line followed by a blank line. For example,
        // vehicleno "AB12" and speed 40 with nothing else set give " Vehicle Reg.No.: AB12", a
        // blank line, then " Speed: 40 " plus the unit string and another blank line.
        StringBuffer sb = new StringBuffer();
        if (Fn_Getlivetracking_entity != null) {
            if (!TextUtils.isEmpty(Fn_Getlivetracking_entity.vehicleno)) {
                sb.append(" Vehicle Reg.No.: " + Fn_Getlivetracking_entity.vehicleno + "\n\n");
            }
            if (!TextUtils.isEmpty(Fn_Getlivetracking_entity.gpsdatetime)) {
                sb.append(" Date/Time: " + Fn_Getlivetracking_entity.gpsdatetime + "\n\n");
            }
            // Speed has no emptiness check, so this line appears for every non-null record,
            // followed by the unit text from resources.
            sb.append(" Speed: " + Fn_Getlivetracking_entity.speed + " " + mContext.getResources().getString(R.string.speed_unit_txt) + "\n\n");
            if (!TextUtils.isEmpty(Fn_Getlivetracking_entity.location)) {
                sb.append(" Location: " + Fn_Getlivetracking_entity.location + "\n\n");
            }
            // Only latitude is tested here; longitude is printed after the comma as it stands.
            if (Fn_Getlivetracking_entity.latitude != null) {
                sb.append(" Lat/Long: " + Fn_Getlivetracking_entity.latitude + "," + Fn_Getlivetracking_entity.longitude + "\n\n");
            }
            if (!TextUtils.isEmpty(Fn_Getlivetracking_entity.companyname)) {
                sb.append(" Company Name: " + Fn_Getlivetracking_entity.getCompanyname() + "\n\n");
            }
            if (!TextUtils.isEmpty(Fn_Getlivetracking_entity.getMobileno())) {
                sb.append(" Mobile: " + Fn_Getlivetracking_entity.getMobileno() + "\n\n");
            }
            if (!TextUtils.isEmpty(Fn_Getlivetracking_entity.getTel())) {
                sb.append(" Tel: " + Fn_Getlivetracking_entity.getTel() + "\n\n");
            }
            if (!TextUtils.isEmpty(Fn_Getlivetracking_entity.getContact1mobile())) {
                sb.append(" Contact1 Mobile: " + Fn_Getlivetracking_entity.getContact1mobile() + "\n\n");
            }
            if (!TextUtils.isEmpty(Fn_Getlivetracking_entity.getEmail())) {
                sb.append(" Email: " + Fn_Getlivetracking_entity.getEmail() + "\n\n");
            }
            if (!TextUtils.isEmpty(Fn_Getlivetracking_entity.eventinfo)) {
                sb.append(" Event Info: " + Fn_Getlivetracking_entity.eventinfo + "\n\n");
            }
            if (!TextUtils.isEmpty(Fn_Getlivetracking_entity.getEventno())) {
                sb.append(" Event No: " + Fn_Getlivetracking_entity.getEventno() + "\n\n");
            }
        }

        vehicle_info_value_txt.setText(sb.toString());
    }

    public void setOnClickListener() {
        // Both listeners dismiss first and then report to the callback, which is optional and
        // skipped when null.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (infowindow_click_interface != null) {
                    infowindow_click_interface.infowindow_click(Fn_Getlivetracking_entity, R.id.ok_btn);
                }
            }
        });
        streetscape_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (infowindow_click_interface != null) {
                    infowindow_click_interface.infowindow_click(Fn_Getlivetracking_entity, R.id.streetscape_btn);
                }
            }
        });
    }

    /**
     * Null-guarded so it can be called at any time; a second call only asks the Dialog to dismiss
     * again.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Holds options until show(); the constructor reads colours through the given context, so that
     * context has to be non-null.
     */
    public static class Builder {
        private boolean isCancelable = true;
        private boolean isCancelableTouchOutside = false;
        private Context context;
        private int animType = 0;
        private int titleBgColor = 0;
        private int iconTintColor = 0;
        private int buttonTextColor = 0;
        private boolean isDivider = false;
        private int dividerColor = 0;
        private String title = null;
        private fn_GetLiveTracking_Entity fn_getlivetracking_entity = null;
        private InfoWindow_Click_interface click_interface;

        public Builder(Context context, fn_GetLiveTracking_Entity fn_getlivetracking_entity, InfoWindow_Click_interface click_interface) {
            this.context = context;
            // The default colours are resolved once here; color() and divider() later replace
            // these values.
            titleBgColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.indigo);
            iconTintColor = ContextCompat.getColor(context, com.pelmeria.locktableview.R.color.white);
            buttonTextColor = ContextCompat.getColor(context, me.codeboy.android.aligntextview.R.color.dark_indigo);
            dividerColor = ContextCompat.getColor(context, com.pelmeria.locktableview.R.color.orange);
            this.fn_getlivetracking_entity = fn_getlivetracking_entity;
            this.click_interface = click_interface;
        }

        /**
         * Each call builds and displays a new dialog, so calling it twice puts two dialogs on
         * screen.
         */
        public InfoWindowDialog show() {
            return new InfoWindowDialog(this);
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * The first flag controls cancelling with the back key, the second cancelling by a touch
         * outside the window.
         */
        public Builder cancelable(boolean isBackCancelable, boolean isTouchOutsideCancel) {
            isCancelable = isBackCancelable;
            isCancelableTouchOutside = isTouchOutsideCancel;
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
