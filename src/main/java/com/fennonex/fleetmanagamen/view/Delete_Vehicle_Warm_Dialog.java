/*
 * Shows a centred, full-width confirmation dialog for deleting one vehicle entity and reports a
 * confirmed choice back to the caller. The nested Builder gathers the context, the callback, the
 * entity and two cancel flags. Its show() runs the outer constructor, which inflates the layout,
 * wires both buttons to this object's onClick and displays the dialog at once. Pressing OK closes
 * the dialog and then passes the same entity to DeleteOkVehicle; pressing cancel only closes it.
 * WarmDialog separately shows a short message that closes itself after five seconds.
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
import com.pelmeria.entity.fn_Vehicle_Entity;
import com.fennonex.fleetmanagamen.R;

import java.util.concurrent.ExecutorService;

public class Delete_Vehicle_Warm_Dialog implements View.OnClickListener {
    public Dialog dialog = null;
    private Button ok_btn;
    private Button cancel_btn;
    private ExecutorService exec;
    private SimpleStyleDialog simple_stype_diaog;
    private Handler handler = new Handler();
    private Context mContext;
    /**
     * May be null; OK then just closes the dialog without reporting anything.
     */
    private DeleteVehicle_Warm_Dialog_Interface Deletevehicle_warm_Dialog_interface;
    private fn_Vehicle_Entity entity;

    public Delete_Vehicle_Warm_Dialog(Builder builder, DeleteVehicle_Warm_Dialog_Interface dvwdi, fn_Vehicle_Entity entity) {

        this.entity = entity;
        this.Deletevehicle_warm_Dialog_interface = dvwdi;
        this.mContext = builder.context;
        dialog = new Dialog(builder.context);
        // The title feature has to be requested before setContentView, so this call must stay
        // ahead of it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.delete_vehicle_warm_layout, null);
        dialog.setContentView(view);
        startup(view);
        setOnClickListener();
        // Starts from the window's current attributes so only width, height and gravity change:
        // the dialog fills the screen width, takes the height of its content and sits centred.
        WindowManager.LayoutParams myParams = new WindowManager.LayoutParams();
        myParams.copyFrom(dialog.getWindow().getAttributes());
        myParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        myParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        myParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(myParams);
        dialog.setCancelable(builder.isCancelable);
        dialog.setCanceledOnTouchOutside(builder.isCancelableTouchOutside);
        // The dialog is visible as soon as the constructor returns, so Builder.show() needs no
        // further call.
        dialog.show();
    }

    public void startup(View view) {
        ok_btn = view.findViewById(R.id.ok_btn);
        cancel_btn = view.findViewById(R.id.cancel_btn);

    }

    /**
     * Both buttons route to onClick, which tells them apart by view id.
     */
    public void setOnClickListener() {
        ok_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);

    }

    public void WarmDialog(String title, String Describe) {
        // Only one message dialog is kept per instance: an earlier one is closed and dropped
        // before a new one replaces it. Failures when closing or showing are swallowed so a window
        // that is already gone does not end the call.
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
     * Closes the main dialog. The executor branch runs only when exec has been set, and clears it
     * so a second call skips that branch.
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
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.ok_btn:
                // The dialog is closed before the callback runs, so the callback sees it already
                // dismissed.
                dismiss();
                if (Deletevehicle_warm_Dialog_interface != null) {
                    Deletevehicle_warm_Dialog_interface.DeleteOkVehicle(entity);
                }
                break;
        }
    }

    public interface DeleteVehicle_Warm_Dialog_Interface {
        void DeleteOkVehicle(fn_Vehicle_Entity entity);
    }

    public static class Builder {
        private Context context;
        /**
         * Defaults: the back key cancels and a touch outside does not, unless cancelable()
         * overrides both.
         */
        private boolean isCancelable = true;
        private boolean isCancelableTouchOutside = false;
        private DeleteVehicle_Warm_Dialog_Interface deletevehicle_warm_dialog_interface;
        fn_Vehicle_Entity entity;

        public Builder(Context context, DeleteVehicle_Warm_Dialog_Interface deletevehicle_warm_dialog_interface, fn_Vehicle_Entity entity) {
            this.context = context;
            this.deletevehicle_warm_dialog_interface = deletevehicle_warm_dialog_interface;
            this.entity = entity;

        }

        /**
         * Each call builds and shows a new dialog from the current settings, so calling it twice
         * gives two dialogs.
         */
        public Delete_Vehicle_Warm_Dialog show() {

            return new Delete_Vehicle_Warm_Dialog(this, deletevehicle_warm_dialog_interface, entity);
        }

        public Builder cancelable(boolean isCancelable, boolean isCancelableTouchOutside) {
            this.isCancelable = isCancelable;
            this.isCancelableTouchOutside = isCancelableTouchOutside;
            return this;
        }

    }


}
