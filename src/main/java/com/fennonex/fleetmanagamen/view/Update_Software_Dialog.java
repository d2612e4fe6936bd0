/*
 * Shows a confirmation dialog with OK and Cancel buttons and reports the choice through
 * Update_Vehicle_Warm_Dialog_Interface. Builder gathers the context, listener and cancel flags,
 * and its show() constructs the dialog, which inflates the layout, wires the two buttons and
 * appears at once. Each button closes the dialog first and then calls the matching listener
 * method. Closing by back or an outside touch, when the Builder allows it, calls neither method.
 * WarmDialog shows a separate titled warning with a Yes button that also closes itself after five
 * seconds.
 */
package com.fennonex.fleetmanagamen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.fennonex.fleetmanagamen.R;

import java.util.concurrent.ExecutorService;

public class Update_Software_Dialog implements View.OnClickListener {
	
	//UI
	private Button ok_btn;
	private Button cancel_btn;
	private Update_Vehicle_Warm_Dialog_Interface update_warm_Dialog_interface = null;
	private ExecutorService exec = null;
	/**
	 * Created with no Looper argument, so the delayed close runs on the thread that built the
	 * dialog.
	 */
	private Handler handler = new Handler();
	private SimpleStyleDialog simple_stype_diaog = null;
	private Context mContext = null;

	public static class Builder {
		private Context context;
		private Update_Vehicle_Warm_Dialog_Interface update_warm_dialog_interface = null;
		/**
		 * By default back closes the dialog but a touch outside does not.
		 */
		private boolean isCancelable = true;
		private boolean isCancelableTouchOutside = false;
		
		public Builder(Context context,Update_Vehicle_Warm_Dialog_Interface update_warm_dialog_interface) {
			this.context = context;
			this.update_warm_dialog_interface = update_warm_dialog_interface;
		}
		/** Set Cancelable */
		public Update_Software_Dialog.Builder cancelable(boolean isCancelable,
				boolean isCancelableTouchOutside) {
			this.isCancelable = isCancelable;
			this.isCancelableTouchOutside = isCancelableTouchOutside;
			return this;
		}
		/**
		 * create the custom dialog
		 */
		public Update_Software_Dialog show() {
			return new Update_Software_Dialog(this,update_warm_dialog_interface);
		}
	}

	public Dialog dialog = null;


	/**
	 * startup() must precede setOnClickListener(), which uses the buttons it finds; the dialog is
	 * visible when the constructor returns.
	 */
	public Update_Software_Dialog(Update_Software_Dialog.Builder builer,Update_Vehicle_Warm_Dialog_Interface update_warm_dialog_interface) {
		this.update_warm_Dialog_interface = update_warm_dialog_interface;
		mContext = builer.context;
		dialog = new Dialog(builer.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(builer.context);
		View layout = inflater.inflate(
				R.layout.update_software_warm_layout, null);
		dialog.setContentView(layout);
		startup(layout);
		setOnClickListener();

		Window window = dialog.getWindow();
		WindowManager.LayoutParams windowparams = new WindowManager.LayoutParams();
		// Keeps the existing window attributes and overrides only width, height and gravity.
		windowparams.copyFrom(window.getAttributes());
		windowparams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowparams.gravity = Gravity.CENTER;
		window.setAttributes(windowparams);
		dialog.setCancelable(builer.isCancelable);
		dialog.setCanceledOnTouchOutside(builer.isCancelableTouchOutside);
		dialog.show();
	}

	/**
	 * Init
	 * @param layout
	 */
	public void startup(View layout) {
		ok_btn = (Button) layout.findViewById(R.id.ok_btn);
		cancel_btn = (Button) layout.findViewById(R.id.cancel_btn);

	}

	/**
	 * Set button monitors
	 */
	public void setOnClickListener() {
		ok_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);

	}

	/**
	 * 
	 * @function : Warning dialog that closes itself after five seconds
	 * @param st_title
	 * @param message
	 */
	public void WarmDialog(String st_title,String message) {
		// Any earlier warning is closed before a new one replaces it, so at most one is on screen;
		// errors from an already closed window are ignored.
		if (simple_stype_diaog != null) {
			try {
				simple_stype_diaog.dismiss();
			} catch (Exception e) {
			}
			simple_stype_diaog = null;
		}
		simple_stype_diaog = new SimpleStyleDialog(
				mContext)
				.setTitle(
						st_title)
				.setMessage(message)
				.setRightButton(
						mContext
								.getResources().getString(R.string.text_yes),
						new SimpleStyleDialog.OnSimpleClickListener() {
							@Override
							public void onClick(SimpleStyleDialog dialog) {
								// Closes whatever warning the field holds when the button is
								// pressed.
								simple_stype_diaog.dismiss();
							}
						});
		try {
			simple_stype_diaog.show();
		} catch (Exception e) {
		}

		// After 5 seconds the runnable closes the warning shown by this call, not a newer one in
		// the field. The Yes button can close it earlier.
		final SimpleStyleDialog shown = simple_stype_diaog;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					shown.dismiss();
				} catch (Exception e) {
				}
				// Clears this runnable from the queue after it has run.
				handler.removeCallbacks(this);
			}
		}, 5000);
	}
	
	
	/**
	 * Shuts down the executor if one was set, then closes the window.
	 */
	public void dismiss() {
		if(exec != null) {
			exec.shutdownNow();
			exec = null;
		}
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			// Cancel maps to Update_Software_No and OK maps to Update_Software_Yes; the window is
			// already closed when the listener runs.
			this.dismiss();
			if(update_warm_Dialog_interface != null)
				update_warm_Dialog_interface.Update_Software_No();
			break;
		case R.id.ok_btn:
			this.dismiss();
			if(update_warm_Dialog_interface != null)
				update_warm_Dialog_interface.Update_Software_Yes();
			break;
		default:
			break;
		}

	}

	/**
	 * Implemented by the caller; exactly one method is called per button press, and neither is
	 * called when the dialog is cancelled.
	 */
	public interface Update_Vehicle_Warm_Dialog_Interface {
		public void Update_Software_Yes();
		public void Update_Software_No();
	}

}
