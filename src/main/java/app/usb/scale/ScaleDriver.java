/*
 * Finds USB scales, opens one, and reads its weight frames on a daemon thread, reporting status
 * codes and net weights through ScaleListener. Calls go in order: scan(), then open(index), which
 * registers a receiver for the permission answer and for detach, asks for permission if needed,
 * and opens the device; close() releases the device and unregisters the receiver. Each opening
 * creates its own UsbRequest and reader thread. That thread stops once reading is false or request
 * is no longer the one it was started with. The last gross weight and the zero and tare offsets
 * are shared between the reader thread and callers under the object's lock.
 */
package app.usb.scale;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * USB weighing scale. The scale sends its gross weight continuously as 18-byte ASCII frames
 * "ST,GS,+001.250kg\r\n" (ST stable, US unstable, OL overload) on its bulk IN endpoint. Zero and
 * tare are kept here: the reported weight is gross minus the zero offset minus the tare.
 */
public class ScaleDriver {
    /**
     * This is the length of one frame ("ST,GS,+001.250kg\r\n" is 2+1+2+1+8+2+2 bytes). Reads are
     * still split on newlines, so a read holding part of a frame is handled.
     */
    static final int FRAME = 18;
    private static final String ACTION_PERMISSION = "app.usb.scale.USB_PERMISSION";

    public enum ResultCode {
        ERRCODE_INITFAIL, ERRCODE_NEEDUPDATE, ERRCODE_NOPERMISSION, ERRCODE_OPENFAIL, ERRCODE_USBNOSUPPORT,
        RTNCODE_OPENSUCCESS, RTNCODE_INITSCALESUCCESS, RTNCODE_DEVICENUM, RTNCODE_GETID,
        RTNCODE_GRANTPERMISSION, RTNCODE_USBUNMOUNT, RTNCODE_GETDATESUCCESS
    }

    public interface ScaleListener {
        void onStatus(ResultCode code, String message);

        /** weight in the scale's unit, the stable flag, the unit ("kg") and the device index. */
        void onWeight(ResultCode code, float weight, boolean stable, String unit, int index);
    }

    private final Context context;
    private final ScaleListener listener;
    private final UsbManager usbManager;
    private final List<UsbDevice> devices = new ArrayList<>();
    private UsbDevice device;
    /**
     * Index into the last scan's list, or -1 before any open(). It is set before permission
     * arrives and is not reset by close().
     */
    private int index = -1;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    /**
     * Volatile because the reader thread compares it against its own request to notice that it has
     * been replaced or released.
     */
    private volatile UsbRequest request;
    private volatile boolean reading;
    private boolean receiverRegistered;

    /**
     * Null until the first valid frame after opening, so tare() and zero() do nothing before a
     * reading exists.
     */
    private BigDecimal gross;
    private BigDecimal zeroOffset = BigDecimal.ZERO;
    private BigDecimal tareWeight = BigDecimal.ZERO;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice d = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (ACTION_PERMISSION.equals(intent.getAction())) {
                if (d != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    listener.onStatus(ResultCode.RTNCODE_GRANTPERMISSION, d.getDeviceName());
                    // Opens the device carried by the intent; the system adds it to the broadcast
                    // for the pending intent.
                    openDevice(d);
                } else {
                    listener.onStatus(ResultCode.ERRCODE_NOPERMISSION, d == null ? "" : d.getDeviceName());
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                // Only the detach of the open device acts; other devices are ignored. close() also
                // unregisters this receiver, so a later open() registers it again.
                if (d != null && device != null && d.getDeviceName().equals(device.getDeviceName())) {
                    int i = index;
                    close();
                    listener.onStatus(ResultCode.RTNCODE_USBUNMOUNT, String.valueOf(i));
                }
            }
        }
    };

    public ScaleDriver(Activity activity, ScaleListener listener) {
        this.context = activity.getApplicationContext();
        this.listener = listener;
        this.usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
    }

    /** Lists the attached scales: RTNCODE_GETID with their names, then RTNCODE_DEVICENUM with the count. */
    public void scan() {
        // The list is rebuilt on each scan, so open() indices refer only to the latest scan; a
        // device already open stays open.
        devices.clear();
        if (usbManager == null) {
            listener.onStatus(ResultCode.ERRCODE_USBNOSUPPORT, "");
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (UsbDevice d : usbManager.getDeviceList().values()) {
            if (scaleInterface(d) != null) {
                devices.add(d);
                if (ids.length() > 0) ids.append(',');
                ids.append(d.getDeviceName());
            }
        }
        // RTNCODE_GETID is sent only when a scale was found, while RTNCODE_DEVICENUM is always
        // sent, for example "0".
        if (!devices.isEmpty()) {
            listener.onStatus(ResultCode.RTNCODE_GETID, ids.toString());
        }
        listener.onStatus(ResultCode.RTNCODE_DEVICENUM, String.valueOf(devices.size()));
    }

    public void scanDevices() {
        scan();
    }

    /** Opens the scale at that index of the last scan; asks for permission first when needed. */
    public void open(int i) {
        if (i < 0 || i >= devices.size()) {
            listener.onStatus(ResultCode.ERRCODE_OPENFAIL, String.valueOf(i));
            return;
        }
        register();
        UsbDevice d = devices.get(i);
        index = i;
        if (usbManager.hasPermission(d)) {
            openDevice(d);
            return;
        }
        try {
            Intent intent = new Intent(ACTION_PERMISSION).setPackage(context.getPackageName());
            // FLAG_MUTABLE lets the system fill in the device and the granted flag on the
            // broadcast intent; setPackage keeps it addressed to this app.
            usbManager.requestPermission(d, PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_MUTABLE));
        } catch (RuntimeException e) {
            listener.onStatus(ResultCode.ERRCODE_NOPERMISSION, d.getDeviceName());
        }
    }

    private void register() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(ACTION_PERMISSION);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            // From TIRAMISU on, the receiver is registered as not exported; system broadcasts such
            // as detach still reach it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            receiverRegistered = true;
        }
    }

    private synchronized void openDevice(UsbDevice d) {
        // Releasing first ends the previous reader thread, because request changes and reading
        // turns false.
        releaseDevice();
        UsbInterface intf = scaleInterface(d);
        UsbDeviceConnection c = intf == null ? null : usbManager.openDevice(d);
        // Claiming with force set to true detaches any kernel driver bound to the interface. On
        // failure, the connection just opened is closed.
        if (c == null || !c.claimInterface(intf, true)) {
            if (c != null) c.close();
            listener.onStatus(ResultCode.ERRCODE_OPENFAIL, d.getDeviceName());
            return;
        }
        UsbRequest r = new UsbRequest();
        if (!r.initialize(c, endpoint(intf))) {
            c.releaseInterface(intf);
            c.close();
            listener.onStatus(ResultCode.ERRCODE_INITFAIL, d.getDeviceName());
            return;
        }
        device = d;
        connection = c;
        usbInterface = intf;
        request = r;
        // Only the gross reading is reset. The zero offset and tare carry over from the previous
        // device.
        gross = null;
        listener.onStatus(ResultCode.RTNCODE_OPENSUCCESS, d.getDeviceName());
        reading = true;
        // The thread gets its own connection and request as arguments, so a later openDevice that
        // replaces request makes this loop exit rather than read the new device.
        Thread t = new Thread(() -> read(c, r), "ScaleDriver");
        t.setDaemon(true);
        t.start();
        listener.onStatus(ResultCode.RTNCODE_INITSCALESUCCESS, d.getDeviceName());
    }

    /**
     * Not synchronized itself; it is called only from the synchronized openDevice and close. It
     * keeps index, the offsets and the receiver.
     */
    private void releaseDevice() {
        reading = false;
        if (request != null) {
            request.close();
            request = null;
        }
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
        }
        device = null;
        usbInterface = null;
    }

    private void read(UsbDeviceConnection c, UsbRequest r) {
        ByteBuffer buf = ByteBuffer.allocate(FRAME);
        StringBuilder pending = new StringBuilder();
        while (reading && r == request) {
            buf.clear();
            if (!r.queue(buf, FRAME)) {
                break;
            }
            UsbRequest done;
            try {
                // requestWait blocks until a queued request completes. An exception, for example
                // after the connection is closed, ends the thread.
                done = c.requestWait();
            } catch (RuntimeException e) {
                break;
            }
            // The result is dropped when it belongs to another request or the device was released
            // while waiting.
            if (done != r || !reading || r != request) {
                continue;
            }
            // pending keeps a partial line across reads. For example, "ST,GS,+0" followed by
            // "01.250kg\r\n" gives one line, and trim removes the '\r'.
            pending.append(new String(buf.array(), 0, buf.position(), StandardCharsets.US_ASCII));
            int end;
            while ((end = pending.indexOf("\n")) >= 0) {
                String line = pending.substring(0, end).trim();
                pending.delete(0, end + 1);
                frame(line);
            }
        }
    }

    /** One frame "ST,GS,+001.250kg". */
    private void frame(String line) {
        String[] parts = line.split(",");
        if (parts.length < 3) {
            return;
        }
        // "+001.250kg" gives the value "+001.250", which BigDecimal reads as 1.250. The unit keeps
        // what is not a digit, dot, sign or space, here "kg". A value that does not parse drops
        // the frame.
        String value = parts[2].replaceAll("[^0-9.+-]", "");
        String unit = parts[2].replaceAll("[0-9.+\\- ]", "");
        BigDecimal w;
        try {
            w = new BigDecimal(value);
        } catch (NumberFormatException e) {
            return;
        }
        boolean stable = "ST".equals(parts[0]);
        BigDecimal net;
        synchronized (this) {
            gross = w;
            // Example: gross 1.250, zero offset 0.050 and tare 0.200 give a net of 1.000.
            net = w.subtract(zeroOffset).subtract(tareWeight);
        }
        // An overload frame still updates gross before it is skipped, so a tare or zero taken then
        // uses that value.
        if ("OL".equals(parts[0])) {
            return;
        }
        listener.onWeight(ResultCode.RTNCODE_GETDATESUCCESS, net.floatValue(), stable, unit, index);
    }

    /** Takes the present load as tare: the reading drops by it until the next tare or zero. */
    public synchronized void tare() {
        if (gross != null) {
            // The tare is measured from the current zero. Example: zero offset 0.050 and gross
            // 0.250 give a tare of 0.200, and the net then reads 0.
            tareWeight = gross.subtract(zeroOffset);
        }
    }

    /** Sets the present reading as zero and clears the tare. */
    public synchronized void zero() {
        if (gross != null) {
            // Zeroing clears the tare too, so the net reads 0 at the present load.
            zeroOffset = gross;
            tareWeight = BigDecimal.ZERO;
        }
    }

    /** The scale's confirm key: zero. */
    public void sendConfirm() {
        zero();
    }

    /** The scale's cancel key: tare. */
    public void sendCancel() {
        tare();
    }

    /**
     * Synchronized, so it cannot interleave with openDevice; the same ScaleDriver can be opened
     * again later.
     */
    public synchronized void close() {
        releaseDevice();
        if (receiverRegistered) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already gone
            }
            receiverRegistered = false;
        }
    }

    /** A scale shows a vendor-specific or CDC-data interface with a bulk IN endpoint. */
    private static UsbInterface scaleInterface(UsbDevice d) {
        // The first interface with a vendor-specific or CDC-data class and a bulk IN endpoint is
        // used.
        for (int i = 0; i < d.getInterfaceCount(); i++) {
            UsbInterface intf = d.getInterface(i);
            int cls = intf.getInterfaceClass();
            if ((cls == UsbConstants.USB_CLASS_VENDOR_SPEC || cls == UsbConstants.USB_CLASS_CDC_DATA)
                    && endpoint(intf) != null) {
                return intf;
            }
        }
        return null;
    }

    private static UsbEndpoint endpoint(UsbInterface intf) {
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);
            // The first bulk endpoint that reads from the device is used.
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_IN) {
                return ep;
            }
        }
        return null;
    }
}
