/*
 * Shows a bundled HTML page in a zoomable WebView with long-press turned off, plus a back button
 * that passes the activity to AppManager to be finished. Once setup is done, onCreate posts
 * message 0 to its own handler. On the main thread, that handler creates a thread pool the first
 * time it is needed and runs an AuthorityUpdateAsy task on it, keeping the task in Authority_asy.
 * onDestroy undoes this in order: it cancels the task, shuts down the pool and drops pending
 * handler messages. The two Update_Software callbacks either open the app's store page or only
 * clear the update dialog reference.
 */
package com.fennonex.fleetmanagamen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.tool.AppManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LookWorldDocActiviy extends BaseActivity implements View.OnClickListener{

    private Button back_btn;
    private WebView office;

    /**
     * Holds the task started by message 0 so onDestroy can cancel it; it stays null until that
     * message is handled.
     */
    private AsyncTask Authority_asy=null;
    private LookWorldHandler handler=null;                   //訊息 Handler (UI Handler)
    private ExecutorService executorService=null;           //非同步工作


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lookworlddo_activity);
        // startup must run first because it creates handler and finds back_btn, and both the
        // listener setup and the sendEmptyMessage below dereference them.
        startup();
        setOnClickListener();
        AppManager.getAppManager().addActivity(this);
        // The message goes onto the main looper, so the task starts only after onCreate has
        // returned.
        handler.sendEmptyMessage(0);
    }

    public void startup(){
        handler=new LookWorldHandler(this);
        back_btn=(Button)findViewById(R.id.back_btn);

        office=(WebView)findViewById(R.id.office);
        WebSettings settings=office.getSettings();

        // Overview mode fits the page width to the screen on load, and zoom support with built-in
        // controls lets the user enlarge it.
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        office.loadUrl("file:///android_asset/result.htm");

        //設置禁止長按
        office.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        office.setLongClickable(false);


    }

    public void setOnClickListener(){
        back_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AppManager.getAppManager().finishActivity(LookWorldDocActiviy.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Authority_asy != null) {
            Authority_asy.cancel(true);
            Authority_asy = null;
        }

        if(executorService!=null){
            // shutdownNow interrupts running workers and discards any tasks still waiting in the
            // queue.
            executorService.shutdownNow();
            executorService=null;
        }
        if(handler!=null){
            // Clearing every pending message keeps a still-queued message 0 from building a new
            // pool and task after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }

    }



    private class LookWorldHandler extends Handler {

        /**
         * Lets handleMessage return early once the activity has been collected and get() yields
         * null.
         */
        private WeakReference<LookWorldDocActiviy> weakReferences;

        public LookWorldHandler(LookWorldDocActiviy activity){
            weakReferences=new WeakReference<LookWorldDocActiviy>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A new unbounded deque is built on each message but is used only when the pool is
            // created. Because the deque never fills, the pool never grows past its 6 core
            // threads. The 60-second keep-alive applies only above core, so those 6 threads live
            // until shutdownNow.
            LinkedBlockingDeque<Runnable> linkedDeque=new LinkedBlockingDeque<Runnable>(Integer.MAX_VALUE);
            LookWorldDocActiviy lookWorldDocActiviy=weakReferences.get();

            if(lookWorldDocActiviy==null)return;
            switch (msg.what){
                case 0:
                    if(lookWorldDocActiviy.executorService==null){
                        lookWorldDocActiviy.executorService= new ThreadPoolExecutor(6,
                                Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,linkedDeque);
                    }
                    // executeOnExecutor returns the task itself, and it is stored so onDestroy can
                    // cancel it with interruption.
                    lookWorldDocActiviy.Authority_asy = new AuthorityUpdateAsy().executeOnExecutor(lookWorldDocActiviy.executorService);
                    break;
            }
        }
    }


    @Override
    public void Update_Software_Yes() {
        // Only the reference is dropped; this method does not dismiss the dialog.
        if(update_software_dialog!=null){
            update_software_dialog=null;
        }
        final String appPackageName =getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse("market://details?id=" + appPackageName));
        // resolveActivity returns null when no installed app handles the market scheme. The same
        // intent then switches to the web store page for the same package id and is started again.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(intent);
        }
    }

    @Override
    public void Update_Software_No() {
        if(update_software_dialog!=null){
            update_software_dialog=null;
        }
    }
}
