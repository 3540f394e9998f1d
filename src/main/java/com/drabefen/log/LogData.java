package com.drabefen.log;

/**
 * One log record.
 */
public class LogData {
    public int priority;
    public String tag;
    public String body;
}
