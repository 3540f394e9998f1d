/*
 * Writes app messages to the Android log, all under the tag "app" except logDebug, which takes its
 * own tag.
 */
package app.log;

import android.util.Log;

/**
 * App logger over android.util.Log; the pieces of a message are joined with spaces.
 */
public class Logger2 {

    private static final String TAG = "app";

    public static void logError(String... msgs) {
        Log.e(TAG, join(msgs));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logTrace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    /**
     * A null array gives "null", and a null element is appended as "null"; for example, ("a", "b")
     * gives "a b".
     */
    private static String join(String[] msgs) {
        if (msgs == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String msg : msgs) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(msg);
        }
        return sb.toString();
    }
}
