/*
 * Static helpers that compare the default time zone with GMT+08, shift a date between two zones,
 * and read current-time fields from a default Calendar.
 */
package com.fennonex.fleetmanagamen.tool;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeZoneUtil {

	public static boolean isInGmtPlus8Zone() {
		TimeZone defaultTimeZone = TimeZone.getDefault();
		// Compares raw offsets only, so daylight saving time is ignored.
		return defaultTimeZone.getRawOffset() == TimeZone.getTimeZone("GMT+08").getRawOffset();
	}

	/**
	 * Shifts a date from oldZone to newZone; returns null for a null date.
	 */
	public static Date transformTime(Date date, TimeZone oldZone,
			TimeZone newZone) {
		Date finalDate = null;
		if (date != null) {
			int timeOffset = oldZone.getOffset(date.getTime())
					- newZone.getOffset(date.getTime());
			// With oldZone at +8 h and newZone at 0, timeOffset is 28,800,000 ms and the result is
			// eight hours earlier.
			finalDate = new Date(date.getTime() - timeOffset);
		}
		return finalDate;
	}

	public static int getSysYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getSysMonth() {
		// Zero-based: January gives 0.
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public static int getSysDay() {
		return Calendar.getInstance().get(Calendar.DATE);
	}

	public static int getSysHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
	
	public static int getSysMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

}
