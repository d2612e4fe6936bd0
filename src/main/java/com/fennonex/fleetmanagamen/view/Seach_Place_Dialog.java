/*
 * Shows a dialog where the user types an address, runs a text search over HTTP off the UI thread,
 * lists the parsed places and hands the tapped place back to a listener together with the resource
 * id given to the Builder. Builder only gathers the context, resource id, listener and cancel
 * flags; its show() builds the dialog, which inflates the layout, wires the views and appears at
 * once. The search button posts message 0 to the handler, which cancels any running search and
 * starts a new FindTextSearch_Asy on a pool created on first use. Its result replaces place_entity
 * and the list adapter, and dismiss() cancels the task, shuts the pool and closes the window.
 */
package com.fennonex.fleetmanagamen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.adapter.TextSearchPlaceSearchAdapter;
import com.fennonex.fleetmanagamen.bean.Textsearch_PlaceSearchEntity;
import com.fennonex.fleetmanagamen.tool.Google_Api_Constant;
import com.fennonex.fleetmanagamen.tool.XmlUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Seach_Place_Dialog implements  View.OnClickListener,AdapterView.OnItemClickListener {

	private Context mContext;
	
	/**
	 * Rebuilt on each successful search; onItemClick indexes place_entity by the tapped row, so
	 * both stay in step with the list.
	 */
	private TextSearchPlaceSearchAdapter SeachAdapter = null;
	private ArrayList<Textsearch_PlaceSearchEntity> place_entity = null;
	private AsyncTask find_text_search_asy = null;
	/**
	 * Not used here except to be passed back unchanged with the chosen place.
	 */
	private int resource_id = 0;
	private Seach_Place_OnItemClickListener Seach_potion_onItemclick = null;
	/**
	 * Null until the first search creates it, and set back to null by dismiss().
	 */
	private ExecutorService exec = null;
	
	
	//UI
	private ListView places_list;
	private Button close_btn;
	private Button seach_btn;
	private ProgressWheel progress_wheel = null;
	private EditText please_input_address_edittxt = null;
	/**
	 * Built with no Looper argument, so it handles messages and delayed runnables on the thread
	 * that constructed the dialog.
	 */
	private Seach_Splace_Handler handler = new Seach_Splace_Handler();
	//Warning dialog base
	private SimpleStyleDialog simple_stype_diaog = null;

	
	
	public static class Builder {
		private Context context;
		private Seach_Place_OnItemClickListener seach_potion_onItemclick = null;
		private boolean isCancelable = true;
		private boolean isCancelableTouchOutside = false;
		private int Resource_Id = 0;
		public Builder(Context context,int resource_id,Seach_Place_OnItemClickListener seach_potion_onItemclick) {
			this.context = context;
			this.Resource_Id = resource_id;
			this.seach_potion_onItemclick = seach_potion_onItemclick;
		}
		/** Set Cancelable */
		public Seach_Place_Dialog.Builder cancelable(boolean isCancelable,
				boolean isCancelableTouchOutside) {
			this.isCancelable = isCancelable;
			this.isCancelableTouchOutside = isCancelableTouchOutside;
			return this;
		}
		/**
		 * create the custom dialog
		 */
		public Seach_Place_Dialog show() {
			return new Seach_Place_Dialog(this,seach_potion_onItemclick);
		}
	}

	public Dialog dialog = null;

	/**
	 * startup() must run before setOnClickListener(), which uses the views it finds; the dialog is
	 * shown before the constructor returns.
	 */
	public Seach_Place_Dialog(Seach_Place_Dialog.Builder builer,Seach_Place_OnItemClickListener seach_potion_onItemclick) {
		this.mContext = builer.context;
		this.resource_id = builer.Resource_Id;
		this.Seach_potion_onItemclick = seach_potion_onItemclick;
		dialog = new Dialog(builer.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(builer.context);
		View layout = inflater.inflate(
				R.layout.layout_seach_space_dialog, null);
		dialog.setContentView(layout);
		startup(layout);
		setOnClickListener();

		Window window = dialog.getWindow();
		WindowManager.LayoutParams windowparams = new WindowManager.LayoutParams();
		// Copying the current attributes first keeps every other window setting and changes only
		// size and gravity.
		windowparams.copyFrom(window.getAttributes());
		windowparams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowparams.gravity = Gravity.CENTER;
		window.setAttributes(windowparams);
		dialog.setCancelable(builer.isCancelable);
		dialog.setCanceledOnTouchOutside(builer.isCancelableTouchOutside);
		// Back and an outside touch close the window without dismiss(), so every close releases
		// the search and its pool here.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Blocking call, so it runs only from the background task. It returns null for any status
	 * other than 200 or on any IO error; otherwise it returns what the parser builds. Example:
	 * input "main st" is sent as query=main%20st followed by the key string.
	 */
	public  ArrayList<Textsearch_PlaceSearchEntity> FindTextsearchsearch(String findoption){
		String Textsearch_request_url = Google_Api_Constant.Textsearch
				+ "query="
				+ Uri.encode(findoption)+ "&key="
				+mContext.getResources().getString(R.string.google_maps_key);
		
		 HttpURLConnection urlConn = null;
		 String response = "";
		 ArrayList<Textsearch_PlaceSearchEntity> entity  = null;
		     try {
		         URL url = new URL(Textsearch_request_url);
		         urlConn = (HttpURLConnection) url.openConnection();
		         urlConn.setDoOutput(false);
		         urlConn.setDoInput(true);
		         urlConn.setRequestMethod("GET");
		         // Only the connect phase has a timeout (3 seconds); the read has none set here.
		         urlConn.setUseCaches(true);
		         urlConn.setInstanceFollowRedirects(true);
		         urlConn.setConnectTimeout(3 * 1000);
		         urlConn.connect();
		         int statusCode = urlConn.getResponseCode();
		         	if(statusCode == 200){//successful connection
		         		BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
		         		String line;
						while ((line = reader.readLine()) != null) {
							// The body is rebuilt with a newline after each line, then turned back
							// into bytes for the parser; both conversions use the platform default
							// charset.
							response += line + "\n"; 
						}
		         		reader.close();
		         		entity = XmlUtil.ResolvePlaceSearchResponse(new ByteArrayInputStream(response.getBytes()));
		         	}
		         urlConn.disconnect();
		         // Prints an empty string when the status was not 200.
		         System.out.println(response);
		     } catch (MalformedURLException e) {
		         e.printStackTrace();
		     } catch (ProtocolException e) {
		         e.printStackTrace();
		     } catch (IOException e) {
		         e.printStackTrace();
		     } finally {
		         // Also after a failed read; disconnecting again is harmless.
		         if (urlConn != null)
		             urlConn.disconnect();
		     }
		return entity; 
		
	}
	

	/**
	 * Init
	 * @param layout
	 */
	public void startup(View layout) {
		places_list = (ListView) layout.findViewById(R.id.places_list);
		close_btn = (Button) layout.findViewById(R.id.close_btn);
		seach_btn = (Button) layout.findViewById(R.id.seach_btn);
		progress_wheel = (ProgressWheel) layout.findViewById(R.id.dialog);
		please_input_address_edittxt = (EditText) layout.findViewById(R.id.please_input_address_edittxt);
	}

	/**
	 * Set button monitors
	 */
	public void setOnClickListener() {
		places_list.setOnItemClickListener(this);
		close_btn.setOnClickListener(this);
		seach_btn.setOnClickListener(this);
	}
	/**
	 * 
	 * @function : Warning dialog that closes itself after three seconds
	 * @param message
	 */
	public void WarmDialog(String message) {
		// Only one warning is shown at a time: an older one is closed first, and errors from a
		// window that is already gone are ignored.
		if (simple_stype_diaog != null) {
			try {
				simple_stype_diaog.dismiss();
			} catch (Exception e) {
			}
			simple_stype_diaog = null;
		}
		simple_stype_diaog = new SimpleStyleDialog(
				mContext)
				.setTitle(
						mContext.getResources().getString(R.string.txt_Warning))
				.setMessage(message);
		try {
			simple_stype_diaog.show();
		} catch (Exception e) {
		}

		// The runnable closes the warning shown by this call, not a newer one in the field.
		final SimpleStyleDialog shown = simple_stype_diaog;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					shown.dismiss();
				} catch (Exception e) {
				}
				// Removes this runnable in case it is still queued after it has run.
				handler.removeCallbacks(this);
			}
		}, 3000);
	}

	/**
	 * Cancelling first means an unfinished search never reaches onPostExecute, since AsyncTask
	 * calls onCancelled instead; shutdownNow interrupts pool threads.
	 */
	public void dismiss() {
		if(find_text_search_asy != null){
			find_text_search_asy.cancel(true);
			find_text_search_asy = null;
		}
		if(exec != null) {
			exec.shutdownNow();
			exec = null;
		}
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			this.dismiss();
			break;
		case R.id.seach_btn:
			// TextUtils.isEmpty checks length only, so an input of spaces passes and is searched.
			if (TextUtils.isEmpty(please_input_address_edittxt.getText().toString())
					) {
				WarmDialog("Please enter the address !");
				return;
			}
			// The search is started through the handler rather than here; message 0 is the only
			// code it acts on.
			handler.sendEmptyMessage(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The window closes before the listener runs, and the callback receives the entry at the
		// tapped position.
		this.dismiss();
		if(Seach_potion_onItemclick != null)
			Seach_potion_onItemclick.OnSeach_Place_ItemClick(place_entity.get(position),resource_id);
	}
	
	/**
	 * The raw type means the result arrives as Object and is cast in onPostExecute.
	 */
	private class FindTextSearch_Asy extends AsyncTask {
		private String seachoption = "";
		public FindTextSearch_Asy(String seachoption){
			this.seachoption = seachoption;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progress_wheel != null)
				progress_wheel.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object... param) {
			// The result goes back as onPostExecute's argument, which stores it in the field on the
			// UI thread; a cancelled or failed search leaves the listed results in place.
			return FindTextsearchsearch(seachoption);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result (failed request) keeps the previous list on screen; the progress wheel
			// is hidden in both cases.
			if(result != null){
				place_entity = (ArrayList<Textsearch_PlaceSearchEntity>) result;
				SeachAdapter = new TextSearchPlaceSearchAdapter(mContext, R.layout.item_suggestion_item);
			    SeachAdapter.setSuggestionentitys(place_entity);
			    places_list.setAdapter(SeachAdapter);
			}
			if(progress_wheel != null)
						progress_wheel.setVisibility(View.GONE);
		
		}
	}

	private class Seach_Splace_Handler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE);
				// A new search replaces any running one, so only the latest input can fill the
				// list.
				if(find_text_search_asy != null){
					find_text_search_asy.cancel(true);
					find_text_search_asy = null;
				}
				if(exec == null)
					exec = new ThreadPoolExecutor(6, Integer.MAX_VALUE, 2, TimeUnit.MINUTES, queue);
				String seach_option = please_input_address_edittxt.getText().toString();
				 find_text_search_asy = new FindTextSearch_Asy(seach_option).executeOnExecutor(exec);
				break;
			}
		}
	}

	/**
	 * Implemented by the caller to receive the chosen place and the Builder's resource id.
	 */
	public interface Seach_Place_OnItemClickListener {
		public void OnSeach_Place_ItemClick(Textsearch_PlaceSearchEntity place_info,int resourceId);//callback function:pass parameter
	}
	
	
}
