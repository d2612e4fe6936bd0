/*
 * Builds a centred, lightly dimmed spinner dialog with an optional message line. Load creates the
 * dialog, sets the layout and message, and applies cancel behaviour and window attributes. The
 * spinner's frame animation is started whenever the window's focus changes. setMessage relies on
 * the layout that Load installs.
 */
package com.pnikosis.materialishprogress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
    }

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both focus gain and focus loss, so start() can be called more than once. The
        // spinner's background must be an AnimationDrawable or the cast throws.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }

    public void setMessage(CharSequence strMessage) {
        // A null or empty message leaves the current text and visibility untouched; it does not
        // hide the line.
        if (null != strMessage && strMessage.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(strMessage);
            txt.invalidate();
        }
    }

    public static CustomProgress Load(Context context, CharSequence strMessage,
                                      boolean bCancel, DialogInterface.OnCancelListener cancelListener)
    {
        CustomProgress dialog = new CustomProgress(context, R.style.Custom_Progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_custom);
        // With no message the line is GONE, so it takes no space and the dialog shrinks to the
        // spinner.
        if (strMessage == null || strMessage.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {

            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(strMessage);
        }
        dialog.setCancelable(bCancel);
        dialog.setOnCancelListener(cancelListener);
        // getAttributes returns the window's params object. The gravity set here is part of lp
        // below and is applied together with dimAmount by setAttributes.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // A dimAmount of 0.2 darkens what is behind the dialog by 20 percent (0 is no dim, 1 is
        // fully dark).
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
}
