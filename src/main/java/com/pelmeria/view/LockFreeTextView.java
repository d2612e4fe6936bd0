/*
 * Text view that applies a typeface loaded through Font_Utils from an asset font and reads two
 * custom attributes, fontsize and fontbold, from the lockfontstyle styleable. The constructors
 * chain toward the three-argument one, and each path stores the context before init uses it to
 * read those attributes.
 */
package com.pelmeria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.lzt.replacefonts.view.global.Font_Utils;
import com.pelmeria.locktableview.R;

public class LockFreeTextView extends AppCompatTextView {

    private Context mContext;
    /**
     * Static, so every instance shares one Typeface reference, which each init reassigns to what
     * Font_Utils returns for the same asset path.
     */
    protected static Typeface typeface;

    public LockFreeTextView(Context context) {
        this(context, null);

    }

    public LockFreeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
        this.mContext = context;
        init(attrs);
    }

    public LockFreeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        typeface =Font_Utils.getTypeface("fonts/rajdhani_reg.ttf");
        setTypeface(typeface);
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,R.styleable.lockfontstyle);
        int fontsize = typedArray.getInt(R.styleable.lockfontstyle_fontsize, 0);
        boolean fontbold = typedArray.getBoolean(R.styleable.lockfontstyle_fontbold, false);
        typedArray.recycle();
        // A fontsize of 0, the default when the attribute is absent, keeps the size from the
        // style; any other value is applied in dp, so 16 gives 16dp.
        if(fontsize != 0){
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
        }
        // Bold is faked on the paint rather than by switching to a bold typeface, so the loaded
        // font stays in use.
        if(fontbold)
            getPaint().setFakeBoldText(fontbold);
    }

}
