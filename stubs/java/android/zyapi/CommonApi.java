/*
 * Stand-in for the handheld terminal's serial-port and GPIO library android.zyapi (vendor, not
 * served). A plain device: serial lines are named by their device path; bytes a test puts on a
 * line with deviceSends() (a scanner's output, say) are read with readComEx, and bytes the app
 * writes go to the stand-in printer plugged at "com"/<path>, if any. GPIO pins keep the level last
 * driven.
 */
package android.zyapi;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import standin.PrinterDevice;

public class CommonApi {
    private static final Map<String, ByteArrayOutputStream> LINES = new HashMap<>();
    private static final Map<Integer, String> OPEN = new HashMap<>();
    private static final Map<Integer, Integer> GPIO_OUT = new HashMap<>();
    private static final Map<Integer, Integer> GPIO_DIR = new HashMap<>();
    private static int nextFd = 3;

    /** Test side: the device on that serial line sends these bytes. */
    public static void deviceSends(String path, byte[] data) {
        synchronized (LINES) {
            line(path).write(data, 0, data.length);
            LINES.notifyAll();
        }
    }

    /** Test side: level last driven on a pin (0 when never driven). */
    public static int gpioLevel(int pin) {
        synchronized (LINES) {
            Integer v = GPIO_OUT.get(pin);
            return v == null ? 0 : v;
        }
    }

    private static ByteArrayOutputStream line(String path) {
        ByteArrayOutputStream b = LINES.get(path);
        if (b == null) {
            b = new ByteArrayOutputStream();
            LINES.put(path, b);
        }
        return b;
    }

    /** Opens the serial line; returns a descriptor (> 0) or -1. */
    public int openCom(String path, int baudrate, int dataBits, char parity, int stopBits) {
        if (path == null || !path.startsWith("/dev/")) {
            return -1;
        }
        synchronized (LINES) {
            int fd = nextFd++;
            OPEN.put(fd, path);
            return fd;
        }
    }

    /**
     * Reads up to len bytes, waiting at most sec seconds plus usec microseconds for the first one.
     * Returns the count, 0 when nothing came, -1 for a closed descriptor.
     */
    public int readComEx(int fd, byte[] buf, int len, int sec, int usec) {
        long deadline = System.currentTimeMillis() + sec * 1000L + usec / 1000;
        synchronized (LINES) {
            String path = OPEN.get(fd);
            if (path == null) {
                return -1;
            }
            ByteArrayOutputStream b = line(path);
            while (b.size() == 0) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) {
                    return 0;
                }
                try {
                    LINES.wait(wait);
                } catch (InterruptedException e) {
                    return 0;
                }
                if (!OPEN.containsKey(fd)) {
                    return -1;
                }
            }
            byte[] all = b.toByteArray();
            int n = Math.min(len, all.length);
            System.arraycopy(all, 0, buf, 0, n);
            b.reset();
            b.write(all, n, all.length - n);
            return n;
        }
    }

    /** Writes to the serial line; returns the count written or -1. */
    public int writeCom(int fd, byte[] data, int len) {
        String path;
        synchronized (LINES) {
            path = OPEN.get(fd);
        }
        if (path == null) {
            return -1;
        }
        PrinterDevice printer = PrinterDevice.find("com", path);
        int n = Math.min(len, data.length);
        if (printer != null) {
            printer.receive(data, 0, n);
            byte[] replies = printer.takeReplies();
            if (replies.length > 0) {
                deviceSends(path, replies);
            }
        }
        return n;
    }

    public void closeCom(int fd) {
        synchronized (LINES) {
            OPEN.remove(fd);
            LINES.notifyAll();
        }
    }

    /** dir 1 output, 0 input. */
    public void setGpioDir(int pin, int dir) {
        synchronized (LINES) {
            GPIO_DIR.put(pin, dir);
        }
    }

    public void setGpioOut(int pin, int level) {
        synchronized (LINES) {
            GPIO_OUT.put(pin, level != 0 ? 1 : 0);
        }
    }

    public int getGpioIn(int pin) {
        return gpioLevel(pin);
    }
}
