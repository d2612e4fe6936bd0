/*
 * Shows a blocking, indeterminate progress dialog whose content is a frame animation. Back press
 * and outside touches do not cancel it, but tapping the animation image dismisses it. show() and
 * dismiss() start and stop the animation that onCreate pulls from the image background.
 */
package com.pnikosis.materialishprogress;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class BeedingProgressDialog extends ProgressDialog {

    private Context mcontext = null;
    private AnimationDrawable animation;

    /**
     * Factory for the usual configuration: indeterminate and not cancelable by back press or
     * outside touch.
     */
    public static ProgressDialog ctor(Context context) {
        BeedingProgressDialog dialog = new BeedingProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public BeedingProgressDialog(Context context) {
        super(context);
        mcontext = context;
    }

    public BeedingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beeding_custom_progress_dialog);
        ImageView animationImageView = findViewById(R.id.animation);
        // The animation list is set as the background so that getBackground returns it as an
        // AnimationDrawable.
        animationImageView.setBackgroundResource(R.drawable.beeding_progress_dialog_animation);
        animation = (AnimationDrawable) animationImageView.getBackground();
        animationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // super.show() must run first. On the first show it triggers onCreate, which is what
        // assigns animation.
        super.show();
        animation.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // animation stays null when the dialog was never shown, since onCreate has not run.
        if (animation != null)
            animation.stop();
    }
}
