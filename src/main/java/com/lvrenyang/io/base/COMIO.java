/*
 * Uses a serial device file as a printer port. Open creates an output stream and then an input
 * stream on the same path, Write and Read use them directly, and Close shuts both. The port counts
 * as open only while both streams exist.
 */
package com.lvrenyang.io.base;

import com.lvrenyang.io.IO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A serial printer port opened as its device file (/dev/ttyS1 and the like). The line settings
 * (baud rate, mode) are the ones the port already has.
 */
public class COMIO extends IO {
    protected final ReentrantLock mMainLocker = new ReentrantLock();
    protected final ReentrantLock mCloseLocker = new ReentrantLock();
    private FileInputStream in;
    private FileOutputStream out;

    public boolean Open(String addr, int baudrate, int nMode) {
        // An open port is not reopened, even with different arguments.
        if (IsOpened()) {
            return true;
        }
        try {
            File f = new File(addr);
            // The output stream is opened first. If the input then fails, Close shuts the output
            // already opened, so no half-open port remains.
            out = new FileOutputStream(f);
            in = new FileInputStream(f);
        } catch (IOException | SecurityException e) {
            Close();
        }
        return IsOpened();
    }

    public void Close() {
        try {
            if (in != null) in.close();
            if (out != null) out.close();
        } catch (IOException ignored) {
            // already gone
        }
        in = null;
        out = null;
    }

    @Override
    public boolean IsOpened() {
        return out != null && in != null;
    }

    @Override
    public int Write(byte[] buffer, int offset, int len) {
        if (out == null) {
            return -1;
        }
        try {
            out.write(buffer, offset, len);
            // Each write is flushed at once. len is returned because write either writes
            // everything or throws.
            out.flush();
            return len;
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public int Read(byte[] buffer, int offset, int len, int timeout) {
        if (in == null) {
            return -1;
        }
        // Polls every 10 ms until data arrives or the timeout passes. With timeout 0 there is a
        // single check, and 0 is returned when nothing came.
        long end = System.currentTimeMillis() + timeout;
        try {
            while (in.available() == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            if (in.available() == 0) {
                return 0;
            }
            // The read is capped at what is available, so it does not block. Example: len 64 with
            // 10 bytes waiting reads 10.
            return in.read(buffer, offset, Math.min(len, in.available()));
        } catch (IOException | InterruptedException e) {
            return -1;
        }
    }

    @Override
    public void SkipAvailable() {
        try {
            // Drops whatever input is pending. A closed port does nothing.
            if (in != null) in.skip(in.available());
        } catch (IOException ignored) {
            // nothing to skip
        }
    }
}
