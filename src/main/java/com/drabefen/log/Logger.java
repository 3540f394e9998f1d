/*
 * Keeps a static list of outputs filled by init and sends each info line to all of them. While the
 * list is empty the line goes to logcat through android.util.Log instead. Bodies longer than
 * maxLength are cut before they are sent.
 */
package com.drabefen.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's logger. Until init, lines go to logcat; afterwards to the outputs given.
 */
public final class Logger {

    private static final List<HandleLog> outputs = new ArrayList<>();
    private static int maxLength = 4000;

    private Logger() {
    }

    /**
     * @param maxLength longest body logged; longer ones are cut
     */
    public static synchronized void init(int maxLength, LogcatTree logcatTree, LogCacheTree cacheTree) {
        Logger.maxLength = maxLength;
        // Clearing first makes a repeated init replace the outputs instead of adding to them;
        // passing two nulls sends logging back to logcat.
        outputs.clear();
        if (logcatTree != null) {
            outputs.add(logcatTree);
        }
        if (cacheTree != null) {
            outputs.add(cacheTree);
        }
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static synchronized void info(String tag, String msg, Exception e) {
        // For example, with maxLength 4000 a 5000-character message keeps only its first 4000
        // characters; a null message passes through unchanged.
        String body = msg != null && msg.length() > maxLength ? msg.substring(0, maxLength) : msg;
        if (outputs.isEmpty()) {
            Log.i(tag, body, e);
            return;
        }
        for (HandleLog out : outputs) {
            if (e == null) {
                out.handleMsg(Log.INFO, tag, body);
            } else {
                out.handleMsg(Log.INFO, tag, body, e);
            }
        }
    }
}
