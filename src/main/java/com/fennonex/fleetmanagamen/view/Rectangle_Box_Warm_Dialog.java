/*
 * Shows a full-width, centred notice dialog with a title, a message and one OK button. Builder
 * holds the context, texts, optional callback and cancel flags; its show() calls the constructor,
 * which copies the texts, inflates the layout, fills and wires the views, applies window
 * attributes and shows the dialog immediately. OK closes the dialog and then calls
 * Rectangle_Box_OnClick() if a callback was given. WarmDialog separately shows a one-button
 * message that closes itself after five seconds.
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
import android.widget.TextView;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.fennonex.fleetmanagamen.R;

import java.util.concurrent.ExecutorService;

public class Rectangle_Box_Warm_Dialog implements android.view.View.OnClickListener{

    private Context mContext;
    public Dialog dialog = null;
    /** 视图 **/
    private Button ok_btn;
    private TextView title_info_text,message_txt;

    private Rectangle_Box_OnclickInterface box_onclickinterface;
    private String title, message;

    public Rectangle_Box_Warm_Dialog(Builder b, Rectangle_Box_OnclickInterface box_onclickinterface) {

        mContext = b.context;

        // Title and message must be copied before startup(), which writes them into the text
        // views.
        title = b.title;
        message = b.message;
        this.box_onclickinterface = box_onclickinterface;

        dialog = new Dialog(b.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(b.context).inflate(R.layout.rectangle_box_warm_dalog_layout, null);

        dialog.setContentView(view);

        startup(view);
        setOnClickListener();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so only width, height and gravity change.
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        dialog.setCancelable(b.isCancelable);
        dialog.setCanceledOnTouchOutside(b.isCancelableTouchOutside);
        dialog.show();

    }

    public static class Builder {

        private Context context;
        private String title, message;
        /**
         * By default the back key closes the dialog and a touch outside does not; cancelable()
         * overrides both.
         */
        private boolean isCancelable = true;
        private boolean isCancelableTouchOutside = false;

        private Rectangle_Box_OnclickInterface box_onclickinterface;

        public Builder(Context context, String title, String message,  Rectangle_Box_OnclickInterface box_onclickinterface) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.box_onclickinterface = box_onclickinterface;
        }

        /**
         * Leaves the callback null, so OK only closes the dialog.
         */
        public Builder(Context context, String title, String message) {
            this.context = context;
            this.title = title;
            this.message = message;
        }

        public Rectangle_Box_Warm_Dialog show() {
            return new Rectangle_Box_Warm_Dialog(this, box_onclickinterface);
        }

        public Builder cancelable(boolean isCancelable, boolean isCancelableTouchOutside) {
            this.isCancelable = isCancelable;
            this.isCancelableTouchOutside = isCancelableTouchOutside;
            return this;
        }

    }

    public void startup(View view) {

        ok_btn = (Button) view.findViewById(R.id.ok_btn);
        title_info_text = (TextView) view.findViewById(R.id.title_info_text);
        message_txt = (TextView) view.findViewById(R.id.message_txt);

        title_info_text.setText(title);
        message_txt.setText(message);
    }

    public void setOnClickListener()
    {
        ok_btn.setOnClickListener(this);
    }
    /**
     * Created during construction with no Looper argument, so delayed tasks run on the
     * constructing thread's looper.
     */
    private Handler handler = new Handler();
    private SimpleStyleDialog simple_stype_diaog;

    public void WarmDialog(String title, String message) {
        // Any earlier message dialog is closed and dropped first; exceptions from dismiss or show
        // are swallowed.
        if (simple_stype_diaog != null) {
            try {
                simple_stype_diaog.dismiss();
            } catch (Exception e) {
            }
            simple_stype_diaog = null;
        }
        simple_stype_diaog = new SimpleStyleDialog(mContext)
                .setTitle(title)
                .setMessage(message)
                .setRightButton(mContext.getResources().getString(R.string.text_yes),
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
        // Each call posts its own timer, which closes the dialog captured here after 5000 ms even
        // if the field has since been replaced.
        final SimpleStyleDialog shown = simple_stype_diaog;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    shown.dismiss();
                } catch (Exception e) {
                }
                handler.removeCallbacks(this);
            }
        }, 5000);
    }
    private ExecutorService exec;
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
        // Only the OK button is wired to this listener; the dialog closes before the callback
        // runs.
        if (v.getId() == R.id.ok_btn) {
            dismiss();

            if (box_onclickinterface != null) {

                box_onclickinterface.Rectangle_Box_OnClick();

            }
        }

    }

    public interface Rectangle_Box_OnclickInterface {
        void Rectangle_Box_OnClick();
    }
}
