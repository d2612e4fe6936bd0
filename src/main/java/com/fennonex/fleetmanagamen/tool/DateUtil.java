package com.fennonex.fleetmanagamen.tool;

import java.util.Locale;

/**
 * Date and duration texts for the screens.
 */
public class DateUtil {

    /**
     * A number of seconds as hours and minutes, "hh:mm" (e.g. 3480 gives "00:58", 90000 "25:00").
     */
    public static String formatViolationSeconds(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }
}
