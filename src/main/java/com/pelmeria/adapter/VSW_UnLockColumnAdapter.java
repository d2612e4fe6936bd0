/*
 * Each row is built from plain views at bind time. createRowView clears the row's LinearLayout
 * and, for each entry of COLUMNS, finds the row's cell with that column name and formats it with
 * createCell. It then adds the cell at its shared width, with 1 dp border views between cells.
 * Widths, row heights, text size, color and the nullable text come through the setters before the
 * first bind, while the speed limit and the colors are fixed in the constructor. Row taps report
 * position + 1 so the number counts the header row, and a tap on a time cell goes to
 * Open_Date_Window_Click.
 */
package com.pelmeria.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeria.dbhelper.DBConstant;
import com.pelmeria.entity.LiveTracking_Final_Postion_Entity;
import com.pelmeria.locktableview.VSW_LockTableView;
import com.pelmeria.util.DisplayUtil;
import com.pelmeria.view.LockFreeTextView;

import java.util.ArrayList;
import java.util.List;

import me.codeboy.android.aligntextview.R;

/**
 * Adapter for the scrolling (unlocked) part of the status table, one item per row. A row holds
 * only its non-empty cells, so each cell is drawn in the column its name gives (COLUMNS, the
 * header's order after the two locked columns) and a missing one shows the nullable string.
 */
public class VSW_UnLockColumnAdapter extends RecyclerView.Adapter<VSW_UnLockColumnAdapter.UnLockViewHolder> {

    /** The unlocked columns, in the header's order (Constant.FirstColumn after "lock_icon"). */
    public static final String[] COLUMNS = {DBConstant.GetLiveTracking_Final_Postion.profilePhoto,
            DBConstant.GetLiveTracking_Final_Postion.ignition, DBConstant.GetLiveTracking_Final_Postion.engine,
            DBConstant.GetLiveTracking_Final_Postion.gpsdatetime, DBConstant.GetLiveTracking_Final_Postion.speed,
            DBConstant.GetLiveTracking_Final_Postion.fuel, DBConstant.GetLiveTracking_Final_Postion.nextMaintenanceDate};

    private Context mContext;
    /**
     * One list per data row, header excluded, so row i here is row i + 1 of the full table.
     */
    private ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> mTableDatas;

    class UnLockViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLinearLayout;

        public UnLockViewHolder(View itemView) {
            super(itemView);
            mLinearLayout = itemView.findViewById(com.pelmeria.locktableview.R.id.unlock_linearlayout);
        }
    }

    /**
     * Indexes 0 and 1 belong to the locked columns, so COLUMNS[i] uses index i + 2.
     */
    private ArrayList<Integer> mColumnMaxWidths = new ArrayList<Integer>();
    /**
     * Index 0 is the header, so adapter position p reads index p + 1.
     */
    private ArrayList<Integer> mRowMaxHeights = new ArrayList<Integer>();
    private int mTextViewSize;
    private int mtableContent_textColor; //表格字体颜色
    private int link_color;
    private int black_color;
    private int border_color; //分隔线颜色
    /**
     * Shown for a column the row lacks or whose value is empty.
     */
    private String mNullableString = "N/A";
    private VSW_LockTableView.OnItemClickListenter mOnItemClickListenter;
    private VSW_LockTableView.OnItemLongClickListenter mOnItemLongClickListenter;

    /**
     * Empty means nothing is saved, which gives the default limit of 80.
     */
    private String speed_spinner_index = "";
    private Open_Window_Vehicle_info_interface open_window_vehicle_info_interface;

    /**
     * The speed limit is read once here: the thresholds dialog's speed wheel index, in tens of
     * km/h (8, 80 km/h, when nothing is saved).
     */
    public VSW_UnLockColumnAdapter(Context mContext, ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> mTableDatas, Open_Window_Vehicle_info_interface open_window_vehicle_info_interface) {
        this.mContext = mContext;
        this.mTableDatas = mTableDatas;
        this.open_window_vehicle_info_interface = open_window_vehicle_info_interface;
        // Read once from the "myfleet" preferences, so a change to the saved index shows only in a
        // newly built adapter.
        SharedPreferences sp = mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
        this.speed_spinner_index = sp.getString("speed_spinner_index", "");
        link_color = ContextCompat.getColor(mContext, R.color.link_color);
        black_color = ContextCompat.getColor(mContext, com.pelmeria.locktableview.R.color.black);
        border_color = ContextCompat.getColor(mContext, com.pelmeria.locktableview.R.color.border_color);
        // Default content color until setTableContentTextColor resolves a resource id.
        mtableContent_textColor = black_color;
    }

    @Override
    public int getItemCount() {
        return mTableDatas.size();
    }

    @Override
    public UnLockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnLockViewHolder(LayoutInflater.from(mContext).inflate(com.pelmeria.locktableview.R.layout.vsw_unlock_item, null));
    }

    /**
     * Rows are rebuilt on every bind from the current data, so notifyDataSetChanged shows new
     * values.
     */
    @Override
    public void onBindViewHolder(final UnLockViewHolder holder, final int position) {
        // Only odd rows set the striped background and even rows never reset it; this works
        // because getItemViewType keeps a holder at one position.
        if (position % 2 != 0) {
            holder.mLinearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_color));
        }
        // mRowMaxHeights must have an entry for position + 1; measure gives one per table row,
        // header included.
        createRowView(holder.mLinearLayout, mTableDatas.get(position), mRowMaxHeights.get(position + 1));
        // Listeners are made anew on each bind and capture this bind's position; + 1 counts the
        // header, so the first data row reports 1.
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListenter != null) {
                    mOnItemClickListenter.onItemClick(view, position + 1);
                }
            }
        });
        holder.mLinearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListenter != null) {
                    mOnItemLongClickListenter.onItemLongClick(view, position + 1);
                }
                // Returns true even without a listener, so a long press is always consumed and no
                // click follows it.
                return true;
            }
        });
    }

    /**
     * One cell per column of COLUMNS, width index column + 2 (the first two widths are the locked
     * columns'), with 1 dp separators between cells.
     */
    private void createRowView(LinearLayout linearLayout, List<LiveTracking_Final_Postion_Entity> cells, int rowMaxHeight) {
        // Drops the views from this holder's previous bind so cells are not doubled.
        linearLayout.removeAllViews();
        int maxheight = DisplayUtil.dip2px(mContext, rowMaxHeight);
        // Separator width of 1 dp, converted to pixels once per row.
        int width = DisplayUtil.dip2px(mContext, 1);
        for (int i = 0; i < COLUMNS.length; i++) {
            LiveTracking_Final_Postion_Entity entity = null;
            // Scans the whole row. If two cells share a column name the last one wins, and a
            // missing column leaves entity null.
            for (LiveTracking_Final_Postion_Entity cell : cells) {
                if (COLUMNS[i].equals(cell.getColumn())) {
                    entity = cell;
                }
            }
            LockFreeTextView cellView = createCell(COLUMNS[i], entity);
            // mColumnMaxWidths must hold COLUMNS.length + 2 entries, which means the header must
            // have two cells before the seven scrolling ones.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(i + 2)), maxheight);
            // Margins are raw pixels: 2 px above and below each cell.
            params.setMargins(0, 2, 0, 2);
            cellView.setLayoutParams(params);
            linearLayout.addView(cellView);
            // No separator after the last cell, so 7 cells get 6 separators.
            if (i != COLUMNS.length - 1) {
                View view = new View(mContext);
                view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setBackgroundColor(border_color);
                linearLayout.addView(view);
            }
        }
    }

    /**
     * The status icon (its resource id) with the idle time after '&'; ignition On/Off; the
     * engine code (1 on, 2 on with the power cut, 3 off, 4 off with the power cut); the time as a
     * link to the address list; the speed, red over the speed limit; fuel; the next service date.
     */
    private LockFreeTextView createCell(String column, final LiveTracking_Final_Postion_Entity entity) {
        // Every cell starts with the shared size and content color; the branches below only
        // override them.
        LockFreeTextView cell = new LockFreeTextView(mContext);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextViewSize);
        cell.setTextColor(mtableContent_textColor);
        // A null entity and an empty value both show the nullable string with the default styling.
        String value = entity == null ? null : entity.getValue();
        if (TextUtils.isEmpty(value)) {
            cell.setText(mNullableString);
            return cell;
        }
        if (column.equals(DBConstant.GetLiveTracking_Final_Postion.profilePhoto)) {
            // The part before '&' is parsed as a drawable resource id and drawn above the text. A
            // non-numeric part throws NumberFormatException, and without '&' the text is empty.
            String[] icon_idle = value.split("&");
            cell.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, Integer.parseInt(icon_idle[0])), null, null);
            cell.setText(icon_idle.length > 1 ? icon_idle[1] : "");
        } else if (column.equals(DBConstant.GetLiveTracking_Final_Postion.ignition)) {
            // Any value other than "true", ignoring case, shows Off.
            cell.setText(value.equalsIgnoreCase("true") ? "On" : "Off");
        } else if (column.equals(DBConstant.GetLiveTracking_Final_Postion.engine)) {
            // Any code other than 1 or 2, e.g. 3 or 5, shows Off; only 2 and 4 add the power-cut
            // icon.
            cell.setText(value.equals("1") || value.equals("2") ? "On" : "Off");
            if (value.equals("2") || value.equals("4")) {
                cell.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, com.pelmeria.locktableview.R.drawable.powercut), null, null);
            }
        } else if (column.equals(DBConstant.GetLiveTracking_Final_Postion.gpsdatetime)) {
            cell.setText(value);
            cell.setTextColor(link_color);
            cell.getPaint().setUnderlineText(true);
            // The listener captures this cell's entity, so the callback receives the whole cell
            // rather than its text.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (open_window_vehicle_info_interface != null) {
                        open_window_vehicle_info_interface.Open_Date_Window_Click(entity);
                    }
                }
            });
        } else if (column.equals(DBConstant.GetLiveTracking_Final_Postion.speed)) {
            cell.setText(value);
            // The limit is the saved index times ten, e.g. index 6 gives 60, so 61 turns red and
            // 60 does not. Both the index and the speed must be integer strings; a value like
            // "60.5" throws NumberFormatException.
            int limit = TextUtils.isEmpty(speed_spinner_index) ? 80 : Integer.parseInt(speed_spinner_index) * 10;
            if (Integer.parseInt(value) > limit) {
                cell.setTextColor(Color.RED);
            }
        } else {
            // Fuel, the next service date and any other column show their value as it is.
            cell.setText(value);
        }
        return cell;
    }

    public void setColumnMaxWidths(ArrayList<Integer> mColumnMaxWidths) {
        this.mColumnMaxWidths = mColumnMaxWidths;
    }

    public void setRowMaxHeights(ArrayList<Integer> mRowMaxHeights) {
        this.mRowMaxHeights = mRowMaxHeights;
    }

    public void setTextViewSize(int mTextViewSize) {
        this.mTextViewSize = mTextViewSize;
    }

    public void setTableContentTextColor(int mTableContentTextColor) {
        // Expects a color resource id; resolving it here keeps mtableContent_textColor an ARGB
        // value like its default.
        this.mtableContent_textColor = ContextCompat.getColor(mContext, mTableContentTextColor);
    }

    public void setNullableString(String nullableString) {
        mNullableString = nullableString;
    }

    public void setOnItemClickListenter(VSW_LockTableView.OnItemClickListenter mOnItemClickListenter) {
        this.mOnItemClickListenter = mOnItemClickListenter;
    }

    public void setOnItemLongClickListenter(VSW_LockTableView.OnItemLongClickListenter mOnItemLongClickListenter) {
        this.mOnItemLongClickListenter = mOnItemLongClickListenter;
    }

    /**
     * A tap on a row's time cell.
     */
    public interface Open_Window_Vehicle_info_interface {
        void Open_Date_Window_Click(LiveTracking_Final_Postion_Entity entity);
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only at the same
     * position. An odd row's stripe therefore never reaches an even row, at the cost of no holder
     * sharing between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
