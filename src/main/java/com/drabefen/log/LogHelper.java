/*
 * Turns a Throwable's printed stack trace into a String, and returns an empty string for null so
 * callers can append the result without checking.
 */
package com.drabefen.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers of the log outputs.
 */
public final class LogHelper {

    private LogHelper() {
    }

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
