package com.drabefen.sdk.kit.workflow;

/**
 * Log output of the workflow kit (plain Java, so it also runs outside Android).
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String msg) {
        System.out.println("[workflow] " + msg);
    }
}
