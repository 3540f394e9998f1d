package com.dorvotro.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Today's date and time, taken again when a screen opens. */
public class DateUtil {
    public static String today;
    public static String now;

    public static void refreshDates() {
        Date date = new Date();
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
