package com.fennonex.fleetmanagamen.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * The time between two "yyyy/MM/dd HH:mm:ss" values as {days, hours, minutes, seconds}, each
	 * part what is left after the larger ones; the order of the two values does not matter. A value
	 * that does not parse gives all zeros.
	 */
	public static long[] getTimeDifference(String str1, String str2) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		long day = 0;
		long hour = 0;
		long min = 0;
		long sec = 0;
		try {
			Date one = df.parse(str1);
			Date two = df.parse(str2);
			long diff = Math.abs(two.getTime() - one.getTime());
			day = diff / (24 * 60 * 60 * 1000);
			hour = (diff / (60 * 60 * 1000) - day * 24);
			min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
			sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new long[]{day, hour, min, sec};
	}

	/**
	 * Seconds as "hh:mm" (whole hours, then the minutes left; seconds dropped), e.g. 3725 gives
	 * "01:02" and 90000 gives "25:00".
	 */
	public static String formatViolationSeconds(long seconds) {
		long hours = seconds / 3600;
		long minutes = (seconds % 3600) / 60;
		return String.format(Locale.US, "%02d:%02d", hours, minutes);
	}
}
