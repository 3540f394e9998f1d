/*
 * Keeps one process-wide connection flag in a single eagerly created instance returned by
 * getCurrent; the private constructor blocks other instances, and hasConnected is public, so it
 * can be changed without the setter.
 */
package com.xiaofeng.entity;

public class IsConnected {
    public boolean hasConnected = false;

    public static IsConnected getCurrent() {
        return isConnected;
    }

    /**
     * Created when the class initializes, before getCurrent can run, so getCurrent never returns
     * null.
     */
    private static IsConnected isConnected = new IsConnected();

    private IsConnected() {

    }

    public boolean isHasConnected() {
        return hasConnected;
    }

    public void setHasConnected(boolean hasConnected) {
        this.hasConnected = hasConnected;
    }
}
