/*
 * Writes log messages to Android logcat and drops any whose priority the inherited level check
 * rejects. EmptyLogcatTree is a shared instance that discards everything.
 */
package com.drabefen.log;

import android.annotation.SuppressLint;
import android.util.Log;

public class LogcatTree extends LogTree implements HandleLog {

    public LogcatTree(int level) {
        super(level, false);
    }

    @Override
    @SuppressLint("LogTagMismatch")
    public void handleMsg(int priority, String tag, String body) {
        if (!isLoggable(priority)) {
            return;
        }
        // Appending an empty string turns a null body into the text null, so Log.println always
        // receives a non-null message.
        Log.println(priority, tag, body + "");
    }

    @Override
    @SuppressLint("LogTagMismatch")
    public void handleMsg(int priority, String tag, String body, Throwable throwable) {
        if (!isLoggable(priority)) {
            return;
        }
        // The stack trace string follows the body on a new line.
        Log.println(priority, tag, body + "\n" + LogHelper.getStackTraceString(throwable));
    }

    @Override
    public final void handleMsg(String classname, LogData logData) {
        // Final, so subclasses cannot accept LogData here; callers must use the priority-based
        // overloads.
        throw new UnsupportedOperationException("call handleMsg(int, String, String, Throwable) instead!!");
    }

    public static final class EmptyLogcatTree extends LogcatTree {
        /**
         * This is the single shared instance, since the private constructor prevents any other
         * from being made.
         */
        public static final EmptyLogcatTree EMPTY_LOGCAT_TREE = new EmptyLogcatTree(Log.ASSERT);

        private EmptyLogcatTree(int level) {
            super(level);
        }

        @Override
        public void handleMsg(int priority, String tag, String body) {}

        @Override
        public void handleMsg(int priority, String tag, String body, Throwable throwable) {}
    }
}
