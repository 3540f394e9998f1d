package me.jessyan.autosize.utils;

import android.util.Log;

/** Stand-in for AndroidAutoSize's LogUtils (me.jessyan.autosize, not served): logs under the tag "AutoSize". */
public final class LogUtils {

    private static final String TAG = "AutoSize";

    private LogUtils() {
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
