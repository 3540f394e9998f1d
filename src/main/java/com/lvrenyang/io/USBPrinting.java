/*
 * Opens a printer through the Android USB host API and moves bytes with bulk transfers. Open picks
 * and claims an interface and stores the connection and its endpoints. Write and Read use those
 * fields, and Close releases them. One ReentrantLock guards all of that state, so a Close cannot
 * run in the middle of a transfer. Callbacks run only after the lock is released.
 */
package com.lvrenyang.io;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A USB printer port over the host's USB API: the first interface with a bulk OUT endpoint
 * (a printer-class one preferred), written with bulk transfers; the bulk IN endpoint, if any,
 * carries status replies.
 */
public class USBPrinting extends IO {
    private static final String TAG = "USBPrinting";

    /**
     * Guards connection, usbInterface, out and in, which Open sets together and Close clears
     * together.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private IOCallBack cb;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint out;
    private UsbEndpoint in;

    public void SetCallBack(IOCallBack callBack) {
        cb = callBack;
    }

    /**
     * Opens the device; without USB permission (the caller asks for it) the open fails. The
     * callback hears OnOpen or OnOpenFailed.
     */
    public boolean Open(UsbManager manager, UsbDevice device, Context context) {
        lock.lock();
        try {
            // A port that is already open is left as it is. Open still reports it as opened and
            // fires OnOpen again.
            if (connection == null && manager != null && device != null && manager.hasPermission(device)) {
                openLocked(manager, device);
            }
        } catch (RuntimeException e) {
            // A runtime error from the USB stack is logged, and the result is then read from the
            // port state like any other failure.
            Log.i(TAG, e.toString());
        } finally {
            lock.unlock();
        }
        // Read after unlocking, so the callbacks below run without holding the lock.
        boolean opened = IsOpened();
        if (cb != null) {
            if (opened) {
                cb.OnOpen();
            } else {
                cb.OnOpenFailed();
            }
        }
        return opened;
    }

    private void openLocked(UsbManager manager, UsbDevice device) {
        UsbInterface chosen = null;
        // Example: if interface 0 (vendor class) and interface 1 (printer class) both have bulk
        // OUT, 0 is taken first and 1 replaces it. A later non-printer interface never replaces an
        // earlier pick, and among printer-class interfaces the last one wins.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            if (bulk(intf, UsbConstants.USB_DIR_OUT) != null
                    && (chosen == null || intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER)) {
                chosen = intf;
            }
        }
        if (chosen == null) {
            return;
        }
        UsbDeviceConnection c = manager.openDevice(device);
        if (c == null) {
            return;
        }
        // With force set to true, the claim may detach a kernel driver. On failure the connection
        // is closed so no open handle is left behind.
        if (!c.claimInterface(chosen, true)) {
            c.close();
            return;
        }
        // The fields are set only after the claim succeeds, so every early return leaves the port
        // closed.
        connection = c;
        usbInterface = chosen;
        out = bulk(chosen, UsbConstants.USB_DIR_OUT);
        in = bulk(chosen, UsbConstants.USB_DIR_IN);
    }

    /**
     * Returns the first bulk endpoint in the given direction, or null when the interface has none.
     */
    private static UsbEndpoint bulk(UsbInterface intf, int direction) {
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == direction) {
                return ep;
            }
        }
        return null;
    }

    public void Close() {
        boolean wasOpen;
        lock.lock();
        try {
            // Captured so that OnClose fires only when a connection was actually closed.
            wasOpen = connection != null;
            if (wasOpen) {
                connection.releaseInterface(usbInterface);
                connection.close();
            }
            connection = null;
            usbInterface = null;
            out = null;
            in = null;
        } finally {
            lock.unlock();
        }
        if (wasOpen && cb != null) {
            cb.OnClose();
        }
    }

    @Override
    public boolean IsOpened() {
        return connection != null;
    }

    @Override
    public int Write(byte[] buffer, int offset, int len) {
        lock.lock();
        try {
            if (connection == null) {
                return -1;
            }
            // Sends in chunks of at least 64 bytes. Example: with a 512-byte max packet, 1000
            // bytes go out as 512 then 488. Because sent advances by the bytes actually moved, a
            // short transfer is followed by the remainder.
            int packet = Math.max(64, out.getMaxPacketSize());
            int sent = 0;
            while (sent < len) {
                int n = Math.min(packet, len - sent);
                // Each chunk waits up to 3000 ms. A negative result returns -1, even if earlier
                // chunks were already sent.
                int r = connection.bulkTransfer(out, buffer, offset + sent, n, 3000);
                if (r < 0) {
                    return -1;
                }
                sent += r;
            }
            return sent;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int Read(byte[] buffer, int offset, int len, int timeout) {
        lock.lock();
        try {
            // An interface with no bulk IN endpoint cannot read and gets -1.
            if (connection == null || in == null) {
                return -1;
            }
            // Returns the byte count, or a negative value, straight from bulkTransfer.
            return connection.bulkTransfer(in, buffer, offset, len, timeout);
        } finally {
            lock.unlock();
        }
    }
}
