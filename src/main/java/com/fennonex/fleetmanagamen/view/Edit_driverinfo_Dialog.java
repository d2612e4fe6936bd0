/*
 * Shows a centred, full-width dialog that displays a company email from a TruckDriverAccountInfo,
 * with a close button and a text link for editing driver information. The Builder stores the
 * context, the callback, the account info and two cancel flags. Its show() calls the constructor,
 * which inflates the layout, fills in the email, wires the clicks and displays the dialog straight
 * away. Tapping the edit text passes the account info to EditDriverInfo_Jump and then closes the
 * dialog. WarmDialog shows a separate message that closes itself after five seconds.
 */
package com.fennonex.fleetmanagamen.view;

import android.app.Dialog;
import android.content.Context;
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

public class Edit_driverinfo_Dialog implements View.OnClickListener {
    public Dialog dialog = null;
    private ExecutorService exec;
    private Button close_btn;
    /**
     * Only the first of these is clickable; the second just displays the company email.
     */
    private FontFreeTextView edit_information_txt, edit_information_tow_txt;
    private Handler handler = new Handler();
    private SimpleStyleDialog simple_stype_diaog;
    private Context mContext;
    private Edit_DriverInfoInterface Driverinfojumpinterface;
    /**
     * Must be non-null by the time startup runs, since the email is read from it there.
     */
    private TruckDriverAccountInfo accountInfo = null;

    public Edit_driverinfo_Dialog(Builder builder, Edit_DriverInfoInterface edii, TruckDriverAccountInfo accountInfo) {
        this.mContext = builder.context;
        this.Driverinfojumpinterface = edii;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.edit_driverinfo_dialog_layout, null);
        dialog.setContentView(view);
        // This assignment has to come before startup, which reads accountInfo; if it were moved
        // after, startup would see null.
        this.accountInfo = accountInfo;
        startup(view);
        setOnClickListener();
        // Overrides only width, height and gravity on a copy of the current attributes: full
        // width, content height, centred.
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
        edit_information_txt = view.findViewById(R.id.edit_information_txt);
        edit_information_tow_txt = view.findViewById(R.id.edit_information_tow_txt);
        edit_information_tow_txt.setText(accountInfo.getCompanyEmail());
    }

    public void setOnClickListener() {
        close_btn.setOnClickListener(this);
        edit_information_txt.setOnClickListener(this);
    }

    public void WarmDialog(String title, String Describe) {
        // Keeps at most one message per instance by closing and clearing the previous one.
        // Exceptions from dismiss or show are swallowed.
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
     * Closes the main dialog. The executor part runs only if exec was set, and it nulls exec so a
     * repeat call does not shut it down again.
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
            case R.id.edit_information_txt:
                // The callback gets the account info while the dialog is still open. The dialog
                // closes afterwards, with or without a callback.
                if (Driverinfojumpinterface != null) {
                    Driverinfojumpinterface.EditDriverInfo_Jump(accountInfo);
                }
                dismiss();
                break;

        }

    }

    public interface Edit_DriverInfoInterface {
        void EditDriverInfo_Jump(TruckDriverAccountInfo accountInfo);
    }

    public static class Builder {
        private Context context;
        /**
         * By default the back key cancels the dialog and a touch outside does not.
         */
        private boolean isCancelable = true;
        private boolean isCancelableTouchOutside = false;
        private Edit_DriverInfoInterface driverinfo_dialog_onclick;
        private TruckDriverAccountInfo accountInfo;

        public Builder(Context context, Edit_DriverInfoInterface driverinfo_dialog_onclick, TruckDriverAccountInfo accountInfo) {
            this.context = context;
            this.driverinfo_dialog_onclick = driverinfo_dialog_onclick;
            this.accountInfo = accountInfo;
        }

        /**
         * Every call creates and shows a new dialog with the builder's values at that moment.
         */
        public Edit_driverinfo_Dialog show() {

            return new Edit_driverinfo_Dialog(this, driverinfo_dialog_onclick, accountInfo);
        }

        public Builder cancelable(boolean isCancelable, boolean isCancelableTouchOutside) {
            this.isCancelable = isCancelable;
            this.isCancelableTouchOutside = isCancelableTouchOutside;
            return this;
        }

    }

}
