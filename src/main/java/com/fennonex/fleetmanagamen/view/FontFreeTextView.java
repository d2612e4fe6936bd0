/*
 * A text view that on construction applies the typeface Font_Utils returns for
 * "fonts/rajdhani_reg.ttf", then reads two optional attributes from the fontstyle styleable: an
 * integer size, applied in dip units, and a bold flag, applied as fake bold on the paint.
 */
package com.fennonex.fleetmanagamen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.lzt.replacefonts.view.global.Font_Utils;
import com.fennonex.fleetmanagamen.R;

public class FontFreeTextView extends AppCompatTextView {

    /**
     * Static, so one field is shared by every instance; each init call reassigns it.
     */
    protected static Typeface typeface;
    private Context mContext;

    public FontFreeTextView(Context context) {
        this(context, null);
    }

    public FontFreeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
        this.mContext = context;
        init(attrs);
    }

    public FontFreeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before init because init reads the layout attributes through mContext.
        this.mContext = context;
        init(attrs);
    }


    public void init(AttributeSet attrs) {
        typeface = Font_Utils.getTypeface("fonts/rajdhani_reg.ttf");

        setTypeface(typeface);
        // 获取layout中定义的attr，参数attrs即为传递过来的属性集
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.fontstyle);
        // 获取xml中的字体大小
        int font_size = mTypedArray.getInt(R.styleable.fontstyle_fontsize, 0);
        boolean font_bold = mTypedArray.getBoolean(R.styleable.fontstyle_fontbold, false);
        mTypedArray.recycle();
        // Zero, the default when fontsize is absent, keeps the inherited text size; fontsize 14
        // gives 14 dip.
        if (font_size != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
        }
        if (font_bold) {
            getPaint().setFakeBoldText(font_bold);
        }
    }
}
