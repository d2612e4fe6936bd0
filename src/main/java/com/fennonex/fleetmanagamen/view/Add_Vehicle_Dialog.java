/*
 * Shows a full-width, untitled dialog that collects a user name and password and passes them to a
 * callback. Builder holds the context, callback and cancel flags, and its show() runs the
 * constructor, which inflates the layout, finds the buttons and field wrappers, wires clicks and
 * displays the dialog at once. On submit, an empty field opens a warning that closes itself after
 * five seconds. When both fields hold text, the callback is called and the dialog closes.
 */
package com.fennonex.fleetmanagamen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.fennonex.fleetmanagamen.R;

import java.util.concurrent.ExecutorService;

/**
 * @descr 添加设备弹出窗口
 */
public class Add_Vehicle_Dialog implements View.OnClickListener {

    /**
     * Called from onClick only after both fields held non-empty text, with the user name first and
     * the password second.
     */
    public interface Add_Vehicle_Dialog_interFace {
        void OnAdd_Vehicle_OnSubmit(String username, String pwd);

    }

    ;


    private Context mContext;//上下文对象
    public Dialog dialog = null;//弹出框
    /**
     * May be null; a valid submit then still closes the dialog without handing the values on.
     */
    private Add_Vehicle_Dialog_interFace add_vehicle_dialog_onItemclick;//事件接口监听
    private RequiredRelativeLayout password_required_edittxt, username_required_edittxt;

    private Button close_btn, submit_btn;

    /**
     * Holds the latest warning dialog; WarmDialog dismisses any previous one before creating
     * another, so at most one is tracked here.
     */
    private SimpleStyleDialog simple_stype_diaog = null;
    private ExecutorService exec;
    /**
     * Created with the looper of the thread that builds this object; it runs the delayed
     * auto-close of warning dialogs.
     */
    private Handler handler = new Handler();

    public static class Builder {

        private Context context;
        private Add_Vehicle_Dialog_interFace addvehicle_dialog_onItemclick;
        /**
         * Defaults: the back key cancels the dialog, a touch outside it does not.
         */
        private boolean isCancelable = true;
        private boolean isCancelableTouchOutside = false;

        public Builder(Context context, Add_Vehicle_Dialog_interFace addvehicle_dialog_onItemclick) {
            this.context = context;
            this.addvehicle_dialog_onItemclick = addvehicle_dialog_onItemclick;
        }

        /**
         * 显示设备添加对话框
         */
        public Add_Vehicle_Dialog show() {
            return new Add_Vehicle_Dialog(this, addvehicle_dialog_onItemclick);
        }

        /**
         * 对话框是否可以取消
         */
        public Builder cancelable(boolean isCancelable, boolean isCancelableTouchOutside) {
            this.isCancelable = isCancelable;
            this.isCancelableTouchOutside = isCancelableTouchOutside;
            return this;
        }

    }

    /**
     * 添加设备对话框
     */
    public Add_Vehicle_Dialog(Builder builder, Add_Vehicle_Dialog_interFace add_vehicle_dialog_onItemclick) {
        mContext = builder.context;
        this.add_vehicle_dialog_onItemclick = add_vehicle_dialog_onItemclick;
        dialog = new Dialog(builder.context);//弹出框对象
        // Must precede setContentView, since Android rejects window features requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        LayoutInflater inflater = LayoutInflater.from(builder.context);
        View view = inflater.inflate(R.layout.add_vehicle_dialog, null);
        dialog.setContentView(view);
        startup(view);
        // Runs after startup because it uses the buttons that startup looks up.
        setOnClickListener();
        // 复制Window的LayoutParams
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        // Copying keeps the window's other attributes while only width, height and gravity are
        // overridden.
        attributes.copyFrom(dialog.getWindow().getAttributes());
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(attributes);
        dialog.setCancelable(builder.isCancelable);
        dialog.setCanceledOnTouchOutside(builder.isCancelableTouchOutside);
        dialog.show();

    }


    /**
     * 启动组件
     */
    public void startup(View view) {
        close_btn = (Button) view.findViewById(R.id.close_btn);
        submit_btn = (Button) view.findViewById(R.id.submit_btn);

        username_required_edittxt = (RequiredRelativeLayout) view.findViewById(R.id.username_required_edittxt);
        password_required_edittxt = (RequiredRelativeLayout) view.findViewById(R.id.password_required_edittxt);
    }


    /**
     * description:设置监听器
     *
     * @return void
     */
    public void setOnClickListener() {
        submit_btn.setOnClickListener(this);
        close_btn.setOnClickListener(this);

    }

    /**
     * 确认对话框
     */
    public void WarmDialog(String title, String msg) {
        // Errors from closing the previous warning are ignored so the new one is still created.
        if (simple_stype_diaog != null) {
            try {
                simple_stype_diaog.dismiss();
            } catch (Exception e) {

            }
            simple_stype_diaog = null;
        }
        simple_stype_diaog = new SimpleStyleDialog(mContext)

                .setTitle(title)
                .setMessage(msg)
                .setRightButton(mContext.getResources().getString(
                        R.string.text_yes),
                        new SimpleStyleDialog.OnSimpleClickListener() {

                            @Override
                            public void onClick(SimpleStyleDialog dialog) {
                                simple_stype_diaog.dismiss();
                            }
                        });
        try {
            simple_stype_diaog.show();
        } catch (Exception e) {

        }
        /**
         * 5秒自动关闭
         */
        final SimpleStyleDialog shown = simple_stype_diaog;
        // The runnable closes the instance captured in shown, not the field, so a later warning
        // that replaces the field is not closed by this earlier timer; the delay is 5000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    shown.dismiss();
                } catch (Exception e) {

                }
                handler.removeCallbacks(this);
            }
        }, 1000 * 5);
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // shutdownNow asks running tasks to stop and drops queued ones; the field is cleared so a
        // second call skips this step.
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
            case R.id.submit_btn:
                // Text is read as typed: TextUtils.isEmpty is false for a string of only spaces,
                // so "  " passes the checks below.
                String username = username_required_edittxt.getRequired_edittext().getText().toString();
                String password = password_required_edittxt.getRequired_edittext().getText().toString();
                // The user name is checked first, so with both fields empty only the user name
                // warning appears.
                if (TextUtils.isEmpty(username)) {
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "User name cannot be empty !");
                } else if (TextUtils.isEmpty(password)) {
                    WarmDialog(mContext.getResources().getString(R.string.attention_title), "Password cannot be empty !");
                } else {

                    if (add_vehicle_dialog_onItemclick != null) {

                        add_vehicle_dialog_onItemclick.OnAdd_Vehicle_OnSubmit(username, password);
                    }
                    // The callback runs while the dialog is still showing; dismissal follows it.
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

}
