package app.common.crash.report;

import android.util.Log;

/**
 * Records a caught exception's message in the log under the given place.
 */
public class ErrorReporter {

    public static void report(String where, String message) {
        Log.e("ErrorReporter", where + ": " + message);
    }
}
