/*
 * Wraps one BluetoothDevice, set once in the constructor, and asks that device for its address on
 * every getAddress call.
 */
package com.xiaofeng.entity;

import android.bluetooth.BluetoothDevice;

/** A Bluetooth printer found by discovery. */
public class PrintBean {

    private final BluetoothDevice device;

    public PrintBean(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device.getAddress();
    }
}
