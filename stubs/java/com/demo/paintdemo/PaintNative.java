package com.demo.paintdemo;

/**
 * Stand-in for the native white board paint library com.demo.paintdemo (not served): the
 * hardware paint layer. Without that layer there is nothing to sync; the call only counts.
 */
public final class PaintNative {

    private static final PaintNative INSTANCE = new PaintNative();

    private int syncCount;

    private PaintNative() {
    }

    public static PaintNative getInstance() {
        return INSTANCE;
    }

    /**
     * Flushes the paint layer to the screen.
     */
    public synchronized void syncLayer() {
        syncCount++;
    }
}
