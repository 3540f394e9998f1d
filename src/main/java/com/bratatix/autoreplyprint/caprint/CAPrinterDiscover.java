/*
 * Runs one discovery pass on a background thread. It lists USB port names, then serial port names
 * from the print library, then paired Bluetooth devices whose class is imaging or unknown, wraps
 * each as a CAPrinterDevice and passes it to the discovered listener. The thread field marks the
 * current pass: stopDiscover clears it, after which found drops results from the old thread, and a
 * later startDiscover may begin a new pass while the old one is still running. Every pass sends
 * the thread listener its started call, but only a pass not superseded by a newer one sends
 * finished.
 */
package com.bratatix.autoreplyprint.caprint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import com.bratatix.autoreplyprint.AutoReplyPrint;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Looks for printers on a background thread: the USB and serial printers the print library
 * lists, then the paired Bluetooth devices that are printers (or of unknown class). Each one is
 * reported to the discovered listener from that thread.
 */
public class CAPrinterDiscover {

    public interface OnPrinterDiscoveredListener {
        void onPrinterDiscovered(CAPrinterDevice printer);
    }

    public interface OnPrinterDiscoverThreadListener {
        void onPrinterDiscoverThreadStarted();

        void onPrinterDiscoverThreadFinished();
    }

    private OnPrinterDiscoveredListener discoveredListener;
    private OnPrinterDiscoverThreadListener threadListener;
    /**
     * The current pass's thread, or null when there is none. It is volatile so that found, running
     * on the worker, sees the change made by stopDiscover.
     */
    private volatile Thread thread;
    private volatile boolean stop;

    public void setOnPrinterDiscoveredListener(OnPrinterDiscoveredListener listener) {
        discoveredListener = listener;
    }

    public void setOnPrinterDiscoverThreadListener(OnPrinterDiscoverThreadListener listener) {
        threadListener = listener;
    }

    /**
     * Becomes false as soon as stopDiscover is called, even while the old thread is still
     * finishing.
     */
    public boolean isDiscovering() {
        return thread != null;
    }

    public synchronized void startDiscover() {
        // One pass at a time: a call made during a running pass does nothing.
        if (thread != null) {
            return;
        }
        stop = false;
        Thread t = new Thread(this::discover, "CAPrinterDiscover");
        thread = t;
        t.start();
    }

    public synchronized void stopDiscover() {
        stop = true;
        thread = null;
    }

    private void discover() {
        Thread self = Thread.currentThread();
        // The listener is read once, so the same listener gets both started and finished even if
        // it is replaced mid-pass.
        OnPrinterDiscoverThreadListener tl = threadListener;
        if (tl != null) {
            tl.onPrinterDiscoverThreadStarted();
        }
        for (String name : names(true)) {
            // USB and serial devices use the port name as both the address and the printer name.
            found(new CAPrinterDevice("usb", name, name));
        }
        for (String name : names(false)) {
            found(new CAPrinterDevice("com", name, name));
        }
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                Set<BluetoothDevice> bonded = adapter.getBondedDevices();
                if (bonded != null) {
                    for (BluetoothDevice d : bonded) {
                        BluetoothClass c = d.getBluetoothClass();
                        // Bluetooth class IMAGING covers printers, and devices that report no
                        // class are kept as well; every device kept here is typed "btspp".
                        if (c == null || c.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                            found(new CAPrinterDevice("btspp", d.getAddress(), d.getName()));
                        }
                    }
                }
            }
        } catch (SecurityException e) {
            // A missing Bluetooth permission only skips the Bluetooth step; results already
            // reported stand.
            e.printStackTrace();
        }
        boolean superseded;
        // Under the lock, a pass clears thread only if it still holds this pass, and the pass
        // counts as superseded if another one has started since. Stopping then restarting during
        // pass A leaves thread = B, so A skips finished; a plain stop leaves thread null, so A
        // still reports finished.
        synchronized (this) {
            if (thread == self) {
                thread = null;
            }
            superseded = thread != null;
        }
        if (tl != null && !superseded) {
            tl.onPrinterDiscoverThreadFinished();
        }
    }

    private void found(CAPrinterDevice printer) {
        OnPrinterDiscoveredListener l = discoveredListener;
        // Results from a pass that was stopped or replaced are dropped.
        if (thread == Thread.currentThread() && l != null) {
            l.onPrinterDiscovered(printer);
        }
    }

    private static List<String> names(boolean usb) {
        List<String> out = new ArrayList<>();
        int[] needed = new int[1];
        byte[] buf = new byte[0];
        // The first call, with an empty buffer, returns the count and fills in the byte size
        // needed.
        int count = usb ? AutoReplyPrint.INSTANCE.CP_Port_EnumUsb(buf, 0, needed)
                : AutoReplyPrint.INSTANCE.CP_Port_EnumCom(buf, 0, needed);
        // When no ports or no size are reported, the list comes back empty.
        if (count <= 0 || needed[0] <= 0) {
            return out;
        }
        buf = new byte[needed[0]];
        if (usb) {
            AutoReplyPrint.INSTANCE.CP_Port_EnumUsb(buf, buf.length, needed);
        } else {
            AutoReplyPrint.INSTANCE.CP_Port_EnumCom(buf, buf.length, needed);
        }
        // The buffer holds names that each end in a NUL byte. Splitting on NUL and dropping empty
        // pieces leaves just the names: "a", NUL, "b", NUL gives a and b.
        for (String s : new String(buf, StandardCharsets.UTF_8).split("\0")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }
}
