package com.lvrenyang.io;

/** A printer port that Pos writes commands to and reads status replies from. */
public abstract class IO {

    public abstract boolean IsOpened();

    /** Writes len bytes from buffer at offset; returns the count written or -1. */
    public abstract int Write(byte[] buffer, int offset, int len);

    /** Reads up to len bytes, waiting at most timeout ms; returns the count read or -1. */
    public abstract int Read(byte[] buffer, int offset, int len, int timeout);

    /** Drops any bytes already waiting to be read. */
    public void SkipAvailable() {
    }
}
