package com.fennonex.fleetmanagamen.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
    }

    /**
     * resId is a string resource id, resolved through context.
     */
    public static void show(Context context, int resId) {
        ToastUtils.show(context, context.getString(resId));
    }

}
