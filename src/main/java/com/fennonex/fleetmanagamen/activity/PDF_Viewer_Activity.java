/*
 * Displays a PDF bundled in the app assets in a PDFView and asks for external-storage read
 * permission at startup. onCreate wires up the view and back button, then posts message 0 to its
 * handler. The handler creates a thread pool the first time it is needed and runs an
 * AuthorityUpdateAsy task on it. onDestroy cancels that task, shuts down the pool and clears the
 * handler's queue. Both the back button and the hardware back key end the activity through
 * AppManager. The page, load and error listeners are registered but empty. The Update_Software
 * callbacks either open the app's store page or only clear the dialog reference.
 */
package com.fennonex.fleetmanagamen.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.tool.AppManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PDF_Viewer_Activity extends BaseActivity implements View.OnClickListener,
        OnPageChangeListener, OnLoadCompleteListener,OnPageErrorListener {

    private PDFView pdfView;
    private Button back_btn;
    /**
     * Zero-based index of the page shown first; it is unboxed to int when passed to defaultPage.
     */
    Integer pageNumber = 0;

    //Permission code that will be checked in the method onRequestPermissionsResult
    public static final int PERMISSION_CODE = 42042;
    /**
     * Set when message 0 is handled; onDestroy cancels it if it is still set.
     */
    private AsyncTask Authority_asy=null;
    private PDF_Viewer_Handler handler=null;                    //訊息 Handler (UI Handler)
    private ExecutorService executorService=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view_layout);
        startup();
        setOnClickListener();
        AppManager.getAppManager().addActivity(this);
        // Relies on startup having created handler. The message runs on the main looper after
        // onCreate returns.
        handler.sendEmptyMessage(0);
    }

    public void startup(){
        handler=new PDF_Viewer_Handler(this);
        pdfView = (PDFView)findViewById(R.id.pdfView);
        back_btn=(Button)findViewById(R.id.back_btn);

        // The PDF is a bundled asset and needs no storage permission, so it loads here at once,
        // whatever the answer to the request below.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //If the permission is not granted then request
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CODE);
        }
        //Load the pdf
        displayFromAsset("myFLEET.pdf");
    }

    public void setOnClickListener(){
        back_btn.setOnClickListener(this);
    }

    //開始顯示pdf 文件
    private void displayFromAsset(String assetFileName) {
        // Nothing loads until load() is called. This activity is passed as the page-change, load
        // and page-error listener, so the three callbacks below receive the results.
        // DefaultScrollHandle adds a draggable page indicator.
        pdfView.fromAsset(assetFileName).defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .onPageError(this)
                .load();
    }


    /**
     * Runs as the user moves between pages. Because it is empty, pageNumber keeps its starting
     * value of 0.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    /**
     * Receives the total page count once the document has loaded; the count is not used.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {      //監聽物理按鍵
        // Only the first key-down of a back press finishes the activity. Auto-repeat events while
        // the key is held have a repeat count above zero and go to super. Returning true consumes
        // the key, so the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            AppManager.getAppManager().finishActivity(PDF_Viewer_Activity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A page that fails to render is dropped without any report, since this callback does nothing.
     */
    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Authority_asy != null) {
            Authority_asy.cancel(true);
            Authority_asy = null;
        }
        if(executorService!=null){
            // shutdownNow interrupts the pool's threads and drops any tasks still waiting in its
            // deque.
            executorService.shutdownNow();
            executorService=null;
        }
        if(handler!=null){
            // Removing all callbacks and messages stops a queued message 0 from building a new
            // pool after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    //The pdf is already loading (startup), so the answer changes nothing here
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onClick(View v) {
        // Only back_btn registers this listener, so there is a single case. It calls the
        // no-argument finishActivity, unlike onKeyDown, which passes this activity.
        switch (v.getId()){
            case R.id.back_btn:
                AppManager.getAppManager().finishActivity();
                break;
        }
    }


    private class PDF_Viewer_Handler extends Handler {

        /**
         * Lets a collected activity be skipped, because handleMessage returns as soon as get()
         * yields null.
         */
        private WeakReference<PDF_Viewer_Activity> weakReferences;
        public PDF_Viewer_Handler(PDF_Viewer_Activity activity){
            weakReferences=new WeakReference<PDF_Viewer_Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Built on every message but used only when the pool is first created. Since this
            // deque is unbounded, the pool never exceeds its 6 core threads, and Integer.MAX_VALUE
            // as the maximum size never comes into play.
            LinkedBlockingDeque<Runnable> linkedDeque=new LinkedBlockingDeque<Runnable>(Integer.MAX_VALUE);
            PDF_Viewer_Activity pdf_viewer_activity=weakReferences.get();

            if(pdf_viewer_activity==null)return;
            switch (msg.what){
                case 0:
                    // The pool is created once per activity, and any later message reuses it.
                    if(pdf_viewer_activity.executorService==null){
                        pdf_viewer_activity.executorService= new ThreadPoolExecutor(6,
                                Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,linkedDeque);
                      }

                    // The returned task is kept so onDestroy can cancel it with interruption.
                    pdf_viewer_activity.Authority_asy = new AuthorityUpdateAsy().executeOnExecutor(pdf_viewer_activity.executorService);
                    break;
            }
        }
    }








    @Override
    public void Update_Software_Yes() {
        // Only the field is cleared; nothing here dismisses the dialog.
        if(update_software_dialog!=null){
            update_software_dialog=null;
        }

        final String appPackageName =getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse("market://details?id=" + appPackageName));
        // The store app is tried first through the market scheme. When resolveActivity finds no
        // handler, the intent is pointed at the web store page for the same package id and started
        // so a browser can open it.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(intent);
        }
    }

    @Override
    public void Update_Software_No() {
        // Clears the dialog reference and does nothing else.
        if(update_software_dialog!=null){
            update_software_dialog=null;
        }
    }
}
