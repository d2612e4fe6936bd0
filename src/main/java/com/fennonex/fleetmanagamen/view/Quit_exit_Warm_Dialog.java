/*
 * Shows a full-width, centred confirmation dialog with OK and Cancel buttons. Builder gathers the
 * context, callback and cancel flags; Builder.show() calls the constructor, which inflates the
 * layout, binds the buttons, sets window attributes and shows the dialog at once. Cancel only
 * closes it, while OK closes it and then calls quit_exits() on the callback. WarmDialog separately
 * shows a one-button message dialog that closes itself after five seconds.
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

import java.util.concurrent.ExecutorService;

public class Quit_exit_Warm_Dialog implements android.view.View.OnClickListener{

	private Button ok_btn,cancel_btn;
	private Context mContext;
	public Dialog dialog = null;
	
    private Quit_exit_Warm_Dialog_Interface quit_exit_warm_Dialog_interface;
	
	public Quit_exit_Warm_Dialog(Builder b, Quit_exit_Warm_Dialog_Interface quit_exit_warm_Dialog_interface) {
		
        this.quit_exit_warm_Dialog_interface = quit_exit_warm_Dialog_interface;
        
               	mContext = b.context;  
                dialog = new Dialog(b.context );
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View view = LayoutInflater.from(b.context).inflate(R.layout.quit_exit_warm_layout, null);

                dialog.setContentView(view);

                // startup must run before setOnClickListener, which uses the buttons it finds.
                startup(view);
                setOnClickListener();

                /**** 设置对象属性 ****/
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Copying the current attributes first keeps the window's other settings; only
                // width, height and gravity are replaced.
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
        /**
         * By default the back key closes the dialog and a touch outside does not; cancelable()
         * overrides both.
         */
        private boolean isCancelable = true;
        private boolean isCancelableTouchOutside = false;
        private Quit_exit_Warm_Dialog_Interface quit_warm_dialog_interface;
        public Builder(Context context, Quit_exit_Warm_Dialog_Interface quit_warm_dialog_interface) {
            this.context = context;
            this.quit_warm_dialog_interface = quit_warm_dialog_interface;
        }

        public Quit_exit_Warm_Dialog show() {
            return new Quit_exit_Warm_Dialog(this, quit_warm_dialog_interface);
        }

        public Builder cancelable(boolean isCancelable, boolean isCancelableTouchOutside) {
            this.isCancelable = isCancelable;
            this.isCancelableTouchOutside = isCancelableTouchOutside;
            return this;
        }
	}
	
	public void startup(View view)
	{
		ok_btn = (Button) view.findViewById(R.id.ok_btn);
		cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
	}
	
	public void setOnClickListener()
	{
		ok_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
	}
	/**
	 * Built during construction with no Looper argument, so it posts to the looper of the thread
	 * that creates this object.
	 */
	private Handler handler = new Handler();
	private SimpleStyleDialog simple_stype_diaog;
	
	public void WarmDialog(String title, String message) {
		// An earlier message dialog is closed and dropped before the new one replaces it;
		// exceptions from dismiss or show are swallowed.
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
				.setRightButton(mContext.getResources().getString(R.string.text_yes), new SimpleStyleDialog.OnSimpleClickListener()
						{

							@Override
							public void onClick(SimpleStyleDialog dialog)
							{
								
								simple_stype_diaog.dismiss();

							}

				});
	
	try {
		simple_stype_diaog.show();
	} catch (Exception e) {
	}
	// The timer captures this particular dialog, so 5000 ms later it closes the one shown here
	// even if a later call has replaced the field.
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
		int id = v.getId();
		if (id == R.id.cancel_btn) {
			dismiss();
		} else if (id == R.id.ok_btn) {
			// The dialog is closed before the callback runs.
			dismiss();
			if(quit_exit_warm_Dialog_interface!=null){
				
				quit_exit_warm_Dialog_interface.quit_exits();
			}
		}
	}

	public interface Quit_exit_Warm_Dialog_Interface {
        void quit_exits();
    }
	
}
