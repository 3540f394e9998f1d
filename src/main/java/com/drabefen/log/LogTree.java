package com.drabefen.log;

/**
 * Base of the log outputs: a minimum priority (android.util.Log levels).
 */
public abstract class LogTree {

    private final int level;
    private final boolean cached;

    protected LogTree(int level, boolean cached) {
        this.level = level;
        this.cached = cached;
    }

    protected boolean isLoggable(int priority) {
        return priority >= level;
    }
}

