package app.sdk.analytics.report;

import android.content.Context;
import android.util.Log;

/**
 * Start-up hook for usage statistics. No statistics service is reachable here, so it only keeps
 * the settings it was given.
 */
public class StatisticsHelper {

    private static String appId;
    private static boolean debug;

    public static void init(Context context, String id, boolean debugMode) {
        appId = id;
        debug = debugMode;
        if (debug) {
            Log.d("StatisticsHelper", "init " + appId);
        }
    }
}
