package com.xiaofeng.utils;

import android.content.Context;
import android.content.Intent;
import android.zyapi.CommonApi;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The 5501L terminal's built-in scanner and printer, both on serial lines of the device API.
 * Each code the scanner reads (a line ending in CR or LF) is broadcast as "com.qs.scancode" with
 * extra "code". The printer takes ESC/POS commands, text in GBK.
 */
public class Scan5501LUtils {
    private static final String SCAN_PORT = "/dev/ttyS1";
    private static final String PRINT_PORT = "/dev/ttyS3";
    private static final Charset GBK = Charset.forName("GBK");

    private static CommonApi api;
    private static int scanFd = -1;
    private static int printFd = -1;
    private static volatile boolean scanning;

    private final String mode;

    public Scan5501LUtils(String mode) {
        this.mode = mode;
    }

    private static synchronized CommonApi api() {
        if (api == null) {
            api = new CommonApi();
        }
        return api;
    }

    /** In "scan" mode opens the scanner line and starts passing codes on to the app. */
    public void init(Context context) {
        if (!"scan".equals(mode) || scanning) {
            return;
        }
        final Context app = context.getApplicationContext();
        scanFd = api().openCom(SCAN_PORT, 9600, 8, 'N', 1);
        if (scanFd <= 0) {
            return;
        }
        scanning = true;
        final int fd = scanFd;
        Thread t = new Thread(() -> {
            byte[] buf = new byte[512];
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            while (scanning) {
                int n = api().readComEx(fd, buf, buf.length, 1, 0);
                if (n < 0) {
                    break;
                }
                for (int i = 0; i < n; i++) {
                    if (buf[i] == '\r' || buf[i] == '\n') {
                        if (line.size() > 0) {
                            String code = new String(line.toByteArray(), StandardCharsets.UTF_8);
                            line.reset();
                            app.sendBroadcast(new Intent("com.qs.scancode").setPackage(app.getPackageName())
                                    .putExtra("code", code));
                        }
                    } else {
                        line.write(buf[i]);
                    }
                }
            }
        }, "Scan5501L");
        t.setDaemon(true);
        t.start();
    }

    /** Opens the printer line and resets the printer. */
    public static synchronized void printSet(Context context) {
        if (printFd <= 0) {
            printFd = api().openCom(PRINT_PORT, 115200, 8, 'N', 1);
        }
        send(new byte[] {0x1B, '@'});
    }

    private static synchronized void send(byte[] bytes) {
        if (printFd > 0) {
            api().writeCom(printFd, bytes, bytes.length);
        }
    }

    /** One line of text: align 0 left, 1 centre, 2 right; size 0 normal, 1 double. */
    public static void printText(int align, int size, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = {0x1B, 'a', (byte) Math.max(0, Math.min(2, align)), 0x1D, '!', (byte) (size > 0 ? 0x11 : 0)};
        out.write(head, 0, head.length);
        byte[] body = (text == null ? "" : text).getBytes(GBK);
        out.write(body, 0, body.length);
        byte[] tail = {'\n', 0x1D, '!', 0};
        out.write(tail, 0, tail.length);
        send(out.toByteArray());
    }

    /** A QR code about width x height dots (module size from the width), error level M. */
    public static void printQRCode(int align, int width, int height, String data) {
        if (data == null) {
            return;
        }
        byte[] bytes = data.getBytes(GBK);
        int module = Math.max(1, Math.min(16, Math.min(width, height) / 50));
        int len = bytes.length + 3;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = {
                0x1B, 'a', (byte) Math.max(0, Math.min(2, align)),
                0x1D, '(', 'k', 4, 0, 49, 65, 50, 0,
                0x1D, '(', 'k', 3, 0, 49, 67, (byte) module,
                0x1D, '(', 'k', 3, 0, 49, 69, 49,
                0x1D, '(', 'k', (byte) (len & 0xFF), (byte) (len >> 8), 49, 80, 48};
        out.write(head, 0, head.length);
        out.write(bytes, 0, bytes.length);
        byte[] print = {0x1D, '(', 'k', 3, 0, 49, 81, 48, '\n'};
        out.write(print, 0, print.length);
        send(out.toByteArray());
    }

    /** Stops the scanner and closes both lines. */
    public static synchronized void closeCommonApi() {
        scanning = false;
        if (api != null) {
            if (scanFd > 0) api.closeCom(scanFd);
            if (printFd > 0) api.closeCom(printFd);
        }
        scanFd = -1;
        printFd = -1;
    }
}
