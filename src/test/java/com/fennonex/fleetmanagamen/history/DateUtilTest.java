/*
 * Tests the two DateUtil helpers. One splits the time between two "yyyy/MM/dd HH:mm:ss" strings
 * into days, hours, minutes and seconds, giving the same result in either argument order. The
 * other shows a count of seconds as hours and minutes.
 */
package com.fennonex.fleetmanagamen.history;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fennonex.fleetmanagamen.tool.DateUtil;

import org.junit.Test;

public class DateUtilTest {
    @Test
    public void differenceSplitsIntoDaysHoursMinutesSecondsEitherOrder() {
        // The two timestamps below are 1 day, 2 hours, 3 minutes and 4 seconds apart.
        long[] expected = {1, 2, 3, 4};
        assertArrayEquals(expected, DateUtil.getTimeDifference("2024/03/01 00:00:00", "2024/03/02 02:03:04"));
        assertArrayEquals(expected, DateUtil.getTimeDifference("2024/03/02 02:03:04", "2024/03/01 00:00:00"));
        // 23:59:59 apart is still zero whole days (the History page refuses a period only when its whole days exceed one).
        assertEquals(0, DateUtil.getTimeDifference("2024/03/01 00:00:00", "2024/03/01 23:59:59")[0]);
    }

    @Test
    public void violationSecondsAsHoursAndMinutes() {
        assertEquals("00:00", DateUtil.formatViolationSeconds(59));
        // 3725 s is 1 h 2 min 5 s, so the leftover seconds are dropped; 90000 s shows as 25 hours
        // rather than rolling over into days.
        assertEquals("01:02", DateUtil.formatViolationSeconds(3725));
        assertEquals("25:00", DateUtil.formatViolationSeconds(90000));
    }
}
