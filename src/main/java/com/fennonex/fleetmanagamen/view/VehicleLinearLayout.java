/*
 * A compound row view that inflates an icon button, a title text and a count button into itself,
 * and keeps each child in step with a field. The three-argument constructor reads the starting
 * icon, title and count from the linearview attributes, then inflates the children and wires them
 * so that any child's click becomes a click on this layout. The setters replace a value and update
 * its child at once.
 */
package com.fennonex.fleetmanagamen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennonex.fleetmanagamen.R;

public class VehicleLinearLayout extends LinearLayout implements View.OnClickListener {
    private Button dsw_vehicle_item_type_btn;
    private FontFreeTextView dsw_vehicle_item_describe_txt;
    private Button dsw_vehicle_item_num_btn;

    /**
     * The resource id of the icon's background; it is 0 when no icon attribute is given, and
     * setBackgroundResource(0) then removes the background.
     */
    private int image_resources;
    private String mcount;
    private String mtitle;


    /**
     * A view built in code has no attributes, so the icon is 0, the texts are null, and the
     * children do not forward clicks.
     */
    public VehicleLinearLayout(Context context) {
        super(context);
        startup();
    }

    public VehicleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VehicleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attributes are read before startup(), because startup() applies the fields to the
        // newly inflated children.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.linearview);

        mtitle = a.getString(R.styleable.linearview_mtitle);
        mcount = a.getString(R.styleable.linearview_mcount);
        image_resources = a.getResourceId(R.styleable.linearview_icon, image_resources);

        a.recycle();
        startup();
        setOnClickListener();
    }

    // 实例化相关视图
    public void startup() {
        // 将view_dsw_vehicle_type_item.xml绘制在整个布局中
        View.inflate(getContext(), R.layout.view_dsw_vehicle_type_item, this);

        // These lookups succeed only because the inflate above has attached the item layout's
        // children to this view.
        dsw_vehicle_item_type_btn = (Button) findViewById(R.id.dsw_vehicle_item_type_btn);
        dsw_vehicle_item_describe_txt = (FontFreeTextView) findViewById(R.id.dsw_vehicle_item_describe_txt);
        dsw_vehicle_item_num_btn = (Button) findViewById(R.id.dsw_vehicle_item_num_btn);

        dsw_vehicle_item_type_btn.setBackgroundResource(image_resources);
        dsw_vehicle_item_describe_txt.setText(mtitle);
        dsw_vehicle_item_num_btn.setText(mcount);
    }
    /**
     * Shares its name with View.setOnClickListener but takes no listener; it routes all three
     * children to onClick below.
     */
    public void setOnClickListener() {
        // 点击事件
        dsw_vehicle_item_type_btn.setOnClickListener(this);
        dsw_vehicle_item_describe_txt.setOnClickListener(this);
        dsw_vehicle_item_num_btn.setOnClickListener(this);
    }

    /**
     * 接口方法 赋值标题
     */
    public void setMtitle(String text) {
        mtitle = text;
        dsw_vehicle_item_describe_txt.setText(text);
    }

    public void setMcount(String num) {
        mcount = num;
        dsw_vehicle_item_num_btn.setText(num);
    }

    public void setImage_resources(int image_resources) {
        this.image_resources = image_resources;
        dsw_vehicle_item_type_btn.setBackgroundResource(image_resources);
    }


    /**
     * Re-dispatches a child's click as a click on this layout, so a listener set on the whole row
     * fires whichever child was tapped.
     */
    @Override
    public void onClick(View v) {
        performClick();
    }
}
