/*
 * Builds a plain-text receipt from the cart items and sends it to a Bluetooth printer over an
 * RFCOMM socket on a new thread. Each connect() reports at most one status. The status goes to the
 * listener if one is set; otherwise it is held in pendingStatus until setListener hands it over.
 * Both report and setListener are synchronized, so a report that races with setListener is neither
 * lost nor delivered twice. Only the latest undelivered status is kept.
 */
package app.log;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import app.cart.CartItem;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

/**
 * Prints the goods list as a plain ESC/POS text receipt on a Bluetooth (SPP) printer.
 * connect() works on its own thread and reports through StatusListener.onStatus:
 * 1 printed, 2 no device or no socket, 3 connection failed, 4 sending failed.
 */
public class PrinterService {

    public interface StatusListener {
        void onStatus(int status);
    }

    /**
     * The standard Serial Port Profile service UUID, which SPP printers expose.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final List<CartItem> items;
    private final BluetoothDevice device;
    private StatusListener listener;
    /**
     * Holds the status reported while no listener was set, or null when nothing is waiting; a
     * second report overwrites the first.
     */
    private Integer pendingStatus;

    public PrinterService(List<CartItem> items, BluetoothDevice device) {
        this.items = items;
        this.device = device;
    }

    // callers set the listener after connect(); a status reported before that is kept for it
    public synchronized void setListener(StatusListener listener) {
        this.listener = listener;
        if (listener != null && pendingStatus != null) {
            int status = pendingStatus;
            // Cleared before the call, so the held status is delivered exactly once.
            pendingStatus = null;
            listener.onStatus(status);
        }
    }

    /**
     * Runs on the worker thread, so the listener is called there and not on the main thread.
     */
    private synchronized void report(int status) {
        if (listener != null) {
            listener.onStatus(status);
        } else {
            pendingStatus = status;
        }
    }

    public void connect() {
        new Thread(() -> {
            BluetoothSocket socket;
            try {
                // Any exception is caught here, not just IOException, so a null device
                // (NullPointerException) also ends as status 2.
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            } catch (Exception e) {
                report(2);
                return;
            }
            try {
                socket.connect();
            } catch (IOException e) {
                // The finally below does not cover this block, so the socket is closed here before
                // returning.
                close(socket);
                report(3);
                return;
            }
            try {
                OutputStream out = socket.getOutputStream();
                // receipt() can throw IOException for the GBK encoding, which is reported as
                // status 4 like a failed write.
                out.write(receipt());
                out.flush();
                report(1);
            } catch (IOException e) {
                report(4);
            } finally {
                close(socket);
            }
        }).start();
    }

    /**
     * Each item gives two lines: its name, then quantity and unit price. For example, unit 2.5 and
     * quantity 3 give "  x3  2.5", add 3 to count and add 7.5 to total. The closing line shows the
     * count and the formatted total, and three newlines follow.
     */
    private byte[] receipt() throws IOException {
        StringBuilder text = new StringBuilder();
        double total = 0;
        int count = 0;
        for (CartItem item : items) {
            String price = String.valueOf(item.getProduct().getUnit());
            text.append(item.getProduct().getName()).append('\n')
                    .append("  x").append(item.getQuantity()).append("  ").append(price).append('\n');
            // count sums quantities, not items, and includes items whose price is left out of the
            // total.
            count += item.getQuantity();
            if (DateValidator.isValid(price)) {
                total += Double.parseDouble(price) * item.getQuantity();
            }
        }
        text.append("--------------------------------\n")
                .append("合计: ").append(count).append("  ").append(DateValidator.formatPrice(String.valueOf(total)))
                .append("\n\n\n");
        // GBK lets the Chinese label be printed on printers that use that code page.
        byte[] body = text.toString().getBytes("GBK");
        // Two extra leading bytes are reserved for the reset command, so the body starts at offset
        // 2.
        byte[] data = new byte[body.length + 2];
        data[0] = 0x1B; // ESC @: reset the printer
        data[1] = 0x40;
        System.arraycopy(body, 0, data, 2, body.length);
        return data;
    }

    private static void close(BluetoothSocket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
