package com.xiaofeng.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current date and time as text, and a duration in seconds as a clock.
 */
public class DateAndTimeUtil {

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String currentDateAndTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from an hour up; null counts as 0. */
    public static String convertSecondToTime(Integer seconds) {
        int total = seconds == null || seconds < 0 ? 0 : seconds;
        int h = total / 3600;
        int m = total % 3600 / 60;
        int s = total % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
