/*
 * Stand-in for the printers themselves (devices, not libraries): a receipt printer that a test
 * "plugs in" at a port and that keeps every byte the app sends it, so the test can read the ticket.
 *
 * A port is a type plus an address: "usb" + device name, "btspp"/"btble" + MAC address, "com" +
 * serial device path, "tcp" + host, "pos" + "builtin" for the POS terminal's own printer. Bytes
 * reach a printer in two ways: the vendor stand-ins (the native print library behind
 * AutoReplyPrint, the terminal printer service, the serial API) call receive() directly; bytes
 * the app writes through the host's USB or Bluetooth API are pumped in by connect(), which a test
 * attaches to the host's streams (Robolectric: ShadowBluetoothSocket's output sink and input
 * feeder, ShadowUsbDeviceConnection's outgoing data stream); a printer plugged in at a USB device's
 * name gets that device's transfers directly and answers its status reads (standin.usb.ShadowUsbPrinterPort).
 *
 * Like an ESC/POS printer it answers the real-time status queries DLE EOT n (n = 1..4) and
 * GS r n with one status byte per query; setStatus() changes those bytes (for example
 * setStatus(2, 0x20) for "out of paper"). text() renders what was printed as plain text.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PrinterDevice {
    private static final Charset GBK = Charset.forName("GBK");
    private static final Map<String, PrinterDevice> PLUGGED = new LinkedHashMap<>();

    private final String type;
    private final String address;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /** Status bytes for DLE EOT 1..4: fixed bits 1 and 4 set, no error bits. */
    private final byte[] status = {0x12, 0x12, 0x12, 0x12};
    private final ByteArrayOutputStream replies = new ByteArrayOutputStream();
    private OutputStream replyTo;
    private int q1 = -1;
    private int q2 = -1;

    private PrinterDevice(String type, String address) {
        this.type = type;
        this.address = address;
    }

    private static String key(String type, String address) {
        return type + "|" + (address == null ? "" : address);
    }

    /** Connects a printer at the port (or returns the one already there). */
    public static synchronized PrinterDevice plug(String type, String address) {
        PrinterDevice p = PLUGGED.get(key(type, address));
        if (p == null) {
            p = new PrinterDevice(type, address);
            PLUGGED.put(key(type, address), p);
        }
        return p;
    }

    /** The printer at that port, or null when nothing is plugged in there. */
    public static synchronized PrinterDevice find(String type, String address) {
        return PLUGGED.get(key(type, address));
    }

    public static synchronized void unplug(String type, String address) {
        PLUGGED.remove(key(type, address));
    }

    /** Addresses of the printers plugged in with that port type, in plugging order. */
    public static synchronized List<String> addresses(String type) {
        List<String> out = new ArrayList<>();
        for (PrinterDevice p : PLUGGED.values()) {
            if (p.type.equals(type)) out.add(p.address);
        }
        return out;
    }

    public static synchronized void unplugAll() {
        PLUGGED.clear();
    }

    public String type() {
        return type;
    }

    public String address() {
        return address;
    }

    /** Sets the reply to DLE EOT group (1..4). */
    public synchronized void setStatus(int group, int value) {
        status[group - 1] = (byte) value;
    }

    public synchronized byte status(int group) {
        return status[group - 1];
    }

    /** Takes bytes from the host; status queries among them are answered. */
    public synchronized void receive(byte[] data, int off, int len) {
        received.write(data, off, len);
        for (int i = off; i < off + len; i++) {
            int b = data[i] & 0xFF;
            if (q1 == 0x10 && q2 == 0x04 && b >= 1 && b <= 4) {
                reply(status[b - 1]);
            } else if (q1 == 0x1D && q2 == 'r' && (b == 1 || b == 49)) {
                reply(status[3]);
            }
            q1 = q2;
            q2 = b;
        }
    }

    private void reply(byte b) {
        if (replyTo != null) {
            try {
                replyTo.write(b);
                replyTo.flush();
                return;
            } catch (IOException e) {
                replyTo = null;
            }
        }
        replies.write(b);
    }

    /** Status replies not yet taken (the direct callers read them here). */
    public synchronized byte[] takeReplies() {
        byte[] out = replies.toByteArray();
        replies.reset();
        return out;
    }

    /**
     * Pumps what the host writes into this printer on a daemon thread, and sends status replies
     * to toHost (may be null). Ends when fromHost ends.
     */
    public void connect(final InputStream fromHost, OutputStream toHost) {
        synchronized (this) {
            replyTo = toHost;
        }
        Thread t = new Thread(() -> {
            byte[] buf = new byte[4096];
            while (true) {
                try {
                    int n = fromHost.read(buf);
                    if (n < 0) {
                        return; // the host closed its end
                    }
                    receive(buf, 0, n);
                } catch (IOException e) {
                    // A pipe whose last writer thread has ended reports "Write end dead" until
                    // another thread writes; only a closed pipe ends the pump.
                    if (String.valueOf(e.getMessage()).contains("closed")) {
                        return;
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }, "PrinterDevice " + type + " " + address);
        t.setDaemon(true);
        t.start();
    }

    /** Every byte received so far. */
    public synchronized byte[] bytes() {
        return received.toByteArray();
    }

    public synchronized void clear() {
        received.reset();
    }

    /**
     * The printed ticket as text: GBK text and line feeds, commands dropped, a QR code as
     * "[QR:data]", a barcode as "[BARCODE:data]", a raster image as "[IMAGE wxh]", a cut as
     * "[CUT]".
     */
    public synchronized String text() {
        return render(received.toByteArray());
    }

    static String render(byte[] b) {
        StringBuilder out = new StringBuilder();
        ByteArrayOutputStream run = new ByteArrayOutputStream();
        int i = 0;
        while (i < b.length) {
            int c = b[i] & 0xFF;
            if (c >= 0x20 || c == '\n' || c == '\t') {
                if (c == '\t') c = ' ';
                run.write(c);
                i++;
                continue;
            }
            flush(run, out);
            i = command(b, i, out);
        }
        flush(run, out);
        return out.toString();
    }

    private static void flush(ByteArrayOutputStream run, StringBuilder out) {
        if (run.size() > 0) {
            out.append(new String(run.toByteArray(), GBK));
            run.reset();
        }
    }

    private static int byteAt(byte[] b, int i) {
        return i < b.length ? b[i] & 0xFF : 0;
    }

    /** Skips one control sequence starting at i, appending what it prints; returns the next index. */
    private static int command(byte[] b, int i, StringBuilder out) {
        int c = byteAt(b, i);
        int op = byteAt(b, i + 1);
        if (c == 0x1B) { // ESC
            switch (op) {
                case 'd':
                    for (int k = 0; k < byteAt(b, i + 2); k++) out.append('\n');
                    return i + 3;
                case 'J':
                    out.append('\n');
                    return i + 3;
                case 'p':
                    return i + 5;
                case 'B':
                    return i + 4;
                case 'D': {
                    int k = i + 2;
                    while (k < b.length && b[k] != 0) k++;
                    return k + 1;
                }
                case '*': {
                    int m = byteAt(b, i + 2);
                    int n = byteAt(b, i + 3) + byteAt(b, i + 4) * 256;
                    out.append("[IMAGE ").append(n).append("]");
                    return i + 5 + (m >= 32 ? 3 * n : n);
                }
                case '$':
                    return i + 4;
                case '@': case '2': case '<':
                    return i + 2;
                default:
                    return i + 3;
            }
        }
        if (c == 0x1D) { // GS
            switch (op) {
                case 'V': {
                    out.append("[CUT]\n");
                    int m = byteAt(b, i + 2);
                    return m >= 65 ? i + 4 : i + 3;
                }
                case 'k': {
                    int m = byteAt(b, i + 2);
                    int k;
                    String data;
                    if (m <= 6) {
                        k = i + 3;
                        while (k < b.length && b[k] != 0) k++;
                        data = new String(b, i + 3, k - (i + 3), GBK);
                        k++;
                    } else {
                        int n = byteAt(b, i + 3);
                        data = new String(b, i + 4, Math.min(n, b.length - i - 4), GBK);
                        k = i + 4 + n;
                    }
                    out.append("[BARCODE:").append(data).append("]");
                    return k;
                }
                case 'v': {
                    int x = byteAt(b, i + 4) + byteAt(b, i + 5) * 256;
                    int y = byteAt(b, i + 6) + byteAt(b, i + 7) * 256;
                    out.append("[IMAGE ").append(x * 8).append('x').append(y).append("]\n");
                    return i + 8 + x * y;
                }
                case '(': {
                    int len = byteAt(b, i + 3) + byteAt(b, i + 4) * 256;
                    if (byteAt(b, i + 2) == 'k' && byteAt(b, i + 5) == 49 && byteAt(b, i + 6) == 80 && len >= 3) {
                        String data = new String(b, i + 8, Math.min(len - 3, b.length - i - 8), GBK);
                        out.append("[QR:").append(data).append("]");
                    }
                    return i + 5 + len;
                }
                case 'L': case 'W':
                    return i + 4;
                case 0x0C:
                    return i + 2;
                case '*': {
                    int x = byteAt(b, i + 2);
                    int y = byteAt(b, i + 3);
                    return i + 4 + x * y * 8;
                }
                default:
                    return i + 3;
            }
        }
        if (c == 0x10) { // DLE
            if (op == 0x14) return i + 5;
            return i + 3;
        }
        if (c == 0x1C) { // FS
            if (op == '&' || op == '.') return i + 2;
            if (op == 'p') return i + 4;
            return i + 3;
        }
        if (c == 0x0C) {
            out.append('\n');
        }
        return i + 1; // CR, NUL and other single control bytes
    }
}
