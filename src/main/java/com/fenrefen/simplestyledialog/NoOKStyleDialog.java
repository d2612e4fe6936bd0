/*
 * A modal dialog that shows a title, two message lines, a left and right text pair and a close
 * button, sliding in when started and out when dismissed. Public setters store their values in
 * fields and push them to the views only once onCreate has found those views; onCreate then
 * replays every stored value, so setters work before or after show. dismiss only starts the out
 * animation, and that animation's end callback performs the real Dialog dismiss. Clicks on the
 * right-hand text go to the OnSimpleClickListener given through setTextViewClick.
 */
package com.fenrefen.simplestyledialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;

import com.fennonex.fleetmanagamen.view.FontFreeTextView;

public class NoOKStyleDialog extends Dialog
{		
	/**
	 * These constants only feed mDialogType; the public constructor always picks the single-button
	 * value.
	 */
	public static final int DIALOG_TYPE_SINGLE_BUTTON = 1;
	public static final int DIALOG_TYPE_DOUBLE_BUTTON = 2;
	public static final int DIALOG_TYPE_TRIPLE_BUTTON = 3;	
	private View mDialogView;
	private String mDialogTitleText; 
	/**
	 * The message strings default to empty, so when setMessage was never called, onCreate's replay
	 * hides all four message views.
	 */
	private String mDialogmessage_one_Str = "";
	private String mDialogmessage_tow_Str = "";
	private String dialog_textView_three_left_Str = "";
	private String dialog_textView_three_right_Str = "";
	private int mOpenOrClose = 0;
	private FontFreeTextView mDialogTitleTextView;
	private FontFreeTextView dialog_textView_one_message;
	private FontFreeTextView dialog_textView_tow_message;
	private FontFreeTextView dialog_textView_three_left_message;
	private FontFreeTextView dialog_textView_three_right_message;
	private String mMiddleButtonText;
	private String mLeftButtonText;
	private String mButtonText;
	private int mDialogType;
	private int mButtonCount;
	private AnimationSet mInAnim;
	private AnimationSet mOutAnim;
	private Button close_btn;	
	/**
	 * Null until setTextViewClick is called; the click handler checks for null before calling it.
	 */
	private OnSimpleClickListener textviewListener;
	
	/**
	 * OnClickHere receives the dialog and an index; the right-hand text view reports the index 1.
	 */
	public interface OnSimpleClickListener {
		void onClick(NoOKStyleDialog dialog);

		void OnClickHere(NoOKStyleDialog dialog, int i);
	}

	public NoOKStyleDialog(Context context)
	{
		this(context, NoOKStyleDialog.DIALOG_TYPE_SINGLE_BUTTON);		
	}
	
	/**
	 * Back key and outside touches cancel the dialog, and Dialog cancel ends in dismiss(), so
	 * those exits also play the out animation.
	 */
	private NoOKStyleDialog(Context context, int buttonCount)
	{
		super(context, R.style.simple_dialog_style);		
		mButtonCount = buttonCount;
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
				
		setDialogType(buttonCount);
		
		// The casts need the root of each anim resource to be a set; any other root type throws
		// ClassCastException here.
		mInAnim = (AnimationSet)AnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
		mOutAnim = (AnimationSet)AnimationLoader.loadAnimation(getContext(), R.anim.modal_out);		
		mOutAnim.setAnimationListener(new Animation.AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {}				
			@Override
			public void onAnimationRepeat(Animation animation) {}			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The content is hidden first so it does not show again in its unanimated state
				// between the end of the animation and the posted dismiss.
				mDialogView.setVisibility(View.GONE);
				// the real dismiss runs after the out animation has finished
				mDialogView.post(new Runnable() {
					@Override
					public void run() {
						// This calls the Dialog dismiss directly; calling this.dismiss() here
						// would start the out animation again and never close.
						NoOKStyleDialog.super.dismiss();						
					}
				});
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
				
		// The layout must hold every id looked up below. mDialogView is the window's content
		// frame, the view the in and out animations run on.
		setContentView(R.layout.nookdialog_layout);		
		mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);		
		mDialogTitleTextView = (FontFreeTextView)findViewById(R.id.dialog_textView_title);
		dialog_textView_one_message = (FontFreeTextView)findViewById(R.id.dialog_textView_one_message);
		dialog_textView_tow_message = (FontFreeTextView)findViewById(R.id.dialog_textView_tow_message);
		dialog_textView_three_left_message = (FontFreeTextView)findViewById(R.id.dialog_textView_three_left_message);
		dialog_textView_three_right_message = (FontFreeTextView)findViewById(R.id.dialog_textView_three_right_message);
		close_btn = (Button)findViewById(R.id.close_btn);	
		dialog_textView_three_right_message.setOnClickListener(new android.view.View.OnClickListener() {					
					@Override
					public void onClick(View v) {	
					}
			}		
		);
	  // A click on the right-hand text reports index 1 to the listener; with no listener set, the
	  // click does nothing.
	  dialog_textView_three_right_message.setOnClickListener(new android.view.View.OnClickListener() {					
					@Override
					public void onClick(View v) {						
						 if(textviewListener!=null){
							       textviewListener.OnClickHere(NoOKStyleDialog.this, 1);
						       }
					}
			}		
		);
	  // This goes through the overridden dismiss, so the close button also animates out.
	  close_btn.setOnClickListener(new android.view.View.OnClickListener() {					
			@Override
			public void onClick(View v) {		
				 dismiss();
			}
	}		
);
		
		// Setters called before show only stored their values, because the views were still null.
		// Here those values reach the views. For example, setTitle("Hi") before show leaves the
		// title view untouched, and this replay sets its text.
		setDialogType(mButtonCount);		
		setTitle(getTitle());
		setMessage(mDialogmessage_one_Str,mDialogmessage_tow_Str,dialog_textView_three_left_Str,dialog_textView_three_right_Str,mOpenOrClose);
		setMiddleButtonText(getMiddleButtonText());
		setLeftButtonText(getLeftButtonText());		
		// isInit true keeps resetView from running during creation.
		changeDialogType(getDialogType(), true);			
	}
	/**
	 * close_btn is only assigned in onCreate, so the dialog has to be created before this is
	 * called.
	 */
	public void setVisableclose_btn(boolean isVisable){
		if(isVisable){
			close_btn.setVisibility(View.VISIBLE);
		}else{
			close_btn.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onStart()
	{
		// Plays the in animation each time the dialog starts. The content is shown again first,
		// since the out animation of an earlier dismiss left it hidden.
		mDialogView.setVisibility(View.VISIBLE);
		mDialogView.startAnimation(mInAnim);
	}
	
	/**
	 * Does not close at once: it plays mOutAnim, and that animation's end listener does the real
	 * dismiss. mDialogView is only set in onCreate, so a dialog never shown has nothing to
	 * close.
	 */
	@Override
	public void dismiss()
	{
		// A dialog that was never shown has no view to animate.
		if (mDialogView == null)
			return;
		mDialogView.startAnimation(mOutAnim);
	}
	
	/**
	 * Stores the listener used by the right-hand text's click handler and returns this dialog for
	 * chaining.
	 */
	public NoOKStyleDialog setTextViewClick(String str,OnSimpleClickListener listener){
		textviewListener=listener;
		return this;
	}
	/**
	 * 
	 * @param dialogType one of the dialog type constants
	 * @return this dialog
	 * @see NoOKStyleDialog#DIALOG_TYPE_SINGLE_BUTTON
	 * @see NoOKStyleDialog#DIALOG_TYPE_DOUBLE_BUTTON
	 * @see NoOKStyleDialog#DIALOG_TYPE_TRIPLE_BUTTON
	 */
	public NoOKStyleDialog changeDialogType(final int dialogType)
	{
		// Unlike the onCreate path, this passes isInit false, so resetView runs once the view
		// exists.
		changeDialogType(dialogType, false);
		return this;
	}
	
	/**
	 * 
	 * @param dialogType one of the dialog type constants
	 * @param isInit true when called from onCreate, skips resetting the view
	 */
	private void changeDialogType(final int dialogType, final boolean isInit)
	{
		setDialogType(dialogType);		
		if( mDialogView != null && false == isInit)
		{
			resetView();
		}
	}

	private void setDialogType(final int dialogType)
	{
		mDialogType = dialogType;
	}	
	
	private int getDialogType()
	{
		return mDialogType;
	}
	
	/**
	 * A null title is stored and leaves the view unchanged. An empty title hides the title view.
	 * Any other title shows the view with that text. Before onCreate the value is only stored.
	 */
	public NoOKStyleDialog setTitle(String title)
	{
		mDialogTitleText = title;
		if( mDialogTitleTextView != null && mDialogTitleText != null)
		{
			if( mDialogTitleText.equals(""))
				mDialogTitleTextView.setVisibility(View.GONE);
			else
			{
				mDialogTitleTextView.setVisibility(View.VISIBLE);
			mDialogTitleTextView.setText(mDialogTitleText);
			}
		}		
			return this;
	}
	
	private String getTitle()
	{
		// Null becomes "", so when no title was set, the replay in onCreate hides the title view.
		return (mDialogTitleText != null) ? mDialogTitleText : "";
	}
	/**
	 * Each of the four strings decides its own view: a null or empty string clears and hides the
	 * view, and any other string shows it. For example, ("A", null, "", "B", 0) shows the first
	 * line and the right text and hides the other two. The views are only touched once all four
	 * exist, which means after onCreate.
	 */
	public NoOKStyleDialog setMessage(final String messageText_one,final String messageText_two,final String leftText, final String rightText,int OpenOrClose){
		this.mOpenOrClose=OpenOrClose;		
		mDialogmessage_one_Str = messageText_one;
		mDialogmessage_tow_Str=messageText_two;
		dialog_textView_three_left_Str=leftText;
		dialog_textView_three_right_Str=rightText;
		// All four views are found together in onCreate, so checking every one of them means the
		// layout has been set up.
		if( dialog_textView_one_message != null && dialog_textView_tow_message != null && dialog_textView_three_left_message != null && dialog_textView_three_right_message != null)
		{
			if( TextUtils.isEmpty(mDialogmessage_one_Str))
			{
				dialog_textView_one_message.setText("");
				dialog_textView_one_message.setVisibility(View.GONE);
			}
			else
			{		
				dialog_textView_one_message.setText(mDialogmessage_one_Str);
				dialog_textView_one_message.setVisibility(View.VISIBLE);
			}
			
			if( TextUtils.isEmpty(mDialogmessage_tow_Str))
			{
				dialog_textView_tow_message.setText("");
				dialog_textView_tow_message.setVisibility(View.GONE);
			}
			else
			{
				dialog_textView_tow_message.setText(mDialogmessage_tow_Str);
				dialog_textView_tow_message.setVisibility(View.VISIBLE);
			}
			
			if( TextUtils.isEmpty(dialog_textView_three_left_Str))
			{
				dialog_textView_three_left_message.setText("");
				dialog_textView_three_left_message.setVisibility(View.GONE);
			}
			else
			{
				dialog_textView_three_left_message.setText(dialog_textView_three_left_Str);
				dialog_textView_three_left_message.setVisibility(View.VISIBLE);
			}
			
			if( TextUtils.isEmpty(dialog_textView_three_right_Str))
			{
				dialog_textView_three_right_message.setText("");
				dialog_textView_three_right_message.setVisibility(View.GONE);
			}
			else
			{
				dialog_textView_three_right_message.setText(dialog_textView_three_right_Str);
				dialog_textView_three_right_message.setVisibility(View.VISIBLE);
			}
		}			
		return this;
	}
	
	
	private void setMiddleButtonText(String text)
	{
		mMiddleButtonText = text;
	}
	
	private String getMiddleButtonText()
	{
		// Mapping null to "" means the replay in onCreate never stores null.
		return (mMiddleButtonText != null) ? mMiddleButtonText : "";
	}
	
	private void setLeftButtonText(String text)
	{
		mLeftButtonText = text;
	}
	
	private String getLeftButtonText()
	{
		return (mLeftButtonText != null) ? mLeftButtonText : "";
	}
	
	private void resetView()
	{
	}

	
}
