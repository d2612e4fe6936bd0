/*
 * Supplies place-search suggestions to a list, drawing each result's name and formatted address
 * into a row built from the layout resource given at construction. The data lives in its own
 * suggestionentitys list rather than ArrayAdapter's internal storage, so getItem and getCount are
 * overridden to read it, and callers fill it through setSuggestionentitys.
 */
package com.fennonex.fleetmanagamen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.bean.Textsearch_PlaceSearchEntity;
import com.fennonex.fleetmanagamen.view.FontFreeTextView;

import java.util.ArrayList;

public class TextSearchPlaceSearchAdapter extends ArrayAdapter {

    Context mContext;
    private  int resource;
    /**
     * Starts empty, so getCount returns 0 before any results are set.
     */
    private ArrayList<Textsearch_PlaceSearchEntity> suggestionentitys=new ArrayList<>();
    private LayoutInflater inflater;


    /**
     * The resource layout must contain the citytxt and vicinitytxt views that getView looks up.
     */
    public TextSearchPlaceSearchAdapter(Context context, int resource) {
        super(context, resource);
        this.mContext = context;
        this.resource=resource;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<Textsearch_PlaceSearchEntity> getSuggestionentitys() {
        return suggestionentitys;
    }

    /**
     * Replaces the list without notifying, so the caller must trigger the redraw.
     */
    public void setSuggestionentitys(ArrayList<Textsearch_PlaceSearchEntity> suggestionentitys) {
        this.suggestionentitys = suggestionentitys;
    }

    @Override
    public Object getItem(int position) {
        return suggestionentitys.get(position);
    }

    @Override
    public int getCount() {
        return suggestionentitys.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row each time instead of reusing convertView.
        convertView=inflater.inflate(resource,null);
        FontFreeTextView textView=convertView.findViewById(R.id.citytxt);
        FontFreeTextView vicinityTxt=convertView.findViewById(R.id.vicinitytxt);
        textView.setText(suggestionentitys.get(position).getName());
        vicinityTxt.setText(suggestionentitys.get(position).getFormatted_address());
        return convertView;
    }

}
