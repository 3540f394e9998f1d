package app.log;

import android.util.Log;

/**
 * Short logger used by StringUtils.
 */
public class c {

    public static void b(String msg) {
        Log.d("app", String.valueOf(msg));
    }
}
