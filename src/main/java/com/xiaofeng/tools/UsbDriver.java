package com.xiaofeng.tools;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Talks to USB receipt printers through the host's USB API: bulk-out writes of printer commands
 * and a write-then-read for status queries. Several devices may be open; write(byte[]) goes to
 * the one opened last.
 */
public class UsbDriver {

    private static final int TIMEOUT = 3000;

    private final UsbManager usbManager;
    private final Map<String, Link> links = new HashMap<>();
    private PendingIntent permissionIntent;
    private Link last;

    private static final class Link {
        final UsbDeviceConnection connection;
        final UsbInterface usbInterface;
        final UsbEndpoint out;
        final UsbEndpoint in;

        Link(UsbDeviceConnection connection, UsbInterface usbInterface, UsbEndpoint out, UsbEndpoint in) {
            this.connection = connection;
            this.usbInterface = usbInterface;
            this.out = out;
            this.in = in;
        }
    }

    /** The activity is the screen that owns the printers; the USB work needs only the manager. */
    public UsbDriver(UsbManager usbManager, Activity activity) {
        this.usbManager = usbManager;
    }

    /** The broadcast sent when the user answers a USB permission request. */
    public void setPermissionIntent(PendingIntent permissionIntent) {
        this.permissionIntent = permissionIntent;
    }

    /** True when the app may use the device; otherwise asks the user (if a permission intent is set). */
    public boolean usbAttached(UsbDevice device) {
        if (device == null) {
            return false;
        }
        if (usbManager.hasPermission(device)) {
            return true;
        }
        if (permissionIntent != null) {
            usbManager.requestPermission(device, permissionIntent);
        }
        return false;
    }

    /** As usbAttached(UsbDevice), for the device of an attach broadcast. */
    public boolean usbAttached(Intent intent) {
        return usbAttached((UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE));
    }

    /** Opens the device and claims its interface with a bulk-out endpoint. */
    public boolean openUsbDevice(UsbDevice device) {
        if (device == null || !usbManager.hasPermission(device)) {
            return false;
        }
        if (links.containsKey(device.getDeviceName())) {
            last = links.get(device.getDeviceName());
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            UsbEndpoint out = null;
            UsbEndpoint in = null;
            for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    out = endpoint;
                } else {
                    in = endpoint;
                }
            }
            if (out == null) {
                continue;
            }
            UsbDeviceConnection connection = usbManager.openDevice(device);
            if (connection == null) {
                return false;
            }
            if (!connection.claimInterface(usbInterface, true)) {
                connection.close();
                return false;
            }
            last = new Link(connection, usbInterface, out, in);
            links.put(device.getDeviceName(), last);
            return true;
        }
        return false;
    }

    public void closeUsbDevice(UsbDevice device) {
        Link link = device == null ? null : links.remove(device.getDeviceName());
        if (link == null) {
            return;
        }
        link.connection.releaseInterface(link.usbInterface);
        link.connection.close();
        if (link == last) {
            last = links.isEmpty() ? null : links.values().iterator().next();
        }
    }

    public boolean isConnected() {
        return !links.isEmpty();
    }

    /** Sends to the device opened last; the number of bytes sent, or -1. */
    public int write(byte[] data) {
        return send(last, data, data.length);
    }

    public int write(byte[] data, UsbDevice device) {
        return send(link(device), data, data.length);
    }

    public int write(byte[] data, int length, UsbDevice device) {
        return send(link(device), data, length);
    }

    /** Sends the query command, then reads the answer into buffer; the number of bytes read, or -1. */
    public int read(byte[] buffer, byte[] command, UsbDevice device) {
        Link link = link(device);
        if (link == null || link.in == null || send(link, command, command.length) < 0) {
            return -1;
        }
        return link.connection.bulkTransfer(link.in, buffer, buffer.length, TIMEOUT);
    }

    private Link link(UsbDevice device) {
        return device == null ? last : links.get(device.getDeviceName());
    }

    private static int send(Link link, byte[] data, int length) {
        if (link == null || data == null) {
            return -1;
        }
        return link.connection.bulkTransfer(link.out, data, Math.min(length, data.length), TIMEOUT);
    }
}
