/*
 * Reads a page of the device's call log into CallLogInfo objects in the provider's default order,
 * keeping each date both as milliseconds and as formatted text.
 */
package com.xiaofeng.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.CallLog;

import com.xiaofeng.entity.CallLogInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads the device's call log, newest first.
 */
public class ContactsMsgUtils {

    /** Entries start (inclusive) to end (exclusive) of the call log; empty without READ_CALL_LOG. */
    public static List<CallLogInfo> getCallLog(Activity activity, int start, int end) {
        List<CallLogInfo> list = new ArrayList<>();
        String[] columns = {CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
                CallLog.Calls.DATE, CallLog.Calls.DURATION};
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try (Cursor cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, columns,
                null, null, CallLog.Calls.DEFAULT_SORT_ORDER)) {
            // A negative start counts as 0; an empty log or a start past the last row gives an
            // empty list.
            if (cursor == null || !cursor.moveToPosition(Math.max(start, 0))) {
                return list;
            }
            // The row is read before the bound is checked: start 0, end 20 reads rows 0 to 19, and
            // an end at or below start still gives the one row at start.
            do {
                CallLogInfo info = new CallLogInfo();
                info.setNumber(cursor.getString(0));
                info.setName(cursor.getString(1));
                info.setType(cursor.getInt(2));
                long date = cursor.getLong(3);
                info.setDateNumber(date);
                info.setDate(format.format(new Date(date)));
                info.setTime(cursor.getInt(4));
                list.add(info);
            } while (cursor.getPosition() + 1 < end && cursor.moveToNext());
        } catch (SecurityException e) {
            // no READ_CALL_LOG: nothing to show
        }
        return list;
    }
}
