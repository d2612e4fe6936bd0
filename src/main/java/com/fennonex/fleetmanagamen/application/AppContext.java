package com.fennonex.fleetmanagamen.application;

import android.app.Application;
import android.widget.Toast;

import com.lzt.replacefonts.view.global.Font_Utils;

/**
 * The application: holds the chosen device id and shows toasts for screens that have no context.
 */
public class AppContext extends Application {

    public static String Deviceid = "";

    public static AppContext myApp;

    @Override
    public void onCreate() {
        super.onCreate();
        myApp = this;
        Font_Utils.init(this);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
