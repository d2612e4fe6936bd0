/*
 * Shows a centred, full-width dialog with a driver's vehicle number, name and phone from a
 * TruckDriverAccountInfo, and lets the user either close it or tap an underlined link. The Builder
 * holds the context, the callback, the account info and two cancel flags. Its show() runs the
 * constructor, which fills the views, wires the clicks and displays the dialog immediately.
 * Tapping the underlined text hands the same account info to DriverInfo_Jump and then closes the
 * dialog. WarmDialog shows a separate message that closes itself after five seconds.
 */
package com.fennonex.fleetmanagamen.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.bean.TruckDriverAccountInfo;

import java.util.concurrent.ExecutorService;

public class DriverInfoDialog implements View.OnClickListener {
    public Dialog dialog = null;
    private ExecutorService exec;
    private FontFreeTextView vehicle_no_value_txt;
    private FontFreeTextView driver_name_value_txt;
    private FontFreeTextView contact_number_value_txt;
    private Button close_btn;
    private FontFreeTextView incorrect_information_txt;
    private SimpleStyleDialog simple_stype_diaog;
    private Handler handler = new Handler();
    private Context mContext;
    private DriverInfoJumpInterface Driverinfojumpinterface;
    /**
     * Taken from the builder. It must be non-null, because startup reads three of its getters
     * while the constructor runs.
     */
    private TruckDriverAccountInfo Driver_account_info;

    public DriverInfoDialog(Builder builder, DriverInfoJumpInterface diji) {
        this.mContext = builder.context;
        this.Driverinfojumpinterface = diji;
        // Assigned before startup so the text views can be filled from it.
        this.Driver_account_info = builder.driver_account_info;
        dialog = new Dialog(builder.context);
        // Must precede setContentView, since a window feature cannot be requested once content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.driversinfo_dalog_layout, null);
        dialog.setContentView(view);
        startup(view);
        setOnClickListener();
        // Copies the current window attributes and overrides only the size and gravity: full
        // width, height of the content, centred.
        WindowManager.LayoutParams myParams = new WindowManager.LayoutParams();
        myParams.copyFrom(dialog.getWindow().getAttributes());
        myParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        myParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        myParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(myParams);
        dialog.setCancelable(builder.isCancelable);
        dialog.setCanceledOnTouchOutside(builder.isCancelableTouchOutside);
        dialog.show();
    }

    public void startup(View view) {
        close_btn = view.findViewById(R.id.close_btn);
        vehicle_no_value_txt = view.findViewById(R.id.vehicle_no_value_txt);
        driver_name_value_txt = view.findViewById(R.id.driver_name_value_txt);
        contact_number_value_txt = view.findViewById(R.id.contact_number_value_txt);
        incorrect_information_txt = view.findViewById(R.id.incorrect_information_txt);
        // Draws this text underlined so it reads as a link; the flag is set on the view's paint,
        // not on the text itself.
        incorrect_information_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        vehicle_no_value_txt.setText(Driver_account_info.getVehicleNo());
        driver_name_value_txt.setText(Driver_account_info.getDriverName());
        contact_number_value_txt.setText(Driver_account_info.getDriverPhone());
    }

    /**
     * Both the close button and the underlined text go to onClick, which branches on view id.
     */
    public void setOnClickListener() {
        close_btn.setOnClickListener(this);
        incorrect_information_txt.setOnClickListener(this);

    }

    public void WarmDialog(String title, String Describe) {
        // Only one message is kept: any earlier one is closed and cleared first. Errors from
        // closing or showing are ignored.
        if (simple_stype_diaog != null) {
            try {
                simple_stype_diaog.dismiss();
            } catch (Exception e) {
            }
            simple_stype_diaog = null;
        }
        simple_stype_diaog = new SimpleStyleDialog(mContext)
                .setTitle(title)//Title Dialog
                .setMessage(Describe)//Message Dialog
                .setRightButton(mContext.getResources().getString(R.string.text_yes), new SimpleStyleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleStyleDialog dialog) {
                        simple_stype_diaog.dismiss();
                    }
                });
        try {
            simple_stype_diaog.show();
        } catch (Exception e) {
        }
        // The timer closes the message shown by this call after 5000 ms, not a newer one in the
        // field.
        final SimpleStyleDialog shown = simple_stype_diaog;
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    shown.dismiss();
                } catch (Exception e) {
                }
                handler.removeCallbacks(this);
            }
        }, 5000);

    }

    /**
     * Closes the main dialog. The executor is shut down and cleared only if exec has been set.
     */
    public void dismiss() {
        if (exec != null) {
            exec.shutdownNow();
            exec = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.incorrect_information_txt:
                // The callback runs while the dialog is still showing. The dialog is closed
                // afterwards, and it is closed even when no callback was given.
                if (Driverinfojumpinterface != null) {
                    Driverinfojumpinterface.DriverInfo_Jump(Driver_account_info);
                }
                dismiss();
                break;
        }
    }

    public interface DriverInfoJumpInterface {
        void DriverInfo_Jump(TruckDriverAccountInfo driver_account_info);
    }

    public static class Builder {
        private Context context;
        /**
         * Defaults: the back key cancels and touching outside does not, unless cancelable()
         * changes them.
         */
        private boolean isCancelable = true;
        private boolean isCancelableTouchOutside = false;
        private DriverInfoJumpInterface driverinfo_dialog_onItemclick;
        private TruckDriverAccountInfo driver_account_info;

        public Builder(Context context, DriverInfoJumpInterface driverinfo_dialog_onItemclick, TruckDriverAccountInfo driver_account_info) {
            this.context = context;
            this.driverinfo_dialog_onItemclick = driverinfo_dialog_onItemclick;
            this.driver_account_info = driver_account_info;

        }

        /**
         * Each call creates and shows a fresh dialog with the builder's current values.
         */
        public DriverInfoDialog show() {

            return new DriverInfoDialog(this, driverinfo_dialog_onItemclick);
        }

        public Builder cancelable(boolean isCancelable, boolean isCancelableTouchOutside) {
            this.isCancelable = isCancelable;
            this.isCancelableTouchOutside = isCancelableTouchOutside;
            return this;
        }

    }

}
