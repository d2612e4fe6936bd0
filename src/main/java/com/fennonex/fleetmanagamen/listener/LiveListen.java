/*
 * Wraps one receiver for four system broadcasts and forwards each to an optional listener. Home
 * key and recent apps both arrive as close-system-dialogs and are told apart by the "reason"
 * extra, while the other three actions map one to one. stop unregisters the receiver that start
 * registered, so the two must be paired on the same context. The listener can be set before or
 * after start, and events that arrive while it is null are dropped.
 */
package com.fennonex.fleetmanagamen.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Turns home key, recent apps, screen on, screen off and unlock broadcasts into calls on one
 * LiveListener. Constructing registers nothing; start does.
 */
public class LiveListen {
    private Context mContext;
    private IntentFilter mLiveIntentFilter=null;
    private LiveListener mLiveListener=null;
    private LiveReceiver livereceiver =null;

    /**
     * The receiver and filter are built once here, so repeated start/stop cycles reuse the same
     * objects.
     */
    public LiveListen(Context context) {
        mContext=context;
        livereceiver  = new LiveReceiver();
        mLiveIntentFilter=new IntentFilter();
        mLiveIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mLiveIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mLiveIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mLiveIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
    }

    class LiveReceiver extends  BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            receive(context,intent);
        }
    }

    /**
     * Dispatches on the action string. An action outside the four in the filter falls through
     * every branch and does nothing.
     */
    private void receive(Context context, Intent intent){
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // android.intent.action.CLOSE_SYSTEM_DIALOGS
            String reason = intent.getStringExtra("reason");
            // The reason extra can be absent; reasons other than "homekey" and "recentapps" are
            // ignored.
            if (reason != null && mLiveListener!= null) {
                if (reason.equals("homekey")) {
                    // home键处理点
                    mLiveListener.onHomeBtnPress();
                } else if (reason.equals("recentapps")) {
                    // 长按home键处理点
                    mLiveListener.onHomeBtnLongPress();
                }
            }
        }
        else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            //屏幕点亮
            if(mLiveListener!= null){
                mLiveListener.onscreen_on();
            }
        }
        else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            //屏幕锁屏
            if(mLiveListener!= null){
                mLiveListener.onscreen_off();
            }
        }
        else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            //解锁
            if(mLiveListener!= null){
                mLiveListener.onuser_present();
            }
        }


    }

    public  interface LiveListener{
            void onHomeBtnPress();
            void onHomeBtnLongPress();
            void onscreen_on();
            void onscreen_off();
            void onuser_present();
        }

    /**
     * Replaces any earlier listener; passing null silences all callbacks without unregistering.
     */
    public void setLiveListener(LiveListener mLiveListener) {
        this.mLiveListener = mLiveListener;
    }

    public void start(){
        mContext.registerReceiver(livereceiver,mLiveIntentFilter);
    }

    public void stop(){
        // Android throws IllegalArgumentException if the receiver is not registered, so calling
        // this without a matching start, or twice, fails.
        mContext.unregisterReceiver(livereceiver);

    }

}
