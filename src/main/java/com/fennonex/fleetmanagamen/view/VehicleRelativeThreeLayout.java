/*
 * A compound row view that inflates an icon button, a description text, a value text and a count
 * button into this RelativeLayout, and keeps each child in step with a field. The three-argument
 * constructor reads the four starting values from the threeview attributes, inflates the children,
 * applies the values and wires every child so that its click becomes a click on the layout. Each
 * setter replaces one field and updates its child at once.
 */
package com.fennonex.fleetmanagamen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fennonex.fleetmanagamen.R;

public class VehicleRelativeThreeLayout extends RelativeLayout implements View.OnClickListener {
    private Button dsw_vehicle_item_type_btn;
    private FontFreeTextView dsw_vehicle_item_min_describe_txt;
    private FontFreeTextView dsw_vehicle_item_min_value_txt;
    private Button dsw_vehicle_item_min_num_btn;

    private int image_resources;
    private String threemindescribe;
    private String threeminvalue;
    private String mcount;


    /**
     * A view built in code has no attributes, so the icon is 0, the three texts are null, and the
     * children do not forward clicks.
     */
    public VehicleRelativeThreeLayout(Context context) {
        super(context);
        startup();
    }

    public VehicleRelativeThreeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VehicleRelativeThreeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attributes are read before startup(), because startup() applies the fields to the
        // newly inflated children.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.threeview);

        threemindescribe = a.getString(R.styleable.threeview_threemindescribe);
        threeminvalue = a.getString(R.styleable.threeview_threeminvalue);
        mcount = a.getString(R.styleable.threeview_threemcount);
        // When the drawable attribute is absent, this falls back to the field's current value,
        // which is still 0 here.
        image_resources = a.getResourceId(R.styleable.threeview_drawable, image_resources);

        a.recycle();
        startup();
        setOnClickListener();
    }

    // 实例化相关视图
    public void startup() {
        // 将view_dsw_vehicle_three_type_item.xml绘制在整个布局中
        View.inflate(getContext(), R.layout.view_dsw_vehicle_three_type_item, this);

        // These lookups succeed only because the inflate above has attached the item layout's
        // children to this view.
        dsw_vehicle_item_type_btn = (Button) findViewById(R.id.dsw_vehicle_item_type_btn);
        dsw_vehicle_item_min_describe_txt = (FontFreeTextView) findViewById(R.id.dsw_vehicle_item_min_describe_txt);
        dsw_vehicle_item_min_value_txt = (FontFreeTextView) findViewById(R.id.dsw_vehicle_item_min_value_txt);
        dsw_vehicle_item_min_num_btn = (Button) findViewById(R.id.dsw_vehicle_item_min_num_btn);

        dsw_vehicle_item_type_btn.setBackgroundResource(image_resources);
        dsw_vehicle_item_min_describe_txt.setText(threemindescribe);
        dsw_vehicle_item_min_value_txt.setText(threeminvalue);
        dsw_vehicle_item_min_num_btn.setText(mcount);
    }
    /**
     * Shares its name with View.setOnClickListener but takes no listener; it routes all four
     * children to onClick below.
     */
    public void setOnClickListener() {
        // 点击事件
        dsw_vehicle_item_type_btn.setOnClickListener(this);
        dsw_vehicle_item_min_describe_txt.setOnClickListener(this);
        dsw_vehicle_item_min_value_txt.setOnClickListener(this);
        dsw_vehicle_item_min_num_btn.setOnClickListener(this);
    }

    /**
     * 接口方法 赋值描述文字
     */
    public void setThreemindescribe(String text) {
        threemindescribe = text;
        dsw_vehicle_item_min_describe_txt.setText(text);
    }

    public void setThreeminvalue(String text) {
        threeminvalue = text;
        dsw_vehicle_item_min_value_txt.setText(text);
    }

    public void setImage_resources(int image_resources) {
        this.image_resources = image_resources;
        dsw_vehicle_item_type_btn.setBackgroundResource(image_resources);
    }

    public void setMcount(String num) {
        mcount = num;
        dsw_vehicle_item_min_num_btn.setText(num);
    }

    /**
     * Re-dispatches a child's click as a click on this layout, so one listener set on the whole
     * row fires whichever of the four children was tapped.
     */
    @Override
    public void onClick(View v) {
        performClick();
    }
}
