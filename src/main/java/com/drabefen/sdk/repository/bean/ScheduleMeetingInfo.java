/*
 * Holds a scheduled meeting's room, invite code, and planned start and end times as text. It
 * converts those times to epoch milliseconds or Date objects using the pattern yyyy-MM-dd HH:mm:ss
 * in the default locale and time zone.
 */
package com.drabefen.sdk.repository.bean;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScheduleMeetingInfo {
    public static final String TAG = ScheduleMeetingInfo.class.getSimpleName();

    private String hopeEndTime;
    private String hopeStartTime;
    private String inviteCode;
    private int roomId;
    private String roomName;

    /**
     * Builds a fresh SimpleDateFormat on each call because that class is not thread-safe. An
     * unparseable string is logged and yields 0, while any other exception is not caught here.
     */
    private long getTime(String time) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long millTime = 0;
        try {
            millTime = format.parse(time).getTime();
        } catch (ParseException e) {
            Log.e(TAG, "格式化时间失，getStartTime()：" + e.getMessage());
        }
        return millTime;
    }

    public long getEndTime() {
        return getTime(hopeEndTime);
    }

    /**
     * Catches every Exception, so a bad or missing end time returns the current moment instead of
     * failing.
     */
    public Date getHopeEndDate() {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        try {
            date = format.parse(hopeEndTime);
        } catch (Exception e) {
            Log.e(TAG, "格式化时间失，getHopeEndDate()：" + e.getMessage());
        }
        return date;
    }

    public String getHopeEndTime() {
        return hopeEndTime;
    }

    /**
     * Uses the same fallback as getHopeEndDate and returns now when the start time cannot be
     * parsed.
     */
    public Date getHopeStartDate() {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        try {
            date = format.parse(hopeStartTime);
        } catch (Exception e) {
            Log.e(TAG, "格式化时间失，getHopeStartDate()：" + e.getMessage());
        }
        return date;
    }

    public String getHopeStartTime() {
        return hopeStartTime;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public long getStartTime() {
        return getTime(hopeStartTime);
    }
}
