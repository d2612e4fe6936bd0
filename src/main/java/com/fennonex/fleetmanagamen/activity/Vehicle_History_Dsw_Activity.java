/*
 * Shows a table of one vehicle's stored history positions, with tiles counting its rows per status
 * code, a vehicle-number search box and sortable column headers. Every query against the history
 * content provider is filtered by the vehicle number passed in the starting intent. The work runs
 * on a shared thread pool, and each finished task posts a numbered message to a handler that
 * rebuilds the table on the UI thread. Background fills and UI-thread rebuilds share mTableDatas
 * and take turns on the activity's own monitor. Select_Query keeps the last filter, so header
 * sorting and row locking can reload the same rows.
 */
package com.fennonex.fleetmanagamen.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.pnikosis.materialishprogress.CustomProgress;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelmeria.adapter.VSW_LockColumnAdapter;
import com.pelmeria.adapter.VSW_UnLockColumnAdapter;
import com.pelmeria.dbhelper.DBConstant;
import com.pelmeria.entity.LiveTracking_Final_Postion_Entity;
import com.pelmeria.locktableview.VSW_LockTableView;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.constant.Constant;
import com.fennonex.fleetmanagamen.tool.AppManager;
import com.fennonex.fleetmanagamen.view.FontFreeTextView;
import com.fennonex.fleetmanagamen.view.Idle_Set_Dialog;
import com.fennonex.fleetmanagamen.view.PopupMenu;
import com.fennonex.fleetmanagamen.view.Quit_exit_Warm_Dialog;
import com.fennonex.fleetmanagamen.view.VehicleLinearLayout;
import com.fennonex.fleetmanagamen.view.VehicleRelativeThreeLayout;
import com.fennonex.fleetmanagamen.view.Vehicle_Location_Dialog;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Vehicle_History_Dsw_Activity extends BaseActivity implements View.OnClickListener,Idle_Set_Dialog.IdleSpeed_Setting_interface,VSW_LockColumnAdapter.LockRow_interface,VSW_UnLockColumnAdapter.Open_Window_Vehicle_info_interface,VSW_LockTableView.Table_Title_ClickListenter,Quit_exit_Warm_Dialog.Quit_exit_Warm_Dialog_Interface {

	/**
	 * Container that each VSW_LockTableView is built into; CleanUp empties it before a rebuild
	 * after a configuration change.
	 */
	private LinearLayout mContentView;
	private VehicleLinearLayout active_layout,stop_layout,inactive_layout,wakeup_layout,reset_total_layout;
	private VehicleRelativeThreeLayout idle_min_layout,idle_one_layout,idle_tow_min_layout;
	private EditText vehicle_no_input_txt;
	private ProgressWheel dialog_wheel=null;
	private  ProgressWheel seach_progress_wheel =null;
	private CustomProgress customprgress = null;
	/**
	 * Select_Query holds the WHERE clause of the rows now shown, and header sorting and lockrow
	 * reuse it. A null value means no filter. order_by_temp is the direction last used for header
	 * sorting and switches between "asc" and "desc".
	 */
	private String deviceid=null,vehicleno=null,Select_Query=null,order_by_temp="asc",begin_time,end_time;
	private VSW_LockTableView mLockTableView;
	private Activity dsw_activity = null;
	private SimpleStyleDialog simple_stype_diaog = null;
	/**
	 * Created on first need by whichever path starts a task, and shut down and set to null in
	 * CleanUp. The next task then builds a fresh pool.
	 */
	private ExecutorService exec = null;
	/**
	 * Handles kept only so that a newer request, or CleanUp, can cancel the older task. A
	 * cancelled AsyncTask does not run onPostExecute, so it posts no handler message.
	 */
	private AsyncTask loadingdswdata_asynctask=null,refresh_asynctask=null,handsome_asynctask=null,Authority_asy = null;
	private TimerTask search_delay_task =null,isVehicle_No_Seach_task=null;
	private Timer search_delay_timer = null,isVehicle_No_Seach_timer = null;
	/**
	 * Stays false until message 6 arrives, one second after setup, so text changes made before
	 * then start no search.
	 */
	private boolean isVehicle_No_Seach = false;
	private Context mContext = null;
	private FontFreeTextView speed_xt,unit_txt;
	private ImageView speed_image;
	private RelativeLayout option_layout;
	private PopupMenu popupMenu;
	/**
	 * Created once per activity instance. removeCallbacksAndMessages in CleanUp clears it but does
	 * not replace it, so it outlives a configuration change.
	 */
	private Vehicle_Handler handler = new Vehicle_Handler(this);
	/**
	 * Filled by Loading_History_DSWDataAsy on a worker thread and read by message 1 on the UI
	 * thread. The order holds because message 1 is posted from onPostExecute. Keys are the tile
	 * names, and values are decimal counts as strings.
	 */
	private Map<String,String> dsw_type_nums_map =new HashMap<String, String>();
	private Button back_btn,mean_btn;
	/**
	 * Each inner list is one table row of cells, and row 0 is the header. Clears, fills and table
	 * builds all lock on the activity instance.
	 */
	private ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>> mTableDatas = new ArrayList<ArrayList<LiveTracking_Final_Postion_Entity>>();
	/**
	 * Reads the user id into the delete arguments before blanking it in preferences. It then
	 * deletes that user's vehicle rows, finishes every activity AppManager tracks and opens
	 * LoginActivity flagged as an internal launch.
	 */
	@Override
	public void quit_exits() {
		SharedPreferences preferences = mContext.getSharedPreferences("myfleet",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		String[] deleteStrings =new String[]{preferences.getString("userid","")};
		editor.putString("userid","");
		editor.commit();
		this.getContentResolver().delete(DBConstant.Vehicle_Info.center_url, DBConstant.Vehicle_Info.userid+"=?", deleteStrings);
		AppManager.getAppManager().finishAllActivity();
		Intent tologinIntent=new Intent();
		tologinIntent.setClass(Vehicle_History_Dsw_Activity.this, LoginActivity.class);
		tologinIntent.putExtra("internal_app",true);
		startActivity(tologinIntent);
	}
	/**
	 * Clears the dialog reference, then opens the app's store listing through the market scheme.
	 * It falls back to the web listing when no app can handle that intent.
	 */
	@Override
	public void Update_Software_Yes() {
		if(update_software_dialog !=null){
			update_software_dialog = null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+ getPackageName()));
		if (intent.resolveActivity(getPackageManager()) != null) {  //Make sure it resolves to something
			startActivity(intent);
		} else {  //Otherwise, send the user to the product page on the Web
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+ getPackageName()));
			startActivity(intent);
		}
	}
	/**
	 * Only drops the dialog reference; nothing else is done on a "no" answer.
	 */
	@Override
	public void Update_Software_No() {
		if(update_software_dialog !=null){
			update_software_dialog = null;
		}
	}
	/**
	 * Header click. It cancels a running refresh, switches the direction and reloads the current
	 * filter sorted by the clicked column. Indexes 0 to 6 map in order to vehicle number, status,
	 * ignition, engine, GPS time, speed and fuel.
	 */
	@Override
	public void table_title_click(int index) {
		BlockingQueue<Runnable> bq = new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE);
		if(refresh_asynctask != null){
			refresh_asynctask.cancel(true);
			refresh_asynctask = null;
		}
		// The switch happens before the query is built and starts from "asc", so the first click
		// on any header sorts descending. Each further click reverses the order, even on a
		// different column.
		if(order_by_temp.equals("asc")){
			order_by_temp = "desc";
		}else{
			order_by_temp = "asc";
		}
		if(exec == null){
			// Because the queue is unbounded, the pool never grows past its six core threads;
			// extra tasks wait in the queue.
			exec = new ThreadPoolExecutor(6,Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, bq);
		}
		String orderby_column = null;
		switch (index) {
		case 0:
			orderby_column = DBConstant.GetHistory_LiveTracking_Final_Postion.vehicleno;
			break;
		case 1:
			orderby_column = DBConstant.GetHistory_LiveTracking_Final_Postion.status;
			break;
		case 2:
			orderby_column = DBConstant.GetHistory_LiveTracking_Final_Postion.ignition;
			break;
		case 3:
			orderby_column = DBConstant.GetHistory_LiveTracking_Final_Postion.engine;
			break;
		case 4:
			orderby_column = DBConstant.GetHistory_LiveTracking_Final_Postion.gpsdatetime;
			break;
		case 5:
			orderby_column = DBConstant.GetHistory_LiveTracking_Final_Postion.speed;
			break;
		case 6:
			orderby_column = DBConstant.GetHistory_LiveTracking_Final_Postion.fuel;
			break;
		// Any other index leaves orderby_column null. No reload starts, but the direction has
		// already been switched.
		default:
			break;
		}
		// Init_Data puts lock_row descending ahead of this term, so locked rows stay on top. For
		// example, index 5 on a first click gives "speed desc" as the tie-break.
		if(orderby_column != null){
			refresh_asynctask = new Refresh_History_Data_Asy(Select_Query,orderby_column+" "+order_by_temp).executeOnExecutor(exec);
		}
	}
	/**
	 * Dispatches the numbered messages posted by the tasks and timers. It holds the activity only
	 * weakly, so a message handled after the activity has been collected is dropped without
	 * effect.
	 */
	private static class Vehicle_Handler extends Handler {
		WeakReference<Vehicle_History_Dsw_Activity> mActivity;  
		  
	        public Vehicle_Handler(Vehicle_History_Dsw_Activity activity) {  
	            mActivity = new WeakReference<Vehicle_History_Dsw_Activity>(activity);  
	        }  
	  
	        @Override  
	        public void handleMessage(Message msg) {  
	            super.handleMessage(msg); 
	            final Vehicle_History_Dsw_Activity hda = mActivity.get();
	            if(hda!=null){
	            	// Used only if a case below has to create the pool.
	            	BlockingQueue<Runnable> bq = new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE);
	            switch (msg.what) {  
	            // Start-up load, posted by onCreate and onConfigurationChanged. It runs the table
	            // and tile-count load and the authority update on the pool.
	            case 0:
					if (hda.exec == null) {
						hda.exec = new ThreadPoolExecutor(6,Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, bq);
					}
					hda.loadingdswdata_asynctask = hda.new Loading_History_DSWDataAsy().executeOnExecutor(hda.exec,new String[] {});
					hda.Authority_asy = hda.new AuthorityUpdateAsy().executeOnExecutor(hda.exec);
				break;
	                /* 更新DSW图标数量 */  
			case 1:
	                // Posted when the full load finishes. The task has already completed, so
	                // cancelling only releases the handle before the eight tiles take their counts
	                // from the map.
	                if(hda.loadingdswdata_asynctask !=null){
	                	hda.loadingdswdata_asynctask.cancel(true);
	                	hda.loadingdswdata_asynctask = null;
	                }
			    String active_num = hda.dsw_type_nums_map.get("active_num");
				hda.active_layout.setMcount(active_num);
				
				String stop_num = hda.dsw_type_nums_map.get("stop_num");
				hda.stop_layout.setMcount(stop_num);
				
				String idle_num = hda.dsw_type_nums_map.get("idle_num");
				hda.idle_min_layout.setMcount(idle_num);
				
				String idle_one_num = hda.dsw_type_nums_map.get("idle_one_num");
				hda.idle_one_layout.setMcount(idle_one_num);
				
				String idle_tow_num = hda.dsw_type_nums_map.get("idle_tow_num");
				hda.idle_tow_min_layout.setMcount(idle_tow_num);
				
				String inactive_num = hda.dsw_type_nums_map.get("inactive_num");
				hda.inactive_layout.setMcount(inactive_num);

				String wakup_num = hda.dsw_type_nums_map.get("wakup_num");
				hda.wakeup_layout.setMcount(wakup_num);
			  
				String reset_total_num = hda.dsw_type_nums_map.get("reset_total_num");
				hda.reset_total_layout.setMcount(reset_total_num);
				
				// The old table view is torn down before CreateTable builds a new one from
				// mTableDatas. CreateTable builds nothing while the list is empty.
				if (hda.mLockTableView != null) {
					hda.mLockTableView.CleanView();
					hda.mLockTableView = null;
				}
				hda.CreateTable();
				// The loading dialog is closed one second after the rebuild. Exceptions from
				// dismiss are swallowed, for example when the window is already gone.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						if (hda.customprgress != null) {
							try {
								hda.customprgress.dismiss();
							} catch (Exception e) {
							}

						}
						removeCallbacks(this);
					}
				}, 1000);
	        
				break;
			    /* 定时触发车牌搜索 */  
			case 2:
	                // Fired by the search timer. Cancelling both the task and its timer here makes
	                // the periodic schedule run only once per typing pause.
	                if(hda.search_delay_task !=null ){
	                	hda.search_delay_task.cancel();
	                	hda.search_delay_task =null;
	                }
					if(hda.search_delay_timer !=null){
						hda.search_delay_timer.cancel();
						hda.search_delay_timer = null;
					}
					SharedPreferences preferences = hda.mContext.getSharedPreferences("myfleet",Activity.MODE_PRIVATE);
					// Single quotes are doubled so that the text can sit inside the quoted LIKE
					// literal; O'B becomes O''B.
					String tempVS = hda.vehicle_no_input_txt.getText().toString().replace("'", "''");
					if(!TextUtils.isEmpty(tempVS)){
						// The vehicle clause is always present, so the search adds to it rather
						// than replacing it.
						String TempSql = hda.vehicleNoSelection();
						String search_query ;
						if(TextUtils.isEmpty(TempSql)){
							search_query = null;
						}else{
							// With search text 12 this gives (vehicle clause) and vehicle number
							// LIKE '%12%', matching any number that contains 12.
							search_query = "("+TempSql+")"+" and "+DBConstant.GetHistory_LiveTracking_Final_Postion.vehicleno + " LIKE '%" + tempVS + "%'";
						}
						// Header sorting reloads with the filter of the rows shown.
						hda.Select_Query = search_query;
						if(hda.handsome_asynctask !=null ){
		                	hda.handsome_asynctask.cancel(true);
		                	hda.handsome_asynctask =null;
		                }
						if(hda.exec ==null){
							hda.exec = new ThreadPoolExecutor(6,Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, bq);
						}
						// Any earlier search still running is cancelled first. Results come back
						// ordered by _id after the locked rows, and message 5 shows them.
						hda.handsome_asynctask = hda.new Handsome_History_Data_Asy(search_query,DBConstant.GetHistory_LiveTracking_Final_Postion._id).executeOnExecutor(hda.exec);
					}else{
						// Empty search box: the filter goes back to the vehicle clause alone,
						// which shows every stored row for the vehicle.
						String TempSql = hda.vehicleNoSelection();
						if(!TextUtils.isEmpty(TempSql)){
							hda.Select_Query = TempSql;
							if(hda.handsome_asynctask !=null ){
			                	hda.handsome_asynctask.cancel(true);
			                	hda.handsome_asynctask =null;
			                }
							if(hda.exec == null){
								hda.exec = new ThreadPoolExecutor(6,Integer.MAX_VALUE, 2L, TimeUnit.MINUTES, bq);
							}
							hda.handsome_asynctask = hda.new Handsome_History_Data_Asy(TempSql,DBConstant.GetHistory_LiveTracking_Final_Postion._id).executeOnExecutor(hda.exec);
						}
					}	
				break;
				/* 处理车牌RE列表 */
			case 4:
				// Posted when a refresh (sort, tile, lock or idle change) finishes. It releases
				// the finished task handle and rebuilds the table from the new rows.
				if(hda.refresh_asynctask !=null){
					hda.refresh_asynctask.cancel(true);
					hda.refresh_asynctask = null;
				}
				if(hda.mLockTableView !=null){
					hda.mLockTableView.CleanView();
					hda.mLockTableView = null;
				}
				hda.CreateTable();
				postDelayed(new Runnable() {
					@Override
					public void run() {
						if (hda.customprgress != null) {
							hda.customprgress.dismiss();
						}
						removeCallbacks(this);
					}
				}, 1000);
				break;
				/* 处理车牌搜索列表 */
			case 5:
				// Posted when a vehicle-number search finishes. Here the delayed step hides the
				// small search spinner instead of the loading dialog.
				if(hda.handsome_asynctask !=null ){
	               	hda.handsome_asynctask.cancel(true);
	               	hda.handsome_asynctask =null;
	            }
				if(hda.mLockTableView !=null){
					hda.mLockTableView.CleanView();
					hda.mLockTableView = null;
				}
				hda.CreateTable();
				// The spinner was made visible by the text watcher on the first change after
				// typing started.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						if (hda.seach_progress_wheel != null) {
							hda.seach_progress_wheel.setVisibility(View.GONE);
						}
						removeCallbacks(this);
					}
				}, 1000);
				break;
			case 6:
				// Posted every second by the start-up timer. The first delivery cancels the task
				// and the timer and opens the search gate, so it acts once.
				if(hda.isVehicle_No_Seach_task !=null ){
					hda.isVehicle_No_Seach_task.cancel();
					hda.isVehicle_No_Seach_task =null;
				}
				if(hda.isVehicle_No_Seach_timer !=null){
					hda.isVehicle_No_Seach_timer.cancel();
				}
				hda.isVehicle_No_Seach = true;
				break;
	            default:  
	            	break;  
	            }  
	            }
	        }  
	}  
	/**
	 * 车牌搜索 耗时线程
	 */
	private class Handsome_History_Data_Asy extends AsyncTask{
		/**
		 * WHERE clause, which may be null for no filter, and the ORDER BY term that follows
		 * lock_row descending.
		 */
		private String TmpSql;
		private String orderby_sql;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The list is emptied before the query starts, so a table built in the meantime shows
			// nothing rather than stale rows.
			synchronized(Vehicle_History_Dsw_Activity.this){
			if (mTableDatas != null) {
				mTableDatas.clear();
			}
			}
			
		}
		public Handsome_History_Data_Asy(String TmpSql,String orderby_sql){
			this.TmpSql =TmpSql;
			this.orderby_sql = orderby_sql;
		}
		
		/**
		 * Runs the provider query on a pool thread; Init_Data takes the same lock as the clear
		 * above.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			Init_Data(TmpSql,orderby_sql);
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			// Hands the rebuild to the UI thread through message 5.
			super.onPostExecute(result);
			handler.sendEmptyMessage(5);
		}
		
	}
	
	/**   
	 * 排序刷新 耗时线程
	 */
	private class Refresh_History_Data_Asy extends AsyncTask{
		/**
		 * Same two parts as the search task: filter, then the sort term placed after the locked
		 * rows.
		 */
		private String TmpSql;
		private String orderby_sql;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog is shown for every refresh; message 4 closes it one second after
			// the table is rebuilt.
			if(customprgress !=null){
				try{
					customprgress.show();
				}catch(Exception e){
                }
			}
			synchronized(Vehicle_History_Dsw_Activity.this){
			if (mTableDatas != null){
				mTableDatas.clear();
			}	
			}
		}

		public Refresh_History_Data_Asy(String TmpSql,String orderby_sql){
			this.TmpSql =TmpSql;
			this.orderby_sql = orderby_sql;
		}
		
		@Override
		protected Object doInBackground(Object[] params) {
			Init_Data(TmpSql,orderby_sql);
	
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Message 4 rebuilds the table on the UI thread.
			handler.sendEmptyMessage(4);
		}
		
	}
	
	
	/**
	 * The idle settings dialog is tracked in a static field on MainActivity. Clearing it on
	 * dismiss lets the speed icon open the dialog again.
	 */
	@Override
	public void IdleSpeed_Dismss() {
		MainActivity.idle_set_dialog =null;
	}
	/**
	 * Reads the starting extras, builds the views and wires the listeners. It then starts the
	 * one-second timer that opens the search gate and posts message 0 to begin the first load.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.vehicle_history_dsw);
		dsw_activity = this;
		mContext = this;
		// Of these extras, only vehicleno feeds the queries, through vehicleNoSelection.
		deviceid = getIntent().getStringExtra("deviceid");
		vehicleno = getIntent().getStringExtra("vehicleno");
		begin_time = getIntent().getStringExtra("begin_time");
		end_time = getIntent().getStringExtra("end_time");
		AppManager.getAppManager().addActivity(this);
		// startup must run before setOnClickListener, which adds listeners to the views startup
		// finds.
		startup();
	    setOnClickListener();
	    isVehicle_No_Seach = false;
	    init_isVehicle_No_Seach_task();     
		init_isVehicle_No_Seach_timer();
		// The first run comes after one second and then every second until message 6 stops it.
		isVehicle_No_Seach_timer.schedule(isVehicle_No_Seach_task, 1000, 1000);
        if(handler !=null){
    		handler.sendEmptyMessage(0);
    		}
       }
	/**
	 * Rebuilds the screen for the new configuration in the same order as onCreate. CleanUp runs in
	 * between, stopping tasks, timers and the pool and clearing handler messages. The reload is
	 * posted 500 ms later, after that clear, so it survives.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.vehicle_history_dsw);
		// mContentView still refers to the container found before the new layout at this point;
		// startup then finds the new one.
		CleanUp();
		startup();
	    setOnClickListener();
	    isVehicle_No_Seach = false;
	    init_isVehicle_No_Seach_task();     
		init_isVehicle_No_Seach_timer();
		isVehicle_No_Seach_timer.schedule(isVehicle_No_Seach_task, 1000, 1000);
		if(handler !=null){
			// CleanUp has set exec to null, so message 0 creates a fresh pool.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
					handler.removeCallbacks(this);
				}
			}, 500);
		}
	}
	/**
	 * Finds the views, builds the loading dialog and the overflow menu, and fills the speed and
	 * idle labels from saved preferences.
	 */
	public void startup() {
		// Creates the loading dialog but shows nothing yet; the load tasks call show and the
		// handler dismisses it.
		customprgress = CustomProgress.Load(mContext,mContext.getResources().getString(R.string.get_loading_data_txt), true, null);
		dialog_wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
		seach_progress_wheel = (ProgressWheel) findViewById(R.id.seach_progress_wheel);
		mContentView = (LinearLayout) findViewById(R.id.contentView);
		active_layout = (VehicleLinearLayout) findViewById(R.id.active_layout);
		stop_layout = (VehicleLinearLayout) findViewById(R.id.stop_layout);
		idle_min_layout = (VehicleRelativeThreeLayout) findViewById(R.id.idle_min_layout);
		idle_one_layout = (VehicleRelativeThreeLayout) findViewById(R.id.idle_one_layout);
		speed_xt = (FontFreeTextView) findViewById(R.id.speed_xt);
		unit_txt = (FontFreeTextView) findViewById(R.id.unit_txt);
		
		speed_image = (ImageView) findViewById(R.id.speed_image);
		vehicle_no_input_txt = (EditText) findViewById(R.id.vehicle_no_input_txt);
		vehicle_no_input_txt.clearFocus();
		idle_tow_min_layout = (VehicleRelativeThreeLayout) findViewById(R.id.idle_tow_min_layout);
		inactive_layout = (VehicleLinearLayout) findViewById(R.id.inactive_layout);
		wakeup_layout = (VehicleLinearLayout) findViewById(R.id.wakeup_layout);
		reset_total_layout = (VehicleLinearLayout) findViewById(R.id.reset_total_layout);
		
		back_btn = (Button) findViewById(R.id.back_btn);
		mean_btn = (Button) findViewById(R.id.mean_btn);
		option_layout = (RelativeLayout) findViewById(R.id.option_layout);
		// The titles map in order to ITEM1 to ITEM5: driver list, dial the saved call-center
		// number, change password, PDF guide and the log-out confirmation.
		final String[] titles = {"Vehicle List", "24/7 Call Center", "Change Password", "User Guide", "Log Out"};
		popupMenu = new PopupMenu(this, titles);
		mean_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupMenu.showLocation(R.id.mean_btn);
				// The item listener is set again on every menu button click before the menu is
				// used.
				popupMenu.setOnItemClickListener(new PopupMenu.OnItemClickListener() {
					
					@Override
					public void onClick(PopupMenu.MENUITEM item, String itemTxt) {
						SharedPreferences preferences = mContext.getSharedPreferences("myfleet",Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						String userid = preferences.getString("userid","");
						String call_center_phone = preferences.getString("CallCenter_phone","");
						if(item == PopupMenu.MENUITEM.ITEM1){
							Intent tovehicle_driver_list = new Intent();
							tovehicle_driver_list.setClass(Vehicle_History_Dsw_Activity.this, Vehicle_Driver_List_Activity.class);
							startActivity(tovehicle_driver_list);
						}else if(item == PopupMenu.MENUITEM.ITEM2){
							if(!TextUtils.isEmpty(call_center_phone)){
								callPhone(call_center_phone);
							}

						}else if(item == PopupMenu.MENUITEM.ITEM3){
							Intent toChangePassword = new Intent();
							toChangePassword.setClass(Vehicle_History_Dsw_Activity.this,ChangePasswordActivity.class);
							startActivity(toChangePassword);
						}else if(item == PopupMenu.MENUITEM.ITEM4){
							Intent to_PDF = new Intent();
							to_PDF.setClass(Vehicle_History_Dsw_Activity.this,PDF_Viewer_Activity.class);
							startActivity(to_PDF);
						}else if(item == PopupMenu.MENUITEM.ITEM5){
							showExit();
						}
					}

				});
			}
		});
		// Each value is stored as a string. An empty string means none has been saved, and the
		// label then keeps its default.
		SharedPreferences idle_shared= mContext.getSharedPreferences("myfleet",Activity.MODE_PRIVATE);
        String speed_spinner_index = idle_shared.getString("speed_spinner_index","");
        String select_idle_spinner_index = idle_shared.getString("select_idle_spinner_index","");
        String select_idle_one_spinner_index = idle_shared.getString("select_idle_one_spinner_index","");
        String select_idle_tow_spinner_index = idle_shared.getString("select_idle_tow_spinner_index","");
        if(!TextUtils.isEmpty(speed_spinner_index)){
			// The saved index counts steps of 10; index 6 is shown as 60.
			int Stmp = Integer.parseInt(speed_spinner_index)*10;
			speed_xt.setText(""+Stmp);
			}else{
				speed_xt.setText(getResources().getString(R.string.speed_default));
			}
		if(!TextUtils.isEmpty(select_idle_spinner_index)){
				// Idle indexes start at zero; a saved index 2 is shown as "3 Min".
				int Itmp = (Integer.parseInt(select_idle_spinner_index) +1);
				if(idle_min_layout !=null){
					idle_min_layout.setThreeminvalue(Itmp+" Min");
				}
			}
		if(!TextUtils.isEmpty(select_idle_one_spinner_index)){
			int Itmp = (Integer.parseInt(select_idle_one_spinner_index) +1);
			idle_one_layout.setThreeminvalue(Itmp+" Min");
		}
		if(!TextUtils.isEmpty(select_idle_tow_spinner_index)){
			int Itmp = (Integer.parseInt(select_idle_tow_spinner_index) +1);
			idle_tow_min_layout.setThreeminvalue(Itmp+" Min");
		}
	}
	/**
	 * Wires the search box, the eight status tiles, the back controls and the speed icon.
	 */
	public void setOnClickListener() {
		vehicle_no_input_txt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change while the gate is open replaces the pending task and timer. The
				// search therefore waits until three seconds pass with no further change.
				if(isVehicle_No_Seach){
					if(!seach_progress_wheel.isShown()){
						seach_progress_wheel.setVisibility(View.VISIBLE);
					}
					init_search_delay_task();
					init_search_delay_timer();
					// Three seconds delay, three seconds period; message 2 cancels the timer on
					// its first run.
					search_delay_timer.schedule(search_delay_task, 3000, 3000);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		inactive_layout.setOnClickListener(this);
		active_layout.setOnClickListener(this);
		stop_layout.setOnClickListener(this);
		idle_min_layout.setOnClickListener(this);
		idle_one_layout.setOnClickListener(this);
		idle_tow_min_layout.setOnClickListener(this);
		wakeup_layout.setOnClickListener(this);
		reset_total_layout.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		option_layout.setOnClickListener(this);
		// The speed threshold opens the idle/speed thresholds dialog, kept in MainActivity as on the live page.
		speed_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only one idle settings dialog is opened at a time; the static reference is
				// cleared by IdleSpeed_Dismss and OnIdleClick.
				if(MainActivity.idle_set_dialog == null){
					MainActivity.idle_set_dialog = new Idle_Set_Dialog.Builder(mContext,Vehicle_History_Dsw_Activity.this).show();
				}
			}
		});
	}
	/**
	 * Replaces any pending task, because a cancelled TimerTask cannot be scheduled again. The new
	 * task posts message 2 from the timer thread.
	 */
	public void init_search_delay_task(){
		if(search_delay_task !=null){
			search_delay_task.cancel();
			search_delay_task = null;
		}
		search_delay_task = new TimerTask() {
			@Override
			public void run(){
				if(handler !=null){
					handler.sendEmptyMessage(2);	
				}
				}
			};
		}
	/**
	 * A cancelled Timer cannot take new tasks, so a new one is made each time.
	 */
	public void init_search_delay_timer(){
			if(search_delay_timer !=null){
				search_delay_timer.cancel();
				search_delay_timer = null;
			}
			search_delay_timer = new Timer();
		}

	/**
	 * Replaces any earlier task; the new one posts message 6 on every run until that message
	 * cancels it.
	 */
	public void init_isVehicle_No_Seach_task(){
		if(isVehicle_No_Seach_task !=null){
			isVehicle_No_Seach_task.cancel();
			isVehicle_No_Seach_task = null;
		}
		isVehicle_No_Seach_task = new TimerTask() {
			@Override
			public void run(){
				// handler is not null-checked here. It is created with the activity and never set
				// to null.
				handler.sendEmptyMessage(6);	
				}
			};
		}
	/**
	 * Fresh timer for the start-up gate, replacing one left from an earlier setup.
	 */
	public void init_isVehicle_No_Seach_timer(){
		if(isVehicle_No_Seach_timer !=null){
			isVehicle_No_Seach_timer.cancel();
			isVehicle_No_Seach_timer = null;
		}	
		isVehicle_No_Seach_timer = new Timer();
	}
	/**
	 * Builds a VSW_LockTableView over mTableDatas in mContentView on the UI thread. It holds the
	 * activity lock so that no background Init_Data can change the list while the view reads it.
	 */
	public void CreateTable(){
		synchronized(this){
		// An empty list, such as one just cleared by a task's onPreExecute, builds no table.
		if(mTableDatas != null && mTableDatas.size()>0){
 			DisplayMetrics metric = new DisplayMetrics();   
 			dsw_activity.getWindowManager().getDefaultDisplay().getMetrics(metric);  
 			boolean is_landscape = false;
             int width=metric.widthPixels;     //屏幕宽度（像素）
             int height=metric.heightPixels;   //屏幕高度（像素）
             // Orientation is judged from the current pixel size; width greater than height counts
             // as landscape.
             if(width >height){
            	 is_landscape = true;
             }else{
            	 is_landscape = false;
             }
             // Portrait allows columns 30 to 180 and rows 65 to 90; landscape widens columns to 80
             // to 200 and shortens rows to 50 to 80.
             int MinColumnWidth = 30,MaxColumnWidth = 180,MaxRowHeight = 90,MinRowHeight = 65; 
             if(is_landscape){
            	 MinColumnWidth = 80;
            	 MaxColumnWidth = 200;
            	 MinRowHeight = 50;
            	 MaxRowHeight = 80;
             }
 		// The activity itself is passed three times, as the lock-row, open-window and header-click
 		// callbacks, so lockrow, Open_Window_Click and table_title_click receive the table's
 		// events.
 		mLockTableView = new VSW_LockTableView(mContext, mContentView, mTableDatas,this,this,this,is_landscape);
		mLockTableView.setLockFristColumn(true) //是否锁定第一列
		.setLockFristRow(true) //是否锁定第一行
		.setMaxColumnWidth(MaxColumnWidth) //列最大宽度
		.setMinColumnWidth(MinColumnWidth) //列最小宽度
		.setMinRowHeight(MinRowHeight)//行最小高度
		.setMaxRowHeight(MaxRowHeight)//行最大高度
		.setTextViewSize(12) //单元格字体大小
		.setFristRowBackGroudColor(me.codeboy.android.aligntextview.R.color.blue_column)//表头背景色
		.setTableHeadTextColor(me.codeboy.android.aligntextview.R.color.link_color)//表头字色
		.setTableContentTextColor(me.codeboy.android.aligntextview.R.color.link_color)//单元格字色
		.setNullableString("N/A") //空值替换值
		.setOnItemClickListenter(new VSW_LockTableView.OnItemClickListenter() {
							@Override
							public void onItemClick(View view, int position) {

							}
						}).setOnItemLongClickListenter(
								new VSW_LockTableView.OnItemLongClickListenter() {
									@Override
									public void onItemLongClick(View view,
											int position) {

									}
								}).setTableViewListener(
								new VSW_LockTableView.OnTableViewListener() {
									@Override
									public void onTableViewScrollChange(int x,
											int y) {
									}
								}).setTableViewRangeListener(
								new VSW_LockTableView.OnTableViewRangeListener() {
									@Override
									public void onLeft(HorizontalScrollView view) {

									}

									@Override
									public void onRight(HorizontalScrollView view) {

									}
								});
		// Exceptions from show are swallowed, so a failed show does not stop the pull and load
		// settings below.
		try{
			mLockTableView.setOnItemSeletor(com.pelmeria.locktableview.R.color.dashline_color).show();
		}catch(Exception e){
			
		}
		// Pull-to-refresh and load-more are turned off, so new rows come only through the tasks.
		mLockTableView.getTableScrollView().setPullRefreshEnabled(false);
		mLockTableView.getTableScrollView().setLoadingMoreEnabled(false);
		mLockTableView.getTableScrollView().setRefreshProgressStyle(4);
		}
		}
	}
	/**
	 * Shows a one-button warning that closes itself after two seconds. Any earlier warning is
	 * dismissed first.
	 */
	public void WarmDialog(String Content){
		if (simple_stype_diaog != null) {
			try{
				simple_stype_diaog.dismiss();
			}catch(Exception e){
				
			}
			simple_stype_diaog = null;
		}
		simple_stype_diaog = new SimpleStyleDialog(mContext)
		.setTitle(mContext.getResources().getString(R.string.txt_Warning))
		.setMessage(Content)
		.setRightButton(
				mContext.getResources().getString(R.string.text_yes),
				new SimpleStyleDialog.OnSimpleClickListener() {

					@Override
					public void onClick(SimpleStyleDialog simpleStyleDialog) {
						simpleStyleDialog.dismiss();
					}
				});
		try{
			simple_stype_diaog.show();
		}catch(Exception e){
			
		}
		// The delayed dismiss captures this dialog, not the field. A newer warning shown within
		// the two seconds is therefore not closed early by this runnable.
		final SimpleStyleDialog shown = simple_stype_diaog;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try{
					shown.dismiss();
				}catch(Exception e){
					
				}
				handler.removeCallbacks(this);
			}
		}, 2000);
	
	}
	/**
	 * Rebuilds mTableDatas from the provider. Row 0 is the header: a "topicname" cell, then one
	 * cell per Constant.FirstColumn. The lock keeps two executor threads from filling the list at
	 * the same time, and the UI thread's clears and CreateTable from meeting a fill half done.
	 */
	public void Init_Data(String SelectSql,String orderby_sql){
		synchronized(this){
		mTableDatas.clear();
		// Builds the header row: the "topicname" marker cell, then one cell per FirstColumn entry
		// with current_id set to its position.
		ArrayList<LiveTracking_Final_Postion_Entity> dsw_table_date = new ArrayList<LiveTracking_Final_Postion_Entity>();
		LiveTracking_Final_Postion_Entity fistline_des = new LiveTracking_Final_Postion_Entity();
		fistline_des.setColumn("topicname");
		fistline_des.setValue("topicname");
		fistline_des.setData_type(0);
		fistline_des.setCurrent_id(0);
		dsw_table_date.add(fistline_des);
		for(int i=0;i < Constant.FirstColumn.length;i++){
			LiveTracking_Final_Postion_Entity tmpne = new LiveTracking_Final_Postion_Entity();
			tmpne.setColumn(Constant.FirstColumn[i]);
			tmpne.setValue(Constant.FirstColumn[i]);
			tmpne.setData_type(0);
			tmpne.setCurrent_id(i);
			dsw_table_date.add(tmpne);
		}
		
		if(mTableDatas !=null){
			mTableDatas.add(dsw_table_date);
		}
		// count numbers the data rows from 1 in query order, and it becomes each row's first cell.
		int count = 0;
		Cursor cursor = null;
		try{
			// Locked rows come first, then orderby_sql breaks ties; a null SelectSql puts no
			// filter on the query.
			cursor = mContext.getContentResolver().query(DBConstant.GetHistory_LiveTracking_Final_Postion.center_url, null, SelectSql,null,DBConstant.GetHistory_LiveTracking_Final_Postion.lock_row + " desc ,"+orderby_sql);
			while(cursor!=null&&cursor.getCount() >0&&cursor.moveToNext()){
					count++;
					int current_id = cursor.getInt(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion._id));
					String imagei_conn = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.dsw_profilePhoto));
					String vehicleno = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.vehicleno));
					String idleTime = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.idleTime));
					String ignition = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.ignition));
					String engine = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.engine));
					String power = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.power));
					String arm = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.arm));
					int speed = cursor.getInt(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.speed));
					String gpsdatetime = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.gpsdatetime));
					String location = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.location));
					String pto = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.pto));
					// Fuel is shown without a trailing .0 when whole: 12.0 becomes "12" while 12.5
					// stays "12.5".
					Float tf = cursor.getFloat(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.fuel));
					String newFuel =tf+"";
					if(tf.intValue() - tf.floatValue() == 0){
						newFuel = ""+tf.intValue();
					}
					String odometer= cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.odometer));
					String temperature= cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.temperature));
					String eventinfo = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.eventinfo));
					// lock_row travels on the first cell so that the table can draw the row's lock
					// state.
					int lock_row = cursor.getInt(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.lock_row));
					String nextMaintenanceDate = cursor.getString(cursor.getColumnIndex(DBConstant.GetLiveTracking_Final_Postion.nextMaintenanceDate));
					// Each data row starts with a number cell of data type 1; every following cell
					// is type 2 and carries the row's _id for the click callbacks.
					ArrayList<LiveTracking_Final_Postion_Entity> current_line_date = new ArrayList<LiveTracking_Final_Postion_Entity>();
					LiveTracking_Final_Postion_Entity n_count = new LiveTracking_Final_Postion_Entity();
					n_count.setCurrent_id(current_id);
					n_count.setValue(count+"");
					n_count.setData_type(1);
					n_count.setLock_row(lock_row);
					current_line_date.add(n_count);
					// A cell is added only when its value is non-empty, so rows can hold fewer
					// cells than the header.
					if(!TextUtils.isEmpty(vehicleno)){
						current_line_date.add(addCell(vehicleno, current_id, DBConstant.GetHistory_LiveTracking_Final_Postion.vehicleno, 2));
					}
					if(!TextUtils.isEmpty(imagei_conn)){
						// A non-zero idle time is appended to the photo value after an ampersand:
						// photo X with idle 12:05 gives "X&12:05". Idle values "0" and "0:00" are
						// not appended.
						if(!TextUtils.isEmpty(idleTime) && !idleTime.equals("0") && !idleTime.equals("0:00")){//图标值 & 空闲时间
							idleTime = "&"+idleTime;
							imagei_conn = imagei_conn + idleTime;
						}
						current_line_date.add(addCell(imagei_conn, current_id, DBConstant.GetHistory_LiveTracking_Final_Postion.profilePhoto, 2));
					}
					if(!TextUtils.isEmpty(ignition)){
						current_line_date.add(addCell(ignition, current_id, DBConstant.GetHistory_LiveTracking_Final_Postion.ignition, 2));
					}
					if(!TextUtils.isEmpty(engine)){
						// Engine and power are folded into one code: engine true gives 1, or 2
						// when power is "false"; any other engine value gives 3, or 4 when power
						// is "false".
						String status = "3";
						if(engine.equalsIgnoreCase("true")){
							status = "1";
							if(!TextUtils.isEmpty(power)&& power.equalsIgnoreCase("false")){ 
								status = "2";
							}
						}else{
							status = "3";
							if(!TextUtils.isEmpty(power)&& power.equalsIgnoreCase("false")){
								status = "4";
							}
						}
						current_line_date.add(addCell(status, current_id, DBConstant.GetHistory_LiveTracking_Final_Postion.engine, 2));
					}
					if(!TextUtils.isEmpty(gpsdatetime)){
						// The time is shortened from year-month-day hour:minute:second to
						// month/day hour:minute. A value that fails to parse is kept as it was.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());  
						try {
							Date tmpData = sdf.parse(gpsdatetime);
							SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd HH:mm",Locale.getDefault());
							gpsdatetime = sdf1.format(tmpData);
						} catch (ParseException e) {
						}
						current_line_date.add(addCell(gpsdatetime, current_id, DBConstant.GetHistory_LiveTracking_Final_Postion.gpsdatetime, 2));
					}
					
					// Speed is always added, since getInt yields a number even for an empty
					// column.
					current_line_date.add(addCell(speed+"", current_id, DBConstant.GetHistory_LiveTracking_Final_Postion.speed, 2));
					
					if(!TextUtils.isEmpty(newFuel)){
						current_line_date.add(addCell(newFuel, current_id, DBConstant.GetHistory_LiveTracking_Final_Postion.fuel, 2));
					}
					
					if(!TextUtils.isEmpty(nextMaintenanceDate)){
						current_line_date.add(addCell(nextMaintenanceDate, current_id,DBConstant.GetLiveTracking_Final_Postion.nextMaintenanceDate, 2));
					}
					
					// mTableDatas is never reassigned, so this check always passes. Rows are added
					// while the activity lock is still held.
					if(mTableDatas !=null){
						mTableDatas.add(current_line_date);
					}			
			}
         }finally{
        	 // The cursor is closed even when a column read throws, and the exception then leaves
        	 // Init_Data.
        	 if(cursor !=null){
        		 cursor.close();
        	 }
         }
		}
	}
	/**
	 * Builds one table cell carrying its value, source column, owning row _id and display type.
	 */
	public LiveTracking_Final_Postion_Entity addCell(String value,int current_id,String column,int data_type){
		LiveTracking_Final_Postion_Entity result = new LiveTracking_Final_Postion_Entity();
		result.setData_type(data_type);
		result.setValue(value);
		result.setCurrent_id(current_id);
		result.setColumn(column);
		return result;	
	}
	/**
	 * Filters on the vehicle number from the intent, quoted and escaped by DatabaseUtils. If that
	 * extra was absent, String.valueOf turns it into the text null.
	 */
	private String vehicleNoSelection(){
		return DBConstant.GetHistory_LiveTracking_Final_Postion.vehicleno + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(vehicleno));
	}
	/**
	 * Full load used at start-up. It fills the table sorted by vehicle number and then counts the
	 * vehicle's rows per status code for the tiles.
	 */
	private class Loading_History_DSWDataAsy extends AsyncTask<String, Integer, String> {
		String TempSql = null;
		String search_vehicle_no = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The search text is read here on the UI thread, because the view must not be touched
			// from doInBackground.
			search_vehicle_no = vehicle_no_input_txt.getText().toString().replace("'", "''");
			// Old counts are removed so that the tiles never mix counts from two loads.
			if(dsw_type_nums_map !=null && dsw_type_nums_map.size() >0){
				dsw_type_nums_map.clear();
			}
			if(customprgress !=null){
				try{
					customprgress.show();
				}catch(Exception e){
                }
			}
			// The shown rows are dropped under the lock before the fill starts on the pool.
			synchronized(Vehicle_History_Dsw_Activity.this){
			if (mTableDatas != null){
				mTableDatas.clear();
			}	
			}
		}
		@Override
		protected String doInBackground(String... params) {
			// Select_Query is set from the pool thread here and read later by header sorting and
			// lock refreshes on the UI thread.
			TempSql = vehicleNoSelection();
			if(!TextUtils.isEmpty(search_vehicle_no)){
					Select_Query = (TempSql + " and "+DBConstant.GetHistory_LiveTracking_Final_Postion.vehicleno + " LIKE '%" + search_vehicle_no + "%'");			
			}else{
				Select_Query = TempSql;
			}
			// Rows are ordered by vehicle number after the locked rows; later refreshes use _id
			// instead.
			Init_Data(Select_Query,DBConstant.GetHistory_LiveTracking_Final_Postion.vehicleno);
			Cursor cursor = null;
			try{
				// The counts use the vehicle clause alone, so the tiles ignore any search text
				// typed before loading.
				cursor = mContext.getContentResolver().query(DBConstant.GetHistory_LiveTracking_Final_Postion.center_url, null, TempSql,null,null);
			    // total counts every row, including rows with an empty status or a code outside 0
			    // to 6, so it can be larger than the sum of the other tiles.
			    int total = cursor.getCount();
			    int active =0,idle=0,idle_one=0,idle_tow=0,dsw_device_stop=0,dsw_vehicle_wakeup=0,inactive =0;
				while(cursor !=null && cursor.getCount() > 0 && cursor.moveToNext()){
						String DSW_status = cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.status));
						if(!TextUtils.isEmpty(DSW_status )){
							// Codes map to tiles as 0 active, 1 idle, 2 idle-one, 3 idle-two, 4
							// stop, 5 wake-up and 6 inactive. With ten rows, three of them coded
							// 0, active_num is "3" and reset_total_num is "10".
							int current_status = Integer.parseInt(DSW_status);
							switch(current_status){
							      case 0:
							    	  active ++;
							    	  break;
							      case 1:
							    	  idle ++;
							    	  break;
							      case 2:
							    	  idle_one ++;
							    	  break;
							      case 3:
							    	  idle_tow ++;
							    	  break;
							      case 4:
							    	  dsw_device_stop++;
							    	  break;
							      case 5:
							    	  dsw_vehicle_wakeup++;
							    	  break;
							      case 6:
							    	  inactive++; 
							    	  break;
							}
						}
					
				}
				dsw_type_nums_map.put("active_num",active+"");
				dsw_type_nums_map.put("idle_num",idle+"");
				dsw_type_nums_map.put("idle_one_num",idle_one+"");
				dsw_type_nums_map.put("idle_tow_num",idle_tow+"");
				dsw_type_nums_map.put("stop_num",dsw_device_stop+"");
				dsw_type_nums_map.put("wakup_num",dsw_vehicle_wakeup+"");
				dsw_type_nums_map.put("inactive_num",inactive+"");
				dsw_type_nums_map.put("reset_total_num",total+"");
			}finally{
				if(cursor !=null){
					cursor.close();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Message 1 fills the tiles and builds the table on the UI thread.
			handler.sendEmptyMessage(1);
		}

	}

	/**
	 * Tile and back clicks. Each status tile reloads the vehicle's rows having one status code,
	 * ordered by _id after the locked rows, and narrows them further when search text is present.
	 */
	@Override
	public void onClick(View v) {
		int current_id = v.getId();
		SharedPreferences preferences = mContext.getSharedPreferences("myfleet",Activity.MODE_PRIVATE);
		String userid = preferences.getString("userid","");
		// Quotes are doubled for the LIKE literal, as in the search path.
		String temp_vehicle_no = vehicle_no_input_txt.getText().toString().replace("'", "''");
		if(vehicle_no_input_txt !=null){
			vehicle_no_input_txt.clearFocus();
		}
		// Cleared so that each tile starts from a fresh filter; a click on a view with no branch
		// leaves it null.
		Select_Query = null;
		BlockingQueue<Runnable> bq = new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE);
		// The active tile asks for status code 0, matching the active count in the full load.
		if(current_id == R.id.active_layout){
			String TMP_DEVICEID = vehicleNoSelection();
			if(!TextUtils.isEmpty(TMP_DEVICEID)){
				if(!TextUtils.isEmpty(temp_vehicle_no)){
					// With search text AB this gives (vehicle clause) and vehicle number LIKE
					// '%AB%' and status=0.
					Select_Query = "("+TMP_DEVICEID+")"+" and "+DBConstant.Vehicle_Info.vehicleno + " LIKE '%" + temp_vehicle_no + "%'"+" and "+DBConstant.GetHistory_LiveTracking_Final_Postion.status +"=0";
				}else{
					Select_Query = DBConstant.GetHistory_LiveTracking_Final_Postion.status +"=0";
					Select_Query = "("+TMP_DEVICEID+")"+" and "+Select_Query;
				}
			}
			if(refresh_asynctask != null){
				refresh_asynctask.cancel(true);
				refresh_asynctask = null;	
			}
			if(exec == null){
				exec = new ThreadPoolExecutor(6,Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, bq);
			}
			// Replaces any refresh in progress; message 4 rebuilds the table when this one
			// finishes.
			refresh_asynctask = new Refresh_History_Data_Asy(Select_Query,DBConstant.GetHistory_LiveTracking_Final_Postion._id).executeOnExecutor(exec);
		}else if(current_id == R.id.stop_layout){
			String TMP_DEVICEID = vehicleNoSelection();
			if(!TextUtils.isEmpty(TMP_DEVICEID)){
				if(!TextUtils.isEmpty(temp_vehicle_no)){
					Select_Query = "("+TMP_DEVICEID+")"+" and "+DBConstant.Vehicle_Info.vehicleno + " LIKE '%" + temp_vehicle_no + "%'"+" and "+DBConstant.GetHistory_LiveTracking_Final_Postion.status +"=4";
				}else{
					Select_Query = DBConstant.GetHistory_LiveTracking_Final_Postion.status +"=4";
					Select_Query = "("+TMP_DEVICEID+")"+" and "+Select_Query;
				}
			}
			if(refresh_asynctask != null){
				refresh_asynctask.cancel(true);
				refresh_asynctask = null;	
			}
			if(exec == null){
				exec = new ThreadPoolExecutor(6,Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, bq);
			}
			refresh_asynctask = new Refresh_History_Data_Asy(Select_Query,DBConstant.GetHistory_LiveTracking_Final_Postion._id).executeOnExecutor(exec);
		}else if(current_id == R.id.idle_min_layout){
			String TMP_DEVICEID = vehicleNoSelection();
			if(!TextUtils.isEmpty(TMP_DEVICEID)){
				if(!TextUtils.isEmpty(temp_vehicle_no)){
					Select_Query = "("+TMP_DEVICEID+")"+" and "+DBConstant.Vehicle_Info.vehicleno + " LIKE '%" + temp_vehicle_no + "%'"+" and "+DBConstant.GetHistory_LiveTracking_Final_Postion.status +"=1";
				}else{
					Select_Query = DBConstant.GetHistory_LiveTracking_Final_Postion.status +"=1";
					Select_Query = "("+TMP_DEVICEID+")"+" and "+Select_Query;
				}
			}
			if(refresh_asynctask != null){
				refresh_asynctask.cancel(true);
				refresh_asynctask = null;	
			}
			if(exec == null){
				exec = new ThreadPoolExecutor(6,Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, bq);
			}
			refresh_asynctask = new Refresh_History_Data_Asy(Select_Query,DBConstant.GetHistory_LiveTracking_Final_Postion._id).executeOnExecutor(exec);
		}else if(current_id == R.id.idle_one_layout){
			String TMP_DEVICEID = vehicleNoSelection();
			if(!TextUtils.isEmpty(TMP_DEVICEID)){
				if(!TextUtils.isEmpty(temp_vehicle_no)){
					Select_Query = "("+TMP_DEVICEID+")"+" and "+DBConstant.Vehicle_Info.vehicleno + " LIKE '%" + temp_vehicle_no + "%'"+" and "+DBConstant.GetHistory_LiveTracking_Final_Postion.status +"=2";
				}else{
					Select_Query = DBConstant.GetHistory_LiveTracking_Final_Postion.status +"=2";
					Select_Query = "("+TMP_DEVICEID+")"+" and "+Select_Query;
				}
			}
			if(refresh_asynctask != null){
				refresh_asynctask.cancel(true);
				refresh_asynctask = null;	
			}
			if(exec == null){
				exec = new ThreadPoolExecutor(6,Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, bq);
			}
			refresh_asynctask = new Refresh_History_Data_Asy(Select_Query,DBConstant.GetHistory_LiveTracking_Final_Postion._id).executeOnExecutor(exec);
		}else if(current_id == R.id.idle_tow_min_layout){
			String TMP_DEVICEID = vehicleNoSelection();
			if(!TextUtils.isEmpty(TMP_DEVICEID)){
				if(!TextUtils.isEmpty(temp_vehicle_no)){
					Select_Query = "("+TMP_DEVICEID+")"+" and "+DBConstant.Vehicle_Info.vehicleno + " LIKE '%" + temp_vehicle_no + "%'"+" and "+DBConstant.GetHistory_LiveTracking_Final_Postion.status +"=3";
				}else{
					Select_Query = DBConstant.GetHistory_LiveTracking_Final_Postion.status +"=3";
					Select_Query = "("+TMP_DEVICEID+")"+" and "+Select_Query;
				}
			}
			if(refresh_asynctask != null){
				refresh_asynctask.cancel(true);
				refresh_asynctask = null;	
			}
			if(exec == null){
				exec = new ThreadPoolExecutor(6,Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, bq);
			}
			refresh_asynctask = new Refresh_History_Data_Asy(Select_Query,DBConstant.GetHistory_LiveTracking_Final_Postion._id).executeOnExecutor(exec);
		}else if(current_id == R.id.inactive_layout){
			String TMP_DEVICEID = vehicleNoSelection();
			if(!TextUtils.isEmpty(TMP_DEVICEID)){
				if(!TextUtils.isEmpty(temp_vehicle_no)){
					Select_Query = "("+TMP_DEVICEID+")"+" and "+DBConstant.Vehicle_Info.vehicleno + " LIKE '%" + temp_vehicle_no + "%'"+" and "+DBConstant.GetHistory_LiveTracking_Final_Postion.status +"=6";
				}else{
					Select_Query = DBConstant.GetHistory_LiveTracking_Final_Postion.status +"=6";
					Select_Query = "("+TMP_DEVICEID+")"+" and "+Select_Query;
				}
			}
			if(refresh_asynctask != null){
				refresh_asynctask.cancel(true);
				refresh_asynctask = null;	
			}
			if(exec == null){
				exec = new ThreadPoolExecutor(6,Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, bq);
			}
			refresh_asynctask = new Refresh_History_Data_Asy(Select_Query,DBConstant.GetHistory_LiveTracking_Final_Postion._id).executeOnExecutor(exec);
		}else if(current_id == R.id.wakeup_layout){
			String TMP_DEVICEID = vehicleNoSelection();
			if(!TextUtils.isEmpty(TMP_DEVICEID)){
				if(!TextUtils.isEmpty(temp_vehicle_no)){
					Select_Query = "("+TMP_DEVICEID+")"+" and "+DBConstant.Vehicle_Info.vehicleno + " LIKE '%" + temp_vehicle_no + "%'"+" and "+DBConstant.GetHistory_LiveTracking_Final_Postion.status +"=5";
				}else{
					Select_Query = DBConstant.GetHistory_LiveTracking_Final_Postion.status +"=5";
					Select_Query = "("+TMP_DEVICEID+")"+" and "+Select_Query;
				}
			}
			if(refresh_asynctask != null){
				refresh_asynctask.cancel(true);
				refresh_asynctask = null;	
			}
			if(exec == null){
				exec = new ThreadPoolExecutor(6,Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, bq);
			}
			refresh_asynctask = new Refresh_History_Data_Asy(Select_Query,DBConstant.GetHistory_LiveTracking_Final_Postion._id).executeOnExecutor(exec);
		}else if(current_id == R.id.reset_total_layout){
			// The total tile drops the status condition and shows every row for the vehicle, still
			// narrowed by search text if any.
			String TMP_DEVICEID = vehicleNoSelection();
			if(!TextUtils.isEmpty(temp_vehicle_no)){
				Select_Query = TMP_DEVICEID + " and "+DBConstant.Vehicle_Info.vehicleno + " LIKE '%" + temp_vehicle_no + "%'";		
			}else{
				Select_Query = TMP_DEVICEID;
			}
			if(refresh_asynctask != null){
				refresh_asynctask.cancel(true);
				refresh_asynctask = null;	
			}
			if(exec == null){
				exec = new ThreadPoolExecutor(6,Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, bq);
			}
			refresh_asynctask = new Refresh_History_Data_Asy(Select_Query,DBConstant.GetHistory_LiveTracking_Final_Postion._id).executeOnExecutor(exec);
		}else if(current_id == R.id.back_btn||current_id == R.id.option_layout){
			AppManager.getAppManager().finishActivity();
		}
	}
	/**
	 * Opens the dialer with the number filled in; ACTION_DIAL does not place the call itself.
	 */
	public void callPhone(String phone_num) {
		Intent intentd = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_num));
		startActivity(intentd);
	}
	/**
	 * Back closes the activity through AppManager and returns false, so the default back handling
	 * does not run as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	AppManager.getAppManager().finishActivity(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
	/**
	 * Stops all work tied to the current views: the four tasks, both timers, the table, the
	 * spinners and the pool. It also drops queued handler messages. shutdownNow interrupts running
	 * pool threads.
	 */
	public void CleanUp(){
		if(loadingdswdata_asynctask != null){
			loadingdswdata_asynctask.cancel(true);
			loadingdswdata_asynctask=null;
		}
		if(refresh_asynctask != null){
			refresh_asynctask.cancel(true);
			refresh_asynctask=null;
		}
		if(handsome_asynctask !=null){
			handsome_asynctask.cancel(true);
			handsome_asynctask = null;
		}
		if(Authority_asy != null){
			Authority_asy.cancel(true);
			Authority_asy = null;
		}
		if(search_delay_task !=null){
			search_delay_task.cancel();
			search_delay_task =null;
		}
		if(search_delay_timer !=null){
			search_delay_timer.cancel();
			search_delay_timer = null;
		}
		if(isVehicle_No_Seach_task !=null){
			isVehicle_No_Seach_task.cancel();
			isVehicle_No_Seach_task =null;
		}
		if(isVehicle_No_Seach_timer !=null){
			isVehicle_No_Seach_timer.cancel();
			isVehicle_No_Seach_timer = null;
		}
		if(mLockTableView !=null){
			mLockTableView.CleanView();
			mLockTableView = null;
		}
		if(mContentView !=null){
			mContentView.removeAllViews();
		}
		if(seach_progress_wheel !=null &&seach_progress_wheel.isShown()){
			seach_progress_wheel.setVisibility(View.GONE);
		}
		if(customprgress !=null && customprgress.isShowing()){
			customprgress.dismiss();
		}
		// The pool is set to null so that the next task creates a new one.
		if(exec !=null){
			exec.shutdownNow();
			exec=null;
		}
		// Removes every pending message and posted runnable, including the delayed progress
		// dismissals.
		if(handler !=null){
			handler.removeCallbacksAndMessages(null);
		}
	}
	/**
	 * Runs the same teardown as a configuration change, so no task or timer posts to a destroyed
	 * screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CleanUp();
	}
	/**
	 * The dialog reports a confirmed exit back through quit_exits.
	 */
	public void showExit(){
		new Quit_exit_Warm_Dialog.Builder(this,this).show();
	}

	/**
	 * Called by the idle settings dialog with the chosen values. It updates the three idle labels
	 * and the speed label, then reloads the table for the vehicle.
	 */
	@Override
	public void OnIdleClick(String com_time, String one, String tow_min,String com_speed) {
		if(idle_min_layout !=null){
			idle_min_layout.setThreeminvalue(com_time+" Min");
		}
		if(idle_one_layout !=null){
			idle_one_layout.setThreeminvalue(one+" Min");
		}
		if(idle_tow_min_layout !=null){
		 idle_tow_min_layout.setThreeminvalue(tow_min+" Min");
		}
		if(speed_xt !=null){
			if(!TextUtils.isEmpty(com_speed)){
			// The speed value counts steps of 10, as in startup: 8 is shown as 80.
			int tpspeed = Integer.parseInt(com_speed) * 10;
			speed_xt.setText(""+tpspeed);
			}else{
				speed_xt.setText(getResources().getString(R.string.speed_default));
			}
		}
		
		String temp_vehicle_no = vehicle_no_input_txt.getText().toString().replace("'", "''");
		// Select_Query is stored for later sorting; this refresh runs with the vehicle clause alone.
		String TMP_DEVICEID = vehicleNoSelection();
		if(!TextUtils.isEmpty(TMP_DEVICEID)){
			if(!TextUtils.isEmpty(temp_vehicle_no)){
				Select_Query = "("+TMP_DEVICEID+")"+" and "+DBConstant.Vehicle_Info.vehicleno + " LIKE '%" + temp_vehicle_no + "%'";
			}else{
				Select_Query = TMP_DEVICEID;
			}
		}else{
			Select_Query = null;
		}
		MainActivity.idle_set_dialog =null;	
		if(refresh_asynctask != null){
			refresh_asynctask.cancel(true);
			refresh_asynctask = null;	
		}
		if(exec == null){
		BlockingQueue<Runnable> bq = new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE);
		exec = new ThreadPoolExecutor(6,Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, bq);
		}
		refresh_asynctask = new Refresh_History_Data_Asy(TMP_DEVICEID,DBConstant.GetHistory_LiveTracking_Final_Postion._id).executeOnExecutor(exec);
	}
	/**
	 * Called by the table's lock control. It stores the row's new lock state through the provider
	 * and then reloads, so locked rows move to the top.
	 */
	@Override
	public void lockrow(int current_id, int LockRows) {
		ContentValues lock_values = new ContentValues();
		// Only the locked-state drawable id stores 1; any other id stores 0.
		if(LockRows == com.pelmeria.locktableview.R.drawable.selector_btn_check_lock){
			lock_values.put(DBConstant.GetHistory_LiveTracking_Final_Postion.lock_row,1);
		}else{
			lock_values.put(DBConstant.GetHistory_LiveTracking_Final_Postion.lock_row, 0);
		}
		// The row is matched by _id alone, passed as a bound argument.
		mContext.getContentResolver().update(DBConstant.GetHistory_LiveTracking_Final_Postion.center_url, lock_values, DBConstant.GetHistory_LiveTracking_Final_Postion._id+"=?", new String[] {current_id+""});
		
		String temp_vehicle_no = vehicle_no_input_txt.getText().toString().replace("'", "''");
		String TMP_DEVICEID = vehicleNoSelection();
		// Select_Query is replaced only when search text is present. Otherwise the reload keeps
		// the filter in use before, such as a status tile's.
		if(!TextUtils.isEmpty(TMP_DEVICEID)){
			if(!TextUtils.isEmpty(temp_vehicle_no)){
				Select_Query = "("+TMP_DEVICEID+")"+" and "+DBConstant.Vehicle_Info.vehicleno + " LIKE '%" + temp_vehicle_no + "%'";
			}
		}
		if(refresh_asynctask != null){
			refresh_asynctask.cancel(true);
			refresh_asynctask = null;	
		}
		if(exec == null){
			BlockingQueue<Runnable> bq = new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE);
			exec = new ThreadPoolExecutor(6,Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, bq);
		}
	    // The reload orders by _id after lock_row descending, so the changed row moves as soon as
	    // the table is rebuilt.
	    refresh_asynctask = new Refresh_History_Data_Asy(Select_Query,DBConstant.GetHistory_LiveTracking_Final_Postion._id).executeOnExecutor(exec);
	}
	/**
	 * Row click. It opens DashboardActivity for the clicked row, passing its _id as a string, but
	 * only if that row belongs to the user id saved in preferences.
	 */
	@Override
	public void Open_Window_Click(LiveTracking_Final_Postion_Entity vividentity) {
		SharedPreferences preferences = mContext.getSharedPreferences("myfleet",Activity.MODE_PRIVATE);
		String userid = preferences.getString("userid","");
		Cursor cursor = null;
		String history_livetrack_id = null;
		// Both _id and user id go in as bound arguments; no matching row leaves
		// history_livetrack_id null and opens nothing.
		String SelectSql = DBConstant.GetHistory_LiveTracking_Final_Postion._id+"=? and "+ DBConstant.GetHistory_LiveTracking_Final_Postion.userid + "=?";
		try{
			cursor= mContext.getContentResolver().query(DBConstant.GetHistory_LiveTracking_Final_Postion.center_url, null, SelectSql, new String[]{vividentity.getCurrent_id()+"",userid}, null);
			if(cursor!=null&&cursor.getCount() >0&&cursor.moveToNext()){
					int current_id = cursor.getInt(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion._id));
					history_livetrack_id = current_id + "";
			}
			
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		if(!TextUtils.isEmpty(history_livetrack_id)){
			Intent to_Dashboard = new Intent();
			to_Dashboard.setClass(Vehicle_History_Dsw_Activity.this, DashboardActivity.class);
			to_Dashboard.putExtra("history_livetrack_id",history_livetrack_id);
			startActivity(to_Dashboard);
		}
	}
	/**
	 * Date cell click. It looks up the row by _id and the saved user id and shows a location
	 * dialog for that row's device, vehicle number and GPS time.
	 */
	@Override
	public void Open_Date_Window_Click(LiveTracking_Final_Postion_Entity vividentity) {
		SharedPreferences preferences = mContext.getSharedPreferences("myfleet",Activity.MODE_PRIVATE);
		String userid = preferences.getString("userid","");
		Cursor cursor = null;
		String SelectSql = DBConstant.GetHistory_LiveTracking_Final_Postion._id+"=? and "+ DBConstant.GetHistory_LiveTracking_Final_Postion.userid + "=?";
		try{
			cursor= mContext.getContentResolver().query(DBConstant.GetHistory_LiveTracking_Final_Postion.center_url, null, SelectSql, new String[]{vividentity.getCurrent_id()+"",userid}, null);
			if(cursor!=null&&cursor.getCount() >0&&cursor.moveToNext()){
					String deviceid_date =cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.deviceid));
					String vehicleno_date =cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.vehicleno));
					String gpsdatatime =cursor.getString(cursor.getColumnIndex(DBConstant.GetHistory_LiveTracking_Final_Postion.gpsdatetime));
					// The dialog is built only when the row is found; no match shows nothing.
					new Vehicle_Location_Dialog.Builder(mContext,deviceid_date,vehicleno_date,gpsdatatime).content(getString(R.string.one_minutes_txt)).cancelable(true, true).show();
			}
			
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
}
