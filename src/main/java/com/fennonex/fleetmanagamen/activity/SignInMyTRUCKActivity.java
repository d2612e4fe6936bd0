/*
 * Runs a two-step check before a vehicle's details may be changed: the user asks a SOAP web
 * service to send a temporary password for the vehicle, then submits that password for
 * verification, and on success moves on to RequestDriverToChangeActivity. Network calls run as
 * AsyncTasks on a lazily created thread pool, each watched by a 30-second Timer. Tasks and timers
 * report back only by posting numbered messages to SigInMyTruckHandler, which does all UI updates
 * and cleanup on the main thread. The pool, tasks and timers are torn down when a flow ends and
 * rebuilt on the next click or message.
 */
package com.fennonex.fleetmanagamen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fenrefen.simplestyledialog.SimpleStyleDialog;
import com.pnikosis.materialishprogress.CustomProgress;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.tool.AppManager;
import com.fennonex.fleetmanagamen.tool.NetTool;
import com.fennonex.fleetmanagamen.view.Rectangle_Box_Warm_Dialog;
import com.fennonex.fleetmanagamen.view.RequiredRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SignInMyTRUCKActivity extends BaseActivity implements View.OnClickListener{
   private Button back_btn;
   private RequiredRelativeLayout company_emil_edittxt;
   private RequiredRelativeLayout disable_password_edittxt;
   private RequiredRelativeLayout enablepassword_edittxt;
   /**
    * Message codes it handles: 0 starts the send, 1 ends a finished send, 2 ends a failed or
    * timed-out send, 3 ends an accepted check and navigates, 4 ends a rejected check, 5 ends a
    * failed or timed-out check, 6 starts AuthorityUpdateAsy.
    */
   private SigInMyTruckHandler handler=null;
   /**
    * Filled from the intent extras in startup(); these values, not the on-screen text, are what
    * the send request and the next activity use.
    */
   private String companyemail;
   private String vehicleno;
   private Context mContext=null;
   private Button submit_btn;
   private ProgressWheel progress_wheel;
   private Button send_temp_password_btn; 
   /**
    * Handles kept so the handler and onDestroy() can cancel whichever request is still running.
    */
   private AsyncTask sendtemp_pass_word_manangaasy=null;
   private AsyncTask  verification_userpasswordasy=null;
   private AsyncTask  Authority_asy=null;
   /**
    * Watchdog for the send request; its task posts message 2 only while
    * send_temp_pass_word_Receive is still false.
    */
   private TimerTask  send_temp_pass_word_timertask=null;
   private Timer send_temp_pass_word_timer=null;
   /**
    * Watchdog for the verify request; its task posts message 5 without checking any flag.
    */
   private TimerTask  verification_userpass_timertask=null;
   private Timer verification_userpass_timer=null;
   private CustomProgress customprogress;
   /**
    * Set false when a send starts and true once a reply arrives or the timeout is handled, so a
    * late timer tick does not report a timeout.
    */
   private boolean send_temp_pass_word_Receive=false;
   private boolean send_verification_userpass_Receive=false;
   private SimpleStyleDialog  simple_stype_diaog;
   private String password;
   private String contact_number;
   private String driver_name;
   /**
    * Shared by every request; shut down and nulled at the end of each flow, so each user of it
    * must create it again when it is null.
    */
   private ExecutorService executorService=null;
	
   @Override
   public void Update_Software_Yes() {
   	// Only drops the reference; the dialog itself is not dismissed here.
   	if(update_software_dialog!=null){
   		update_software_dialog=null;
   	}
   	Intent intent = new Intent(Intent.ACTION_VIEW);
   	intent.setData(Uri.parse("market://details?id=" + getPackageName()));
	 // Prefers an installed app that can open the market link; if none resolves, the same package
	 // id is opened as a web page in the browser instead.
	 if (intent.resolveActivity(getPackageManager()) != null) {
		startActivity(intent);
	 } else {
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
		startActivity(intent);
	 }
   }

   @Override
   public void Update_Software_No() {
   	if(update_software_dialog!=null){
   		update_software_dialog=null;
   	}
   }	
	   	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.siginmytruck_activity_layout);
		// Must run before the handler is used below, since startup() is what creates it.
		startup();
		setOnClickListener();
		AppManager.getAppManager().addActivity(this);
		//版本更新检查
		handler.sendEmptyMessage(6);
	}
    
    public void  startup(){
    	 mContext=this;
    	 handler=new SigInMyTruckHandler(this);
    	 // Missing extras leave these null; companyemail is then shown as empty text and sent as a
    	 // null property.
    	 vehicleno=this.getIntent().getStringExtra("vehicleno");
    	 companyemail=this.getIntent().getStringExtra("companyemail");
    	 password=this.getIntent().getStringExtra("password");
    	 contact_number=this.getIntent().getStringExtra("contact_number");
    	 driver_name=this.getIntent().getStringExtra("driver_name");
    	 handler=new SigInMyTruckHandler(this);
    	 // Created once here and reused; message 0 shows it and messages 1 and 2 dismiss it.
    	 customprogress=CustomProgress.Load(this, "Get temporary Password...", false, null);
     	 back_btn=(Button)findViewById(R.id.back_btn);
     	 company_emil_edittxt=(RequiredRelativeLayout)findViewById(R.id.company_emil_edittxt);
     	 disable_password_edittxt=(RequiredRelativeLayout)findViewById(R.id.disable_password_edittxt);
     	 enablepassword_edittxt=(RequiredRelativeLayout)findViewById(R.id.enablepassword_edittxt);
     	 // The placeholder stays visible until the server confirms the temporary password was
     	 // sent; the real input field then replaces it.
     	 disable_password_edittxt.setVisibility(View.VISIBLE);
     	 enablepassword_edittxt.setVisibility(View.GONE);
     	 submit_btn=(Button)findViewById(R.id.submit_btn);
     	 progress_wheel=(ProgressWheel)findViewById(R.id.progress_wheel);
     	 send_temp_password_btn=(Button)findViewById(R.id.send_temp_password_btn);
     	 company_emil_edittxt.getRequired_edittext().setText(companyemail);
    }
    
    public void  setOnClickListener(){
    	  submit_btn.setOnClickListener(this);
    	  back_btn.setOnClickListener(this);
    	  send_temp_password_btn.setOnClickListener(this);
    }
 
    /**
     * Any older task is cancelled first, so at most one send watchdog task is live at a time.
     */
    public void init_send_temp_pass_word_timertask(){
		if(send_temp_pass_word_timertask!=null){
			send_temp_pass_word_timertask.cancel();
			send_temp_pass_word_timertask=null;
		}
		send_temp_pass_word_timertask=new TimerTask() {
			@Override
			public void run() {
				// A reply that has already arrived suppresses the timeout, so only a silent server
				// leads to message 2.
				if(!send_temp_pass_word_Receive){
					handler.sendEmptyMessage(2);
				}
			}
		};
	}
    
    /**
     * A Timer cannot be reused after cancel(), so a fresh one is built for each request.
     */
    public void init_send_temp_pass_word_timer(){
		if(send_temp_pass_word_timer!=null){
			send_temp_pass_word_timer.cancel();
			send_temp_pass_word_timer=null;
		}
		send_temp_pass_word_timer=new Timer();	 
   }
    
    public void init_verification_userpass_timertask(){
		if(verification_userpass_timertask!=null){
			verification_userpass_timertask.cancel();
			verification_userpass_timertask=null;
		}
		verification_userpass_timertask =new TimerTask() {
			@Override
			public void run() {
				// Posts the timeout message on every tick; messages 3, 4 and 5 all cancel this
				// timer, so it normally fires at most once.
				handler.sendEmptyMessage(5);
			}
		};
	}
    
    public void init_verification_userpass_timer(){
		if(verification_userpass_timer!=null){
			verification_userpass_timer.cancel();
			verification_userpass_timer=null;
		}
		verification_userpass_timer=new Timer();	 
   }
    
    public void WarmDialog(String title,String message,boolean cancelable){
    	// Replaces any dialog still on screen, so at most one of these warnings is visible at a
    	// time; dismiss errors, such as a window that is already gone, are ignored.
    	if(simple_stype_diaog!=null){
    	  try {
    		simple_stype_diaog.dismiss(); 
    	  } catch (Exception e) {
		  }
    	simple_stype_diaog=null;
    	}
		simple_stype_diaog=new SimpleStyleDialog(mContext)
		.setTitle(title)
		.setMessage(message)
		.setRightButton(mContext.getResources().getString(R.string.text_yes), new SimpleStyleDialog.OnSimpleClickListener() {
			@Override
			public void onClick(SimpleStyleDialog dialog) {
				simple_stype_diaog.dismiss();
				
			}
		});
		try {
			simple_stype_diaog.show();
		} catch (Exception e) {
		}
		// Captured so that the delayed dismiss closes this dialog and not a newer one that a later
		// call stored in the field.
		final SimpleStyleDialog shown_dialog = simple_stype_diaog;
		// Closes the warning on its own after 5 seconds if the user has not pressed the button.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					shown_dialog.dismiss();
				} catch (Exception e) {
				}
				handler.removeCallbacks(this);
			}
		}, 5000);
    	
    }
    
   @Override
   protected void onDestroy() {
	super.onDestroy();
	// Cancels everything the activity started so that no late task result or timer tick touches
	// its views after destruction.
	if(sendtemp_pass_word_manangaasy!=null){
		sendtemp_pass_word_manangaasy.cancel(true);
		sendtemp_pass_word_manangaasy=null;
	}
	if(verification_userpasswordasy!=null){
		verification_userpasswordasy.cancel(true);
		verification_userpasswordasy=null;
	}
	
	if(Authority_asy!=null){
		Authority_asy.cancel(true);
		Authority_asy=null;
	}
	
	if(send_temp_pass_word_timertask!=null){
		send_temp_pass_word_timertask.cancel();
		send_temp_pass_word_timertask=null;
	}
	if(send_temp_pass_word_timer!=null){
		send_temp_pass_word_timer.cancel();
		send_temp_pass_word_timer=null;
	}
	if(verification_userpass_timertask!=null){
		verification_userpass_timertask.cancel();
		verification_userpass_timertask=null;
	}
	if(verification_userpass_timer!=null){
		verification_userpass_timer.cancel();
		verification_userpass_timer=null;
	}
	
	if(executorService!=null){
		executorService.shutdownNow();
		executorService=null;
	}
	if(handler!=null){
		// Clearing with null removes every queued message and runnable, including the 5-second
		// dialog dismiss.
		handler.removeCallbacksAndMessages(null);
	}
	
    }
   
	@Override
	public void onClick(View v) {
		int id=v.getId();
		   BlockingQueue<Runnable>  linkedBlockingDeque=new LinkedBlockingQueue<Runnable>();
		   // Rebuilt lazily because earlier flows shut the pool down. With an unbounded
		   // LinkedBlockingQueue, ThreadPoolExecutor never grows past its 8 core threads, so the
		   // maximum size has no effect.
		   if(executorService==null){
			executorService = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,linkedBlockingDeque);
		   }
		   if(id==R.id.submit_btn){
			   String company_email=company_emil_edittxt.getRequired_edittext().getText().toString();
			   // This field is hidden until a send succeeds, so before that it is normally empty
			   // and the check below stops the submit.
			   String temp_password=enablepassword_edittxt.getRequired_edittext().getText().toString(); 
			   // Checks run in order (email, then temporary password, then network), and the first
			   // failure shows its warning and stops.
			   if(TextUtils.isEmpty(company_email)){
				   WarmDialog(mContext.getResources().getString(R.string.attention_title), "Mailbox cannot be empty !",true);
				   return;
			   }
			   if(TextUtils.isEmpty(temp_password)){
				   WarmDialog(mContext.getResources().getString(R.string.attention_title), "Enter the temporary password !",true);
				   return;
			   }
			   
			   //网络是正常的
			   if(!NetTool.isNetworkAvailable(mContext)){
				   WarmDialog(mContext.getResources().getString(R.string.attention_title), "The network is disconnected. Please check the network !",true);
				   return;
			   }
			   init_verification_userpass_timertask();
			   init_verification_userpass_timer();
			   // Starts the watchdog before the request: if no message 3, 4 or 5 ends the flow
			   // within 30 seconds, message 5 reports a timeout.
			   verification_userpass_timer.schedule(verification_userpass_timertask, 30*1000, 30*1000);
			    // Verifies against the vehicle number from the intent; the typed email is only
			    // checked for being non-empty.
			    verification_userpasswordasy=new VerificationUserPassWordAsy(SignInMyTRUCKActivity.this, vehicleno, temp_password)
			    .executeOnExecutor(executorService);
		   }else if(id==R.id.back_btn){
			  AppManager.getAppManager().finishActivity(this);
		   }else if(id==R.id.send_temp_password_btn){
			  if(handler!=null){
				  // The send flow runs through the handler so its setup happens in one place on
				  // the main thread.
				  handler.sendEmptyMessage(0);
			  }
		   }
	}
	

	/**
	 * Static, holding the activity only weakly, so a pending request does not keep a destroyed
	 * activity alive; work is skipped when the activity is gone.
	 */
	private static class VerificationUserPassWordAsy extends AsyncTask{
		 private WeakReference<SignInMyTRUCKActivity> weakreference=null;
		 private Context mContext=null;
		 private SignInMyTRUCKActivity activity=null;
		 private String vehicleNo;
		 private String password;
		 public  VerificationUserPassWordAsy(SignInMyTRUCKActivity activity,String vehicleNo,String password){
			 weakreference=new WeakReference<SignInMyTRUCKActivity>(activity);
			 mContext=weakreference.get();
			 activity=weakreference.get();
			 this.vehicleNo=vehicleNo;
			 this.password=password;
			 // The constructor runs on the caller's thread, here the main thread from onClick, so
			 // touching the view is allowed.
			 activity.progress_wheel.setVisibility(View.VISIBLE);
			 
		 }
		@Override
		protected Object doInBackground(Object... params) {
			String flag=null;
			// Returning null makes onPostExecute treat the call as failed, posting message 5 if
			// the activity still exists.
			if(weakreference==null||weakreference.get()==null){
				return flag;
			}
			SignInMyTRUCKActivity activity=weakreference.get();
			String MethodName = "fn_CheckEditAuthorTempPassword";  
			SoapObject soapobject=new SoapObject("http://tempuri.org/", MethodName);      
            soapobject.addProperty("VehicleNo",vehicleNo);
            soapobject.addProperty("Password",password);
            // Builds a SOAP 1.2 request with dotNet set, as an ASP.NET service expects, and a
            // 30-second transport timeout matching the watchdog.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);  
            envelope.bodyOut = soapobject;
            envelope.dotNet = true;
            HttpTransportSE ht = new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx",30 * 1000);
       	    // Any transport or parsing error returns null, which ends up as message 5, the same as
       	    // a timeout.
       	    try {
            ht.call("http://tempuri.org/" + MethodName, envelope);
			} catch (Exception e) {
				return flag;
			}
			  // A reply that is not a SoapObject, such as a SOAP fault, is treated like a failed
			  // call.
			  if (!(envelope.bodyIn instanceof SoapObject)) return flag;
			  SoapObject object = (SoapObject) envelope.bodyIn;    
			  SoapObject object2 = (SoapObject) envelope.bodyIn; 
			  if (object2 != null) {
				// The first property of the response is the status string; "0" means accepted,
				// anything else means rejected.
				flag=object2.getProperty(0).toString();
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(weakreference==null||weakreference.get()==null){
				return;
			}
			SignInMyTRUCKActivity activity=weakreference.get();
			// Marks the reply as received; unlike the send flow, the verify watchdog does not read
			// this flag.
			activity.send_verification_userpass_Receive=true;
			if(result!=null){
				// Example: a reply of "0" posts message 3 and navigates on; a reply of "1" shows
				// the wrong-password dialog and posts message 4; a null result posts message 5.
				if(((String)result).equals("0")){
				       	activity.handler.sendEmptyMessage(3);
				}else{
					new Rectangle_Box_Warm_Dialog.Builder(activity.mContext, activity.mContext.getResources().getString(R.string.attention_title), "incorrect password,Please re-enter !").show();
					activity.handler.sendEmptyMessage(4);
				}
			}else{
				activity.handler.sendEmptyMessage(5);
			}
		}
		  
	}
	
	

	private static class SendTempPassWordManangaAsy extends  AsyncTask{
		 private  WeakReference<SignInMyTRUCKActivity> weakreference=null;
		 private  Context mContext=null;
		 /**
		  * Keeps a strong Context taken from the activity for reading SharedPreferences in the
		  * background, alongside the weak reference.
		  */
		 public   SendTempPassWordManangaAsy(SignInMyTRUCKActivity activity){
			 weakreference=new WeakReference<SignInMyTRUCKActivity>(activity);
			 mContext=weakreference.get();
		 }
		@Override
		protected Object doInBackground(Object... params) {
			// Read before the weak reference check, so this needs mContext to be non-null.
			SharedPreferences mysharedPreferences= mContext.getSharedPreferences("myfleet", Context.MODE_PRIVATE); 
		    String username=mysharedPreferences.getString("username", "");
		    String userid=mysharedPreferences.getString("userid", "");
			 String flag=null;
			 if(weakreference==null||weakreference.get()==null){
				 return flag;
			 }
			 SignInMyTRUCKActivity activity=weakreference.get();
             String MethodName = "fn_SendEditAuthorTempPassword";  
             SoapObject soapobject=new SoapObject("http://tempuri.org/", MethodName); 
             // Both values come from the intent extras, not from the email field on screen.
             soapobject.addProperty("VehicleNo",activity.vehicleno);
             soapobject.addProperty("CompanyEmail",activity.companyemail);
             SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);  
             envelope.bodyOut = soapobject;
             envelope.dotNet = true;
             HttpTransportSE ht = new HttpTransportSE("http://www.fleetservice.example/AppWebService/Service1.asmx",30 * 1000);
             
             try {
            	 ht.call("http://tempuri.org/" + MethodName, envelope);
			} catch (Exception e) {
				return flag;
			}
			  // Same reply handling as the verify task: errors and non-SoapObject replies give
			  // null, otherwise the first property's text.
			  if (!(envelope.bodyIn instanceof SoapObject)) return flag;
			  SoapObject object = (SoapObject) envelope.bodyIn;    
			  SoapObject object2 = (SoapObject) envelope.bodyIn; 
			  if (object2 != null) {
				flag=object2.getProperty(0).toString();
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			 if(weakreference==null||weakreference.get()==null){
				 return ;
			 }
			 SignInMyTRUCKActivity activity=weakreference.get();
			 // Set before the outcome is handled so the watchdog stops reporting a timeout for
			 // this request.
			 activity.send_temp_pass_word_Receive=true;
			 if(result!=null){
				// "0" reveals the real password field and focuses it for typing; any other text is
				// a server-side error; both paths post message 1 to clean up.
				if(((String)result).equals("0")){
					//发送成功
					activity.disable_password_edittxt.setVisibility(View.GONE);
					activity.enablepassword_edittxt.setVisibility(View.VISIBLE);
					activity.enablepassword_edittxt.getRequired_edittext().setFocusable(true);
					activity.enablepassword_edittxt.getRequired_edittext().setFocusableInTouchMode(true);
					activity.enablepassword_edittxt.getRequired_edittext().requestFocus();
					activity.handler.sendEmptyMessage(1);
				}else{
					//发送错误
					 new Rectangle_Box_Warm_Dialog.Builder(activity.mContext, activity.mContext.getResources().getString(R.string.attention_title), "Sorry, there is an error in the server. Please contact the server administrator!").show();
					 activity.handler.sendEmptyMessage(1);
				}
			}else{
			//超时	
				activity.handler.sendEmptyMessage(2);
			}
		}
	}
	
	private class SigInMyTruckHandler extends Handler{
		WeakReference<SignInMyTRUCKActivity> weakReference=null;
		public SigInMyTruckHandler(SignInMyTRUCKActivity activity){
			 weakReference=new WeakReference<SignInMyTRUCKActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages may still arrive after the activity is gone; they are then ignored.
			if(weakReference==null||weakReference.get()==null){
				return;
			}
			SignInMyTRUCKActivity activity=weakReference.get();
			 BlockingQueue<Runnable>  linkedBlockingDeque=new LinkedBlockingQueue<Runnable>();
			// Any message may need the pool, and earlier cleanup may have shut it down, so it is
			// created again when null.
			if(activity.executorService==null){
			 activity.executorService = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,linkedBlockingDeque);
			} 
			switch(msg.what){
				case 0:{
				    activity.init_send_temp_pass_word_timertask();
				    activity.init_send_temp_pass_word_timer();
				    // The watchdog is scheduled before the flag is cleared and the task started;
				    // its first tick is 30 seconds away, so the order does not race.
				    activity.send_temp_pass_word_timer.schedule(activity.send_temp_pass_word_timertask, 30*1000, 30*1000);
					activity.send_temp_pass_word_Receive=false;
					activity.customprogress.show();
					activity.sendtemp_pass_word_manangaasy=new SendTempPassWordManangaAsy(activity).executeOnExecutor(activity.executorService);
					} break;
				// Send finished with a reply: stops the spinner, the task, the watchdog and the
				// pool, leaving the result already applied by onPostExecute.
				case 1:{
					activity.customprogress.dismiss();
					if((activity.sendtemp_pass_word_manangaasy!=null)){
						activity.sendtemp_pass_word_manangaasy.cancel(true);
						activity.sendtemp_pass_word_manangaasy=null;
					}
					if(activity.send_temp_pass_word_timertask!=null){
						activity.send_temp_pass_word_timertask.cancel();
						activity.send_temp_pass_word_timertask=null;	   
					}
					if(activity.send_temp_pass_word_timer!=null){
						activity.send_temp_pass_word_timer.cancel();
						activity.send_temp_pass_word_timer=null;   
					}   
					if(activity.executorService!=null){
						activity.executorService.shutdownNow();
						activity.executorService=null;
					}
				 } break;
				// Same cleanup as a finished send, and it also sets the received flag so any tick
				// still queued does not report again, then warns about the timeout.
				case 2:{
					activity.customprogress.dismiss();
					if(activity.sendtemp_pass_word_manangaasy!=null){
						activity.sendtemp_pass_word_manangaasy.cancel(true);
						activity.sendtemp_pass_word_manangaasy=null;
					}
					if(activity.send_temp_pass_word_timertask!=null){
						activity.send_temp_pass_word_timertask.cancel();
						activity.send_temp_pass_word_timertask=null;	   
					}
					if(activity.send_temp_pass_word_timer!=null){
						activity.send_temp_pass_word_timer.cancel();
						activity.send_temp_pass_word_timer=null;   
					}
					activity.send_temp_pass_word_Receive=true;
					if(activity.executorService!=null){
						activity.executorService.shutdownNow();
						activity.executorService=null;
					}
					activity.WarmDialog(activity.mContext.getResources().getString(R.string.attention_title), activity.mContext.getResources().getString(R.string.sending_data_timeout_please_check_the_network_txt),true);
				}break;
				// Verification accepted: cleans up like codes 4 and 5, then forwards the intent
				// extras; this activity stays on the back stack.
				case 3:{
                    activity.progress_wheel.setVisibility(View.GONE);
					if(activity.verification_userpasswordasy!=null){
						activity.verification_userpasswordasy.cancel(true);
						activity.verification_userpasswordasy=null;
					}
					if(activity.verification_userpass_timertask!=null){
						activity.verification_userpass_timertask.cancel();
						activity.verification_userpass_timertask=null;
					}
					if(activity.verification_userpass_timer!=null){
						activity.verification_userpass_timer.cancel();
						activity.verification_userpass_timer=null;
					}
					if(activity.executorService!=null){
						activity.executorService.shutdownNow();
						activity.executorService=null;
					}
				//跳转
					Intent intent=new Intent();
					intent.setClass(activity,
							RequestDriverToChangeActivity.class);
					intent.putExtra("vehicleno", activity.vehicleno);
					intent.putExtra("companyemail", activity.companyemail);
					intent.putExtra("password", activity.password);
					intent.putExtra("contact_number", activity.contact_number);
					intent.putExtra("driver_name", activity.driver_name);
					 activity.startActivity(intent);
				  } break;
				// Verification rejected: cleanup only, since the wrong-password dialog was already
				// shown by the task.
				case 4:{
					   activity.progress_wheel.setVisibility(View.GONE);
						if(activity.verification_userpasswordasy!=null){
							activity.verification_userpasswordasy.cancel(true);
							activity.verification_userpasswordasy=null;
						}
						if(activity.verification_userpass_timertask!=null){
							activity.verification_userpass_timertask.cancel();
							activity.verification_userpass_timertask=null;
						}
						if(activity.verification_userpass_timer!=null){
							activity.verification_userpass_timer.cancel();
							activity.verification_userpass_timer=null;
						}
						if(activity.executorService!=null){
							activity.executorService.shutdownNow();
							activity.executorService=null;
						}
				 }break;	
				// Verification failed or timed out: cleanup plus a network timeout warning.
				case 5:{
					activity.progress_wheel.setVisibility(View.GONE);
					if(activity.verification_userpasswordasy!=null){
						activity.verification_userpasswordasy.cancel(true);
						activity.verification_userpasswordasy=null;
					}
					if(activity.verification_userpass_timertask!=null){
						activity.verification_userpass_timertask.cancel();
						activity.verification_userpass_timertask=null;
					}
					if(activity.verification_userpass_timer!=null){
						activity.verification_userpass_timer.cancel();
						activity.verification_userpass_timer=null;
					}
					if(activity.executorService!=null){
						activity.executorService.shutdownNow();
						activity.executorService=null;
					}
					activity.WarmDialog(activity.mContext.getResources().getString(R.string.attention_title), activity.mContext.getResources().getString(R.string.sending_data_timeout_please_check_the_network_txt),true);
				   } break;
				case 6:{
					// Uses 6 core threads when the pool is new here; the check above has normally
					// created it already with 8.
					if(activity.executorService==null){
						activity.executorService = new ThreadPoolExecutor(6, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,linkedBlockingDeque);
					}
					activity.Authority_asy= new AuthorityUpdateAsy().executeOnExecutor(activity.executorService);
					}break;
			}
		}
		
	}
}
