/*
 * Shows the signed-in user's vehicles from the vehicle content provider, read through a
 * shared-preferences user id, and lets the user filter them by vehicle number, mark all as
 * checked, and switch to a monitoring map or a last-location map by local broadcast. Full loads
 * run when the fragment becomes visible or resumes: message 0 goes to HomeHandler, which replaces
 * the thread pool and runs Home_Vehicle_Asy; its onPostExecute binds the list and sets the
 * select-all box. The filter text, the select-all box and row clicks re-query on the UI thread,
 * each first cancelling any running load. The filter lives in option_select and option_args, which
 * both kinds of rebuild read. Each of these rebuilds swaps out the previous cursor adapter.
 */
package com.fennonex.fleetmanagamen.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.lzt.replacefonts.view.global.Font_Utils;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelmeria.dbhelper.DBConstant;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.adapter.Vehicle_Cursor_Adapter;
import com.fennonex.fleetmanagamen.bean.Vehicle_Info_Entity;
import com.fennonex.fleetmanagamen.view.FontFreeTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @desc: 主页配置所有车辆
 */
public class Home_Fragement extends Fragment implements View.OnClickListener,
		Vehicle_Cursor_Adapter.Vehicle_Clickinterface {
	private EditText vehicle_no_edit_txt;
	private FontFreeTextView vehicle_no_txt, select_all_vehicle_txt;
	private Button select_all_vehicle_check_box;
	private ListView vehicle_list;
	private Button vsw_btn, lost_known_location_btn;
	/**
	 * Pool that runs the list load, replaced for each load by HomeHandler and shut down in onStop.
	 */
	private ExecutorService exec;
	/**
	 * The load in flight, if any; it is cancelled and nulled before any other rebuild of the list,
	 * so only the latest result gets bound.
	 */
	private AsyncTask  home_vehicle_asy;
	/**
	 * Last dialog shown by WarmDialog, dismissed before a new one replaces it.
	 */
	private SimpleStyleDialog simple_stype_diaog = null;
	private ProgressWheel progress_wheel = null;
	// 车辆可编辑框筛选查询条件
	private StringBuffer option_select = new StringBuffer();
	// The user id bound to the ? of option_select.
	private String[] option_args = null;
	/**
	 * Cursor behind the current list; the adapter holds it and it is closed through
	 * changeCursor(null).
	 */
	private Cursor vehicle_cursor = null;
	// adapter适配
	private Vehicle_Cursor_Adapter vehicle_cursor_adapter;
	private Context mcontext = null;
	protected boolean isVisible;
	/**
	 * Created in startup, so it stays null until the view exists and no load can be posted before
	 * then.
	 */
	private HomeHandler handler = null;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A pager may call this before onViewCreated; the handler is still null then, and onResume
		// starts the load instead.
		if (getUserVisibleHint()) {
			isVisible = true;
			// 可见时重新加载车辆列表
			if (handler != null) {
				handler.sendEmptyMessage(0);
				}
		} else {
			isVisible = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout params are not resolved against the
		// container.
		return inflater.inflate(R.layout.frag_home_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		startup(view);
		setOnClickListener();
	}

	/**
	 * Must run before setOnClickListener, which reads the views and context set here.
	 */
	public void startup(View view) {
		mcontext = getActivity();
		handler = new HomeHandler(this);
		vehicle_no_txt = (FontFreeTextView) view
				.findViewById(R.id.vehicle_no_txt);
		vehicle_no_edit_txt = (EditText) view
				.findViewById(R.id.vehicle_no_edit_txt);
		vehicle_no_edit_txt.clearFocus();
		Typeface tf = Font_Utils.getTypeface("fonts/rajdhani_reg.ttf");
		vehicle_no_edit_txt.setTypeface(tf);
		select_all_vehicle_check_box = (Button) view
				.findViewById(R.id.select_all_vehicle_check_box);
		// The tag holds a drawable id used as the box state: selector_check_box_select means
		// unchecked, selector_check_box_select_sel means all checked; the click handler,
		// Vehicle_OnClick and onPostExecute read or write it.
		select_all_vehicle_check_box
				.setTag(R.drawable.selector_check_box_select);
		select_all_vehicle_txt = (FontFreeTextView) view
				.findViewById(R.id.select_all_vehicle_txt);
		vehicle_list = (ListView) view.findViewById(R.id.vehicle_list);
		vsw_btn = (Button) view.findViewById(R.id.vsw_btn);
		lost_known_location_btn = (Button) view
				.findViewById(R.id.lost_known_location_btn);
		progress_wheel = (ProgressWheel) view
				.findViewById(R.id.progress_wheel);
	}

	public void setOnClickListener() {
		vsw_btn.setOnClickListener(this);
		lost_known_location_btn.setOnClickListener(this);
		// 选择所有车辆进行查询
		select_all_vehicle_check_box.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The tag was set as an Integer in startup, so its string form parses back to the
				// same drawable id.
				int select_all = Integer.parseInt(select_all_vehicle_check_box
						.getTag().toString());
				SharedPreferences ps = mcontext.getSharedPreferences(
						"myfleet", Context.MODE_PRIVATE);
				String userid = ps.getString("userid", "");
				ps.edit();
				ContentValues values = new ContentValues();
				// With no user id, nothing is written to values, so the update and the list
				// rebuild below are skipped and the box keeps its state.
				if (!TextUtils.isEmpty(userid)) {
					// Example: tag is selector_check_box_select, so the box flips to the _sel
					// drawable and every row of this user gets checked = 1; the next click writes
					// 0 back.
					if (select_all == R.drawable.selector_check_box_select) {
						select_all_vehicle_check_box
								.setTag(R.drawable.selector_check_box_select_sel);
						select_all_vehicle_check_box
								.setBackgroundResource(R.drawable.selector_check_box_select_sel);
						values.put(DBConstant.Vehicle_Info.checked, 1);
					} else {
						select_all_vehicle_check_box
								.setTag(R.drawable.selector_check_box_select);
						select_all_vehicle_check_box
								.setBackgroundResource(R.drawable.selector_check_box_select);
						values.put(DBConstant.Vehicle_Info.checked, 0);
					}
				}
				if (values != null && values.size() > 0) {
					// Writes the checked flag to every row matching the user id, not only the rows
					// the filter shows.
					mcontext.getContentResolver().update(
							DBConstant.Vehicle_Info.center_url, values,
							DBConstant.Vehicle_Info.userid + "=?",
							new String[] { userid });
				}
				if (home_vehicle_asy != null) {
					home_vehicle_asy.cancel(true);
					home_vehicle_asy = null;
				}
				if (!TextUtils.isEmpty(userid)) {
					// The list built below replaces the bound one, whose cursor is closed here.
					if (vehicle_cursor_adapter != null) {
						vehicle_cursor_adapter.changeCursor(null);
					}
					// The filter stays empty until the text watcher first fires; after that it
					// holds at least the user-id clause, so the filtered rows are shown with their
					// new flags.
					if (!TextUtils.isEmpty(option_select.toString())) {
						vehicle_cursor = mcontext
								.getContentResolver()
								.query(DBConstant.Vehicle_Info.center_url,
										null, option_select.toString(),
										option_args,
										DBConstant.Vehicle_Info.vehicleno);
						vehicle_cursor_adapter = new Vehicle_Cursor_Adapter(
								mcontext, vehicle_cursor, Home_Fragement.this);
						vehicle_list.setAdapter(vehicle_cursor_adapter);
						vehicle_cursor_adapter.notifyDataSetChanged();
					} else {
						vehicle_cursor = mcontext
								.getContentResolver()
								.query(DBConstant.Vehicle_Info.center_url,
										null,
										DBConstant.Vehicle_Info.userid + "=?",
										new String[] { userid },
										DBConstant.Vehicle_Info.vehicleno);
						vehicle_cursor_adapter = new Vehicle_Cursor_Adapter(
								mcontext, vehicle_cursor, Home_Fragement.this);
						vehicle_list.setAdapter(vehicle_cursor_adapter);
						vehicle_cursor_adapter.notifyDataSetChanged();
					}
				}
			}
		});
		// 车辆可编辑框筛选查询
		vehicle_no_edit_txt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every keystroke and re-queries synchronously on the UI thread.
				SharedPreferences ps = mcontext.getSharedPreferences("myfleet",
						Context.MODE_PRIVATE);
				String userid = ps.getString("userid", "");
				// A load still running would bind its older list over the one built here.
				if (home_vehicle_asy != null) {
					home_vehicle_asy.cancel(true);
					home_vehicle_asy = null;
				}
				// Set before option_select is rebuilt, as a load may read both.
				option_args = new String[] { userid };
				final String selet_vehicle_no = s.toString();
				// Example: typing AB'1 builds the userid column =? and vehicleno column LIKE
				// '%AB''1%', with the user id bound to the ? through option_args.
				if (!TextUtils.isEmpty(selet_vehicle_no)) {
					if (option_select != null) {
						option_select.delete(0, option_select.length());
					}
					// 转义单引号，防止SQL注入
					option_select.append(DBConstant.Vehicle_Info.userid + "=?"
							+ " and "
							+ DBConstant.Vehicle_Info.vehicleno
							+ " LIKE "
							+ "'%"
							+ selet_vehicle_no.replace("'", "''")
							+ "%'");
				} else {
					// Clearing the box resets the filter to the user clause alone, so all of the
					// user's vehicles show again.
					if (option_select != null) {
						option_select.delete(0, option_select.length());
					}
					option_select.append(DBConstant.Vehicle_Info.userid + "=?");
				}
				if (!TextUtils.isEmpty(option_select.toString())) {
					vehicle_cursor = mcontext.getContentResolver().query(
							DBConstant.Vehicle_Info.center_url, null,
							option_select.toString(), option_args,
							DBConstant.Vehicle_Info.vehicleno);
				} else {
					vehicle_cursor = mcontext.getContentResolver().query(
							DBConstant.Vehicle_Info.center_url, null,
							DBConstant.Vehicle_Info.userid + "=?",
							new String[] { userid },
							DBConstant.Vehicle_Info.vehicleno);
				}
				// The bound list's cursor is closed as the new list replaces it.
				if (vehicle_cursor_adapter != null) {
					vehicle_cursor_adapter.changeCursor(null);
				}
				// A new adapter is built each keystroke rather than reusing the old one with
				// changeCursor.
				vehicle_cursor_adapter = new Vehicle_Cursor_Adapter(mcontext,
						vehicle_cursor, Home_Fragement.this);
				vehicle_list.setAdapter(vehicle_cursor_adapter);
				vehicle_cursor_adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}

	/**
	 * 选中每辆车ListView查询
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void Vehicle_OnClick(int id) {
		// Callback from the row adapter, which is handed this fragment; the id argument is not
		// used here.
		SharedPreferences ps = mcontext.getSharedPreferences("myfleet",
				Context.MODE_PRIVATE);
		String userid = ps.getString("userid", "");
		final SharedPreferences.Editor editor = ps.edit();
		editor.putBoolean("vechile_no_sel", false);
		// commit writes synchronously, so the flag is stored before the re-query below.
		editor.commit();
		// A row change means not all vehicles may be checked, so the select-all box goes back to
		// unchecked.
		select_all_vehicle_check_box.setBackgroundResource(R.drawable.selector_check_box_select);
		select_all_vehicle_check_box.setTag(R.drawable.selector_check_box_select);
		if (home_vehicle_asy != null) {
			home_vehicle_asy.cancel(true);
			home_vehicle_asy = null;
		}
		if (!TextUtils.isEmpty(userid)) {
			if (!TextUtils.isEmpty(option_select.toString())) {
				vehicle_cursor = mcontext.getContentResolver().query(
						DBConstant.Vehicle_Info.center_url, null,
						option_select.toString(), option_args,
						DBConstant.Vehicle_Info.vehicleno);
				// Unlike the other rebuilds, an existing adapter is reused and changeCursor swaps
				// in the new cursor.
				if (vehicle_cursor_adapter == null) {
					vehicle_cursor_adapter = new Vehicle_Cursor_Adapter(
							mcontext, vehicle_cursor, Home_Fragement.this);
					vehicle_list.setAdapter(vehicle_cursor_adapter);
					vehicle_cursor_adapter.notifyDataSetChanged();
				} else {
					vehicle_cursor_adapter.changeCursor(vehicle_cursor);
				}
			} else {
				vehicle_cursor = mcontext.getContentResolver().query(
						DBConstant.Vehicle_Info.center_url, null,
						DBConstant.Vehicle_Info.userid + "=?",
						new String[] { userid },
						DBConstant.Vehicle_Info.vehicleno);
				if (vehicle_cursor_adapter == null) {
					vehicle_cursor_adapter = new Vehicle_Cursor_Adapter(
							mcontext, vehicle_cursor, Home_Fragement.this);
					vehicle_list.setAdapter(vehicle_cursor_adapter);
					vehicle_cursor_adapter.notifyDataSetChanged();
				} else {
					vehicle_cursor_adapter.changeCursor(vehicle_cursor);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// handler is non-null only after onViewCreated; the reload runs only while the page is
		// visible.
		if (handler != null) {
			if (getUserVisibleHint()) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 提示消息dialog方法
	 * 
	 * @param messgae
	 */
	public void WarmDialog(String messgae) {
		// Dismiss failures, such as a window already gone, are swallowed so a new dialog can still
		// be built.
		if (simple_stype_diaog != null) {
			try {
				simple_stype_diaog.dismiss();
			} catch (Exception e) {
			}
			simple_stype_diaog = null;
		}
		simple_stype_diaog = new SimpleStyleDialog(mcontext)
				.setTitle(mcontext.getResources().getString(R.string.txt_Warning))
				.setMessage(messgae);
		try {
			// show can throw when the activity is finishing; the error is swallowed and the timed
			// dismiss still posts.
			simple_stype_diaog.show();
		} catch (Exception e) {
		}
		// Auto-dismiss after 3000 ms, of this dialog only: a newer one keeps its own 3 s.
		final SimpleStyleDialog shown = simple_stype_diaog;
		// Needs handler to exist, so this must be called only after startup.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					shown.dismiss();
				} catch (Exception e) {
				}
				handler.removeCallbacks(this);
			}
		}, 3 * 1000);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels the load, stops the pool and drops every queued message and runnable on the
		// handler, including pending dialog dismissals and the delayed map click from
		// onPostExecute.
		if (home_vehicle_asy != null) {
			home_vehicle_asy.cancel(true);
			home_vehicle_asy = null;
		}
		if (exec != null) {
			exec.shutdownNow();
			exec = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 根据checked = 1 得到所有想要选择的车辆
	 */
	public ArrayList<Vehicle_Info_Entity> GetVehicle_Entitys() {
		// Returns the user's rows with checked = 1, sorted by vehicle number; the list is empty
		// when mcontext is still null or no row is checked.
		ArrayList<Vehicle_Info_Entity> vehicle_entitys = new ArrayList<>();
		if (mcontext != null) {
			SharedPreferences ps = mcontext.getSharedPreferences("myfleet",
					Context.MODE_PRIVATE);
			ps.edit();
			String userid = ps.getString("userid", "");
			if (vehicle_entitys.size() == 0) {
				Cursor vehicle_cursor = null;
				try {
					vehicle_cursor = mcontext.getContentResolver().query(
							DBConstant.Vehicle_Info.center_url,
							null,
							DBConstant.Vehicle_Info.checked + "=? and "
									+ DBConstant.Vehicle_Info.userid + "=?",
							new String[] { 1 + "", userid },
							DBConstant.Vehicle_Info.vehicleno);
					// The cursor starts before the first row, so moveToNext visits each row once;
					// a null or empty cursor ends the loop at once.
					while (vehicle_cursor != null
							&& vehicle_cursor.getCount() > 0
							&& vehicle_cursor.moveToNext()) {
						Vehicle_Info_Entity vehicle_entity = new Vehicle_Info_Entity();
						String deviceid = vehicle_cursor.getString(vehicle_cursor
								.getColumnIndex(DBConstant.Vehicle_Info.deviceid));
						String vehicleno = vehicle_cursor.getString(vehicle_cursor
								.getColumnIndex(DBConstant.Vehicle_Info.vehicleno));
						vehicle_entity.setDeviceid(deviceid);
						vehicle_entity.setVehicleno(vehicleno);
						vehicle_entity.setUserid(userid);
						vehicle_entitys.add(vehicle_entity);
					}
				} finally {
					// Closed in finally, so the cursor is released even when a column read throws.
					if (vehicle_cursor != null) {
						vehicle_cursor.close();
					}
				}
			}
		}
		return vehicle_entitys;
	}

	@Override
	public void onClick(View v) {
		// GetVehicle_Entitys queries the provider on the UI thread on each click, for either
		// button.
		SharedPreferences ps = mcontext.getSharedPreferences("myfleet",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ps.edit();
		ArrayList<Vehicle_Info_Entity> all_entity = GetVehicle_Entitys();
		switch (v.getId()) {
		// 首页回到车辆监控地图
		case R.id.vsw_btn:
			// Clears every stored final live-tracking position before the switch to the monitoring
			// map.
			mcontext.getContentResolver().delete(
					DBConstant.GetLiveTracking_Final_Postion.center_url,
					null, null);
			// Drops the stored spinner selections, so the map screen starts without them.
			editor.remove("select_idle_spinner_index");
			editor.remove("select_idle_one_spinner_index");
			editor.remove("select_idle_tow_spinner_index");
			editor.remove("speed_spinner_index");
			editor.commit();
			Intent switch_vsw_receiver = new Intent();
			switch_vsw_receiver.setAction("com.fennonex.fleetmanagamen.switch.vsw");
			// Only receivers registered with LocalBroadcastManager in this process get this
			// intent.
			LocalBroadcastManager.getInstance(mcontext).sendBroadcast(switch_vsw_receiver);
			break;
		// 已知位置按钮查寻最后坐标
		case R.id.lost_known_location_btn:
			// With no checked vehicle, a warning dialog shows and no broadcast is sent.
			if (all_entity != null && all_entity.size() == 0) {
				WarmDialog(mcontext.getResources().getString(R.string.please_select_the_vehicle_txt));
				return;
			}
			editor.putString("map_type", "");
			editor.commit();
			Intent switch_gotomap_sender = new Intent();
			switch_gotomap_sender.setAction("com.fennonex.fleetmanagamen.switch.last.location.map");
			LocalBroadcastManager.getInstance(mcontext).sendBroadcast(switch_gotomap_sender);
			break;
		}
	}

	/**
	 * 内部Handler
	 */
	private static class HomeHandler extends Handler {
		/**
		 * Weak, so queued messages do not keep a destroyed fragment alive; messages for a
		 * collected fragment are ignored.
		 */
		private WeakReference<Home_Fragement> weakreferences;

		public HomeHandler(Home_Fragement home_fragement) {
			weakreferences = new WeakReference<>(home_fragement);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (weakreferences != null && weakreferences.get() != null) {
				Home_Fragement home_fragement = weakreferences.get();
				// A fresh queue per message, used only by the pool built for this load.
				LinkedBlockingDeque<Runnable> selectWorkQueue = new LinkedBlockingDeque<Runnable>();
				switch (msg.what) {
				// 重新加载车辆列表
				case 0:
					// Cancelling and shutting down the old pool first leaves only the newest load
					// able to bind its result.
					if (home_fragement.home_vehicle_asy != null) {
						home_fragement.home_vehicle_asy.cancel(true);
						home_fragement.home_vehicle_asy = null;
					}
					if (home_fragement != null) {
						if (home_fragement.exec != null) {
							home_fragement.exec.shutdownNow();
							home_fragement.exec = null;
						}
					}
					if (home_fragement != null) {
						if (home_fragement.exec == null) {
							// The work queue is unbounded, so the pool never grows past its 8 core
							// threads and the maximum of Integer.MAX_VALUE has no effect.
							home_fragement.exec = new ThreadPoolExecutor(8,
									Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
									selectWorkQueue);
						}
					}
					// executeOnExecutor returns the task itself, kept so later rebuilds and onStop
					// can cancel it.
					home_fragement.home_vehicle_asy =  new Home_Vehicle_Asy(
							 home_fragement).executeOnExecutor(
									home_fragement.exec);
					break;
				}
			}
		}
	}

	/**
	 * 内部车辆回显示的异步
	 */

	private static class Home_Vehicle_Asy extends AsyncTask {
		/**
		 * Rows with checked = 1, filled in the background and compared with Count_Num in
		 * onPostExecute.
		 */
		ArrayList<Vehicle_Info_Entity> vehicle_entitys = new ArrayList<Vehicle_Info_Entity>();
		WeakReference<Home_Fragement> weakreference = null;
		private boolean WarnAlert = false;
		/**
		 * Total number of rows for the user, used to decide the select-all state.
		 */
		int Count_Num = 0;

		public Home_Vehicle_Asy(Home_Fragement home_fragement) {
			weakreference = new WeakReference<>(
					home_fragement);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Object doInBackground(Object... params) {
			// Runs on a pool thread; it returns an open list cursor, or null when the fragment is
			// gone or the user id is empty.
			if (weakreference != null && weakreference.get() != null) {
				Home_Fragement home_fragement = weakreference
						.get();
				SharedPreferences ps = home_fragement.mcontext
						.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
				ps.edit();
				String userid = ps.getString("userid", "");
				ps.getBoolean("Just_landed", false);
				// Cleared, so the checked rows are built from scratch on each run.
				if (vehicle_entitys != null) {
					vehicle_entitys.clear();
				}
				Cursor vehicles_cursor = null;
				Cursor list_cursor = null;
				try {
					// First query: checked rows only, closed right after they are copied into
					// entities.
					vehicles_cursor = home_fragement.mcontext
							.getContentResolver()
							.query(DBConstant.Vehicle_Info.center_url,
									null,
									DBConstant.Vehicle_Info.checked
											+ "=? and "
											+ DBConstant.Vehicle_Info.userid
											+ "=?", new String[] { 1 + "",
											userid },
									DBConstant.Vehicle_Info.vehicleno);
					while (vehicles_cursor != null
							&& vehicles_cursor.getCount() > 0
							&& vehicles_cursor.moveToNext()) {
						Vehicle_Info_Entity vehicle_entity = new Vehicle_Info_Entity();
						String deviceid = vehicles_cursor
								.getString(vehicles_cursor
										.getColumnIndex(DBConstant.Vehicle_Info.deviceid));
						String vehicleno = vehicles_cursor
								.getString(vehicles_cursor
										.getColumnIndex(DBConstant.Vehicle_Info.vehicleno));
						vehicle_entity.setDeviceid(deviceid);
						vehicle_entity.setVehicleno(vehicleno);
						vehicle_entity.setUserid(userid);
						vehicle_entitys.add(vehicle_entity);
					}
				} finally {
					if (vehicles_cursor != null) {
						vehicles_cursor.close();
					}
				}
				// With no user id, no count or list query runs and null is returned.
				if (!TextUtils.isEmpty(userid)) {
					try {
						vehicles_cursor = home_fragement.mcontext
								.getContentResolver()
								.query(DBConstant.Vehicle_Info.center_url,
										null,
										DBConstant.Vehicle_Info.userid + "=?",
										new String[] { userid }, null);
						// Count over all of the user's rows, with no filter and no order.
						Count_Num = vehicles_cursor.getCount();
					} finally {
						if (vehicles_cursor != null) {
							vehicles_cursor.close();
						}
					}
					if (!TextUtils
							.isEmpty(home_fragement.option_select.toString())) {
						// This cursor stays open: onPostExecute binds it and stores it on the
						// fragment, onCancelled closes it.
						list_cursor = home_fragement.mcontext
								.getContentResolver()
								.query(DBConstant.Vehicle_Info.center_url,
										null,
										home_fragement.option_select.toString(),
										home_fragement.option_args,
										DBConstant.Vehicle_Info.vehicleno);
					} else {
						list_cursor = home_fragement.mcontext
								.getContentResolver()
								.query(DBConstant.Vehicle_Info.center_url,
										null,
										DBConstant.Vehicle_Info.userid + "=?",
										new String[] { userid },
										DBConstant.Vehicle_Info.vehicleno);
					}
				}
				// Returned open; onPostExecute or onCancelled takes charge of closing it.
				return list_cursor;
			}
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (weakreference != null && weakreference.get() != null) {
				Home_Fragement home_fragement = weakreference
						.get();
				SharedPreferences ps = home_fragement.mcontext
						.getSharedPreferences("myfleet", Context.MODE_PRIVATE);
				// Read on the UI thread; when true, the box may show as all checked even if the
				// flags are not all set, and the map opens after a delay.
				boolean Just_landed = ps.getBoolean("Just_landed", false);
				Cursor cursor = (Cursor) result;
				// The bound list's cursor is closed as this load's list replaces it.
				if (home_fragement.vehicle_cursor_adapter != null) {
					home_fragement.vehicle_cursor_adapter.changeCursor(null);
				}
				// The fragment now holds this cursor, so the next rebuild closes it through
				// changeCursor(null).
				home_fragement.vehicle_cursor = cursor;
				if (home_fragement.vehicle_cursor_adapter != null) {
					home_fragement.vehicle_cursor_adapter = new Vehicle_Cursor_Adapter(
							home_fragement.mcontext,
							home_fragement.vehicle_cursor, home_fragement);
					home_fragement.vehicle_list
							.setAdapter(home_fragement.vehicle_cursor_adapter);
					home_fragement.vehicle_cursor_adapter
							.notifyDataSetChanged();
				} else {
					home_fragement.vehicle_cursor_adapter = new Vehicle_Cursor_Adapter(
							home_fragement.mcontext,
							home_fragement.vehicle_cursor, home_fragement);
					home_fragement.vehicle_list
							.setAdapter(home_fragement.vehicle_cursor_adapter);
					home_fragement.vehicle_cursor_adapter
							.notifyDataSetChanged();
				}
				// Example: the user has 5 vehicles, so Count_Num = 5; the box shows checked if all
				// 5 have checked = 1, or if Just_landed is set and the list shows all 5 rows; with
				// a filter showing 3, only the first test can pass.
				if (((Count_Num != 0 && cursor.getCount() == Count_Num && Just_landed))
						|| (Count_Num != 0 && vehicle_entitys.size() == Count_Num)
						) {
					home_fragement.select_all_vehicle_check_box
							.setTag(R.drawable.selector_check_box_select_sel);
					home_fragement.select_all_vehicle_check_box
							.setBackgroundResource(R.drawable.selector_check_box_select_sel);
				} else {
					home_fragement.select_all_vehicle_check_box
							.setTag(R.drawable.selector_check_box_select);
					home_fragement.select_all_vehicle_check_box
							.setBackgroundResource(R.drawable.selector_check_box_select);
				}
				// After 1000 ms the monitoring-map button is clicked, which clears positions and
				// sends the switch broadcast; onStop removes this pending click.
				if (Just_landed) {
					home_fragement.handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							home_fragement.vsw_btn.performClick();
							home_fragement.handler.removeCallbacks(this);
						}
					}, 1 * 1000);
				}
			}
		}

		@Override
		protected void onCancelled(Object result) {
			// A cancelled load's cursor is never bound, so it is closed here.
			if (result != null) {
				((Cursor) result).close();
			}
		}
	}
}
