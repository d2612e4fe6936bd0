/*
 * Builds a demo screen that puts four PopupSpinnerButton widgets next to five platform Spinners,
 * each filled in a different way. onCreate looks up every view from the layout first, then gives
 * each popup button its own generated string list through InitPopSpinner. It then gives the
 * spinners adapters of different kinds: the shared items array, a string-array resource, and a
 * hand-written BaseAdapter. Listeners on spinners 1 to 3 only print the id of the selected row.
 */
package com.galtevel.util.popupspinner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtevel.util.library.R;

import java.util.ArrayList;

public class PopupSpinnerUtilDemo extends Activity{

	/**
	 * Kept as fields and filled in onCreate with 5, 6, 7 and 8 entries in that order, so the four
	 * popup buttons show lists of different lengths.
	 */
	ArrayList<String> List1, List2, List3, List4;
	PopupSpinnerButton popspinner1, popspinner2, popspinner3, popspinner4;
	Spinner spinner1, spinner2, spinner3, spinner4, spinner5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popupspinnerutildemo);

		spinner1 = (Spinner) findViewById(R.id.test_spinner_id_01);
		spinner2 = (Spinner) findViewById(R.id.test_spinner_id_02);
		spinner3 = (Spinner) findViewById(R.id.test_spinner_id_03);
		spinner4 = (Spinner) findViewById(R.id.test_spinner_id_04);
		spinner5 = (Spinner) findViewById(R.id.test_spinner_id_05);

		popspinner1 = (PopupSpinnerButton) findViewById(R.id.test_popspinner_id_01);
		popspinner2 = (PopupSpinnerButton) findViewById(R.id.test_popspinner_id_02);
		popspinner3 = (PopupSpinnerButton) findViewById(R.id.test_popspinner_id_03);
		popspinner4 = (PopupSpinnerButton) findViewById(R.id.test_popspinner_id_04);

		List1 = new ArrayList<String>();
		// With i running 0 to 4 this adds "ItemAAAAA +0" through "ItemAAAAA +4".
		for (int i = 0; i < 5; i++) {
			List1.add("ItemAAAAA +" + i);
		}
		InitPopSpinner(popspinner1, List1);
		
		List2 = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			List2.add("ItemBBBBBB +" + i);
		}
		InitPopSpinner(popspinner2, List2);

		List3 = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			List3.add("ItemCCCCC +" + i);
		}
		InitPopSpinner(popspinner3, List3);

		List4 = new ArrayList<String>();
		for (int i = 0; i < 8; i++) {
			List4.add("Item +DDDDD" + i);
		}
		InitPopSpinner(popspinner4, List4);

		// No drop-down resource is set here, so the open list uses simple_list_item_1 too;
		// spinner2 differs from this one only by its drop-down layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				PopupSpinnerUtilDemo.this,
				android.R.layout.simple_list_item_1, items);
		spinner1.setAdapter(adapter);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg3 is the row id; ArrayAdapter returns the position as the id, so this prints
				// 0 to 3 for the four entries of items.
				System.out.println("spinner1arg3=" + arg3);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		ArrayAdapter<String> adapter_2 = new ArrayAdapter<String>(
				PopupSpinnerUtilDemo.this,
				android.R.layout.simple_list_item_1, items);
		adapter_2
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinner2.setAdapter(adapter_2);
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				System.out.println("spinner2arg3=" + arg3);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// The entries come from the string-array resource R.array.countrys instead of a Java
		// array.
		ArrayAdapter<CharSequence> adapter_3 = ArrayAdapter
				.createFromResource(this, R.array.countrys,
						android.R.layout.simple_list_item_1);
		adapter_3
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

		spinner3.setAdapter(adapter_3);
		spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				System.out.println("spinner3arg3=" + arg3);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// A fixed count of 5 means getItem is only asked for positions 0 to 4, so the "jjj"
		// fallback is not reached while the count stays 5.
		BaseAdapter adapter_4 = new BaseAdapter() {
			@Override
			public int getCount() {
				return 5;
			}
			public Object getItem(int position) {
				if (position == 0) {
					return "aaaaaaaaaaaaaaaaaa";
				} else if (position == 1) {
					return "bbbbbbbbbbbbbbbbbbbbbbbbbb";
				}
				else if (position == 2) {
					return "c";
				}
				else if (position == 3) {
					return "d";
				}
				else if (position == 4) {
					return "e";
				}
				return "jjj";
			}
			// Every row reports id 0, so a selection listener on this spinner could not tell rows
			// apart by id.
			public long getItemId(int position) {
				return 0;
			}
			// A new red TextView is built on every call and convertView is ignored; BaseAdapter's
			// default getDropDownView calls getView, so the open list rows are red as well.
			public View getView(int position, View convertView,
					ViewGroup parent) {
				TextView tv = new TextView(PopupSpinnerUtilDemo.this);
				String item = (String) getItem(position);
				tv.setText(item);
				tv.setTextColor(Color.RED);
				return tv;
			}
		};

		// spinner4 and spinner5 get no selection listener, so picking a row there prints nothing.
		spinner4.setAdapter(adapter_4);
		
		ArrayAdapter<String> adapter_5 = new ArrayAdapter<String>(
				PopupSpinnerUtilDemo.this,
				android.R.layout.simple_list_item_1, items);
		adapter_5
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinner5.setAdapter(adapter_5);
		

	}

	/**
	 * Passes the list with init(list) first, applies the same four drawables, and calls the
	 * no-argument init() last, so the four buttons differ only in their item lists.
	 */
	public void InitPopSpinner(PopupSpinnerButton popspinner, ArrayList<String> list) {
		popspinner.init(list);
		popspinner.SetListViewRes(R.drawable.datadl_chubanshelistview_bj);//设置listView背景图片
		popspinner.SetListViewItemRes(0, R.drawable.datadl_btn_selector_chupanshelistviewitem);//设置listItem背景图片
		popspinner.SetButtonRes(R.drawable.datadl_btn_selector_chupanshe);//设置button背景图片
		popspinner.SetListViewItemGap(R.drawable.datadl_chupanshelistview_gap);
		popspinner.init();
	}

	/**
	 * This field initializer runs when the Activity is constructed, before onCreate, so the
	 * adapters built in onCreate already see the four strings even though the field is declared
	 * later.
	 */
	private String[] items = new String[] { "abc", "cbd", "acd", "efg" };
}
