/*
 * Text view that applies a bundled font and the optional size and bold attributes declared in the
 * progressfontstyle styleable. Every constructor path reaches init, which sets the typeface and
 * then reads those attributes.
 */
package com.pnikosis.materialishprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.lzt.replacefonts.view.global.Font_Utils;

public class ProgressFreeTextView extends AppCompatTextView {

    /**
     * Static, so it is shared by every instance. Each init reassigns it from the same font asset
     * path.
     */
    protected static Typeface typeface;
    private Context mContext;

    public ProgressFreeTextView(Context context) {
        this(context, null);
    }

    public ProgressFreeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
        mContext = context;
        init(attrs);
    }

    public ProgressFreeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        typeface = Font_Utils.getTypeface("fonts/rajdhani_reg.ttf");
        setTypeface(typeface);

        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.progressfontstyle);
        // A fontsize of 0, which is also the default when the attribute is absent, keeps the
        // theme's text size. Any other value is applied in sp, so 14 means 14sp.
        int fontsize = array.getInt(R.styleable.progressfontstyle_fontsize, 0);
        boolean isBoldfont = array.getBoolean(R.styleable.progressfontstyle_fontbold, false);
        array.recycle();
        if (fontsize != 0)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
        // Bold is drawn with fake bold on the paint rather than a bold typeface, so it works with
        // the single regular font file.
        if (isBoldfont)
            getPaint().setFakeBoldText(isBoldfont);

    }
}
