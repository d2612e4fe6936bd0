package com.fennonex.fleetmanagamen.application;

import android.app.Application;
import android.widget.Toast;

import com.fennonex.fleetmanagamen.activity.ErrorActivity;
import com.fennonex.fleetmanagamen.activity.LoadActivity;
import com.lzt.replacefonts.view.global.Font_Utils;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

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
        // a crash opens ErrorActivity, whose restart starts LoadActivity
        CustomActivityOnCrash.install(this);
        CustomActivityOnCrash.setErrorActivityClass(ErrorActivity.class);
        CustomActivityOnCrash.setRestartActivityClass(LoadActivity.class);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
