/*
 * Text view that always uses the rajdhani_reg font loaded through Font_Utils and reads two custom
 * attributes from the qrcodefontstyle styleable. fontsize sets the text size in dp, and fontbold
 * turns on fake bold on the view's paint.
 */
package io.github.mitalor.qrcodelib.zxing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.lzt.replacefonts.view.global.Font_Utils;

import io.github.mitalor.qrcodelib.R;

public class QrcodeFreeTextView extends AppCompatTextView {

    /**
     * Static, so all instances share one Typeface reference, and it is reassigned each time init
     * runs.
     */
    protected static Typeface typeface;
    private Context mContext;

    public QrcodeFreeTextView(Context context) {
        this(context, null);
    }

    public QrcodeFreeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
        mContext = context;
        init(attrs);
    }

    public QrcodeFreeTextView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs);
    }
    public void init(AttributeSet attrs) {
        typeface = Font_Utils.getTypeface("fonts/rajdhani_reg.ttf");
        setTypeface(typeface);
        // The TypedArray is recycled right after both values are read.
        TypedArray t = mContext.obtainStyledAttributes(attrs, R.styleable.qrcodefontstyle);
        int fontsize = t.getInt(R.styleable.qrcodefontstyle_fontsize,0);
        boolean fontbold = t.getBoolean(R.styleable.qrcodefontstyle_fontbold,false);
        t.recycle();
        // 0 is the default, which means no fontsize attribute; the text size from the layout or
        // style is then kept.
        if (fontsize!=0){
            setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
        }
        if (fontbold){
            getPaint().setFakeBoldText(fontbold);
        }
    }
}
