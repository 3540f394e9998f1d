package app.log;

import android.util.Log;

/**
 * Short logger used by StringUtils.
 */
public class DebugLog {

    public static void print(String msg) {
        Log.d("app", String.valueOf(msg));
    }
}
