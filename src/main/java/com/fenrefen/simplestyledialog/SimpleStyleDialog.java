package com.fenrefen.simplestyledialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Dialog with a title (hidden while none is set), a message and an optional right button, whose
 * tap goes to its listener alone; the button bar is hidden until a right button is set. The dialog
 * always closes on a touch outside or on back, and dismiss() ignores failures (a window already
 * gone, for example).
 */
public class SimpleStyleDialog extends Dialog {

    public interface OnSimpleClickListener {
        void onClick(SimpleStyleDialog dialog);
    }

    private String mTitleText;
    private String mMessageText;
    private String mRightButtonText;
    private OnSimpleClickListener mRightListener;
    private TextView mTitleTextView;
    private TextView mMessageTextView;
    private View mButtonBar;
    private Button mRightButton;

    public SimpleStyleDialog(Context context) {
        super(context, R.style.simple_dialog_style);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        mTitleTextView = findViewById(R.id.dialog_textView_title);
        mMessageTextView = findViewById(R.id.dialog_textView_message);
        mButtonBar = findViewById(R.id.dialog_linearLayout_buttons);
        mRightButton = findViewById(R.id.dialog_button_rightButtonControl);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRightListener.onClick(SimpleStyleDialog.this);
            }
        });
        applyTexts();
    }

    public SimpleStyleDialog setTitle(String title) {
        mTitleText = title;
        applyTexts();
        return this;
    }

    public SimpleStyleDialog setMessage(String message) {
        mMessageText = message;
        applyTexts();
        return this;
    }

    public SimpleStyleDialog setRightButton(String text, OnSimpleClickListener listener) {
        mRightButtonText = text;
        mRightListener = listener;
        applyTexts();
        return this;
    }

    private void applyTexts() {
        if (mTitleTextView == null) {
            return;
        }
        mTitleTextView.setText(mTitleText);
        mTitleTextView.setVisibility(mTitleText == null ? View.GONE : View.VISIBLE);
        mMessageTextView.setText(mMessageText);
        mButtonBar.setVisibility(mRightButtonText == null ? View.GONE : View.VISIBLE);
        mRightButton.setText(mRightButtonText);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }
}
