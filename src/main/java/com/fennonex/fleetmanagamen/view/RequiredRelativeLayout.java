/*
 * A custom RelativeLayout that inflates one of five layouts, each holding an edit text and a
 * required-marker view, chosen from XML attributes. It then configures the edit text from the same
 * attributes (length limit, bold, size, height, gravity, password input, hint, text, lines) and
 * shows or hides the marker. Two length filters check the room left on each edit and report the
 * attribute note through the warnlengthinterface listener. Callers reach the configured edit text
 * through getRequired_edittext.
 */
package com.fennonex.fleetmanagamen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennonex.fleetmanagamen.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequiredRelativeLayout extends RelativeLayout {
    /**
     * Assigned in every branch of init, so it is the edit text of whichever layout was inflated.
     */
    private EditText required_edittext;
    private Context mcontext;
    /**
     * Read by the filters at each edit rather than when a filter is built, so a listener set after
     * construction still gets warnings; while null, overlong input is dropped silently.
     */
    private RequiredRelativeLayout.RequiredLengthInterface warnlengthinterface;


    public RequiredRelativeLayout(Context context) {
        super(context);
        mcontext=context;
        init(context, null);
    }

    public RequiredRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext=context;
        init(context, attrs);
    }

    public RequiredRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext=context;
        init(context, attrs);
    }

    /**
     * With no attributes the editable default layout is used and nothing more is configured, so
     * the marker keeps the visibility its layout gives it. With attributes, the style array is
     * read twice: first to choose the layout, then to configure the edit text.
     */
    public void init(Context context, AttributeSet attrs) {
        View view;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.requiredstyle);
            boolean enable = ta.getBoolean(R.styleable.requiredstyle_enable, true);
            boolean noFrame = ta.getBoolean(R.styleable.requiredstyle_noframe, false);
            boolean isRequiredBgColorWhite=ta.getBoolean(R.styleable.requiredstyle_requiredbgcolorwhite,false);
            ta.recycle();
            if (!enable) {
                //不可输入状态
                if(noFrame){
                    view = inflate(context, R.layout.disable_noframe_requirededittext, this);
                    required_edittext = (EditText) view.findViewById(R.id.required_edittxt);
                    required_edittext.setTextColor(getResources().getColor(R.color.black));
                }else{
                    if (isRequiredBgColorWhite){
                        view = inflate(context, R.layout.disable_white_requirededittext, this);
                    }else{
                        view = inflate(context, R.layout.disable_requirededittext, this);
                    }
                    required_edittext = (EditText) view.findViewById(R.id.required_edittxt);
                    required_edittext.setTextColor(getResources().getColor(R.color.black));
                }

                // Disables the whole layout; the edit text itself is disabled again below from the
                // same enable attribute.
                setEnabled(false);
            } else {
                //可输入状态
                if(noFrame){
                    view = inflate(context, R.layout.enable_login_white_requirededittext, this);
                }else{
                    view = inflate(context, R.layout.requirededittext, this);
                }
                required_edittext = (EditText) view.findViewById(R.id.required_edittxt);

            }
        } else {
            view = inflate(context, R.layout.requirededittext, this);
            required_edittext = (EditText) view.findViewById(R.id.required_edittxt);
        }

        // Looked up in whichever layout was inflated, but only shown or hidden when attrs is
        // non-null.
        TextView required_stars = (TextView) view.findViewById(R.id.required_stars);
        if (attrs!= null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.requiredstyle);
            int lines= ta.getInt(R.styleable.requiredstyle_lines, 1);
            int hight=ta.getInt(R.styleable.requiredstyle_hight, 0);
            String note=ta.getString(R.styleable.requiredstyle_note);
            int textalign=ta.getInt(R.styleable.requiredstyle_textalign, 0);
            int texttype=ta.getInt(R.styleable.requiredstyle_texttype, 0);
            boolean enable = ta.getBoolean(R.styleable.requiredstyle_enable, true);
            boolean isBold=ta.getBoolean(R.styleable.requiredstyle_textbold, false);
            int maxlength=ta.getInt(R.styleable.requiredstyle_maxlength,0);
            // A maxlength of 0, the default, installs no filter. Otherwise setFilters replaces any
            // filters the layout set, and note is the text the warning callback receives.
            if(maxlength!=0){
                required_edittext.setFilters(new InputFilter[]{new MaxTextLengthFilter(maxlength,note)});
            }
            required_edittext.setEnabled(enable);
            required_edittext.getPaint().setFakeBoldText(isBold);
            // Forced to 18sp whatever the layout sets; the hint gets its own 15dip size below.
            required_edittext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // hight is used directly as a pixel height in the layout params; 0 or less keeps the
            // layout's height.
            if(hight>0){
                ViewGroup.LayoutParams required_edittext_params = required_edittext.getLayoutParams();
                required_edittext_params.height = hight;
                required_edittext.setLayoutParams(required_edittext_params);
            }
            // textalign is passed straight to setGravity, so the attribute holds a raw gravity
            // value; 0 keeps the default.
            if(textalign>0){
                required_edittext.setGravity(textalign);
            }
            // Only the value 128 is acted on, switching to masked password text; any other
            // texttype keeps the layout's input type.
            if(texttype==128){
                required_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            String required_hint = ta.getString(R.styleable.requiredstyle_hintstr);
            String text = ta.getString(R.styleable.requiredstyle_text);
            if (!TextUtils.isEmpty(required_hint)) {
                setEditTextHintSize(required_edittext, required_hint, 15);
            }
            required_edittext.setText(text);
            required_edittext.setLines(lines);
            boolean isrequired= ta.getBoolean(R.styleable.requiredstyle_isrequired, false);
            ta.recycle();
            // isrequired defaults to false, so the marker is GONE and takes no space unless the
            // attribute asks for it.
            if (isrequired) {
                required_stars.setVisibility(View.VISIBLE);
            } else {
                required_stars.setVisibility(View.GONE);
            }
        }
    }

    //设置禁止非法输入,限制输入长度
    public void setEditTextInhibitInputSpeChar(EditText editText, final int mMaxLength,final String note){
        //特殊字符
        editText.setFilters(new InputFilter[]{new InputFilter() {
            // setFilters replaces every filter on the edit text, so calling this drops a length
            // filter installed by init.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Inserted text containing any of these ASCII or full-width punctuation characters
                // is rejected whole rather than stripped, so a paste with one such character
                // inserts nothing.
                Pattern p=Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
                Matcher m=p.matcher(source.toString());
                if(m.find()){//判断是否含有特殊字符
                    return "";
                }else  {
                    // Only a source that is exactly one line break is dropped; longer text
                    // containing a break passes.
                    if (!TextUtils.isEmpty(source) && (source.equals("\r") || source.equals("\n"))) {
                        return "";
                    }
                    if(mMaxLength!=0){
                        if (TextUtils.isEmpty(source)) {
                            return "";
                        }
                        int destLength = dest.length();
                        // Room left is the limit minus the text that stays after the replaced
                        // range dstart..dend is removed; the traced numbers are at the same step
                        // in MaxTextLengthFilter.
                        int keep = mMaxLength - (destLength - (dend - dstart));
                        if (keep <= 0) {
                            if(warnlengthinterface!=null){
                                warnlengthinterface.InputLengthWarn(note);
                            }
                            return "";
                        }
                        // A paste longer than the room left keeps only what fits.
                        if (keep < end - start) {
                            return source.subSequence(start, start + keep);
                        }
                        return source;
                    }else{
                        // A max length of 0 means no limit.
                        return source;
                    }
                }
            }
        }});
    }
    /**
     * An inner class, not static, so filter can reach the enclosing layout's warning listener.
     * Empty sources (deletions) and a lone line break return empty; any other insertion is
     * measured against the room left.
     */
    class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;
        private String note;
        private String message = null;


        public MaxTextLengthFilter(int max,String note) {
            this.mMaxLength = max;
            this.note=note;
        }


        /**
         * Stores the message and returns this filter so the call can be chained after the
         * constructor.
         */
        public MaxTextLengthFilter setMessage(String message) {
            this.message = message;
            return this;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            if (TextUtils.isEmpty(source)) {
                return "";
            }
            if (!TextUtils.isEmpty(source) && (source.equals("\r") || source.equals("\n"))) {
                return "";
            }

            // The room left after the replaced range is removed decides. With no room left,
            // every non-empty insertion is dropped and the note is reported.
            int destLength = dest.length();
            // Example with max 10: dest of 8 chars, no selection, pasting 5 gives keep = 10 - 8 =
            // 2, so the first 2 chars go in; dest of 10 with 3 selected gives keep = 10 - 7 = 3;
            // dest of 10 with no selection gives keep 0, so the note is reported and nothing is
            // inserted.
            int keep = mMaxLength - (destLength - (dend - dstart));
            if(keep <= 0){
                if(warnlengthinterface!=null){
                    warnlengthinterface.InputLengthWarn(note);
                }
                return "";
            }else {
                // A paste longer than the room left keeps only what fits.
                if (keep < end - start) {
                    return source.subSequence(start, start + keep);
                }
                return source;
            }
        }

    }
    /**
     * One absolute size span covers the whole hint, sized in dip because of the true flag, so the
     * hint can be smaller than the typed text.
     */
    public static void setEditTextHintSize(EditText editText, String hintStr, int textSize) {
        SpannableString str = new SpannableString(hintStr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, true);
        int start = 0;
        int end = str.length();
        str.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(str));
    }

    /**
     * 动态修改编辑框的提示语
     * @param required_hint
     */
    public void setRequired_EditHint(String required_hint){
        // A plain string carries no size span, so a hint set here shows at the edit text's own
        // text size, not the 15dip used in init.
        if(required_edittext!=null){
            required_edittext.setHint(required_hint);
        }
    }

    public EditText getRequired_edittext(){
        return required_edittext;
    }

    /**
     * 数据长度预警回调
     */
    public interface RequiredLengthInterface{
        /**
         * 预警回调
         * @param warn_note 超出预警内容说明
         */
        void     InputLengthWarn(String warn_note);
    }

    /**
     * May be called at any time; the next blocked insertion uses the new listener.
     */
    public void setWarnlengthinterface(RequiredLengthInterface warnlengthinterface) {
        this.warnlengthinterface = warnlengthinterface;
    }
}
