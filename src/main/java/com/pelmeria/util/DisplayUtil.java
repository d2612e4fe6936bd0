package com.pelmeria.util;

import android.content.Context;

/**
 * Converts the table's sizes, held in dp, to pixels.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
