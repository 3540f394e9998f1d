/*
 * Declares a log sink that takes text, text with a Throwable, or a LogData record.
 */
package com.drabefen.log;

/**
 * A log output.
 */
public interface HandleLog {
    void handleMsg(int priority, String tag, String body);

    void handleMsg(int priority, String tag, String body, Throwable throwable);

    void handleMsg(String classname, LogData logData);
}
