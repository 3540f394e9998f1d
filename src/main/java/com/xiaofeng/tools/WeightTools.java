package com.xiaofeng.tools;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbManager;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import app.usb.ch34x.Ch34xDriver;

/**
 * Large USB scale on a CH34x USB-serial adapter (9600 8N1). The scale sends ASCII frames
 * "ST,GS,+001.250kg" (ST stable, US unstable, OL overload) ending in CRLF; zero and tare are kept
 * here and the net weight (gross - zero - tare) goes to the callback.
 */
public class WeightTools {
    private static final String ACTION_PERMISSION = "com.xiaofeng.tools.WeightTools.USB_PERMISSION";

    public interface Weight_Data {
        /** Overload. */
        void ChaoZai(String weight);

        /** The net weight is zero. */
        void LingWei(String weight);

        /** The net weight is below zero. */
        void Minus(String weight);

        /** The tare now in use. */
        void PiZhong(String weight);

        /** "1" while a tare is in use (net weight), "0" for gross weight. */
        void PingZhong_flag(String flag);

        void Weight(boolean stable, String weight);

        /** A stable reading. */
        void Wending(String weight);
    }

    private final Weight_Data callback;
    private final Ch34xDriver driver;
    private volatile boolean reading;
    private BigDecimal gross;
    private BigDecimal zero = BigDecimal.ZERO;
    private BigDecimal tare = BigDecimal.ZERO;

    public WeightTools(Activity activity, Weight_Data callback, int type) {
        this.callback = callback;
        Context context = activity.getApplicationContext();
        driver = new Ch34xDriver((UsbManager) context.getSystemService(Context.USB_SERVICE), context, ACTION_PERMISSION);
    }

    /** Finds the adapter, opens it and starts reading frames. */
    public void DeviceScan(int mode) {
        if (reading) {
            return;
        }
        try {
            if (driver.findDevices() <= 0) {
                return;
            }
            driver.openPort(0);
            if (!driver.isConnected() || !driver.initChip()
                    || !driver.setBaudRate(9600, (byte) 8, (byte) 1, (byte) 0, (byte) 0)) {
                DeviceClose();
                return;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            DeviceClose();
            return;
        }
        reading = true;
        Thread t = new Thread(this::read, "WeightTools");
        t.setDaemon(true);
        t.start();
    }

    private void read() {
        byte[] buf = new byte[64];
        StringBuilder pending = new StringBuilder();
        while (reading) {
            int n = driver.readBuffered(buf, buf.length);
            if (n <= 0) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            pending.append(new String(buf, 0, n, StandardCharsets.US_ASCII));
            int end;
            while ((end = pending.indexOf("\n")) >= 0) {
                String line = pending.substring(0, end).trim();
                pending.delete(0, end + 1);
                frame(line);
            }
        }
    }

    private void frame(String line) {
        String[] parts = line.split(",");
        if (parts.length < 3) {
            return;
        }
        BigDecimal w;
        try {
            w = new BigDecimal(parts[2].replaceAll("[^0-9.+-]", ""));
        } catch (NumberFormatException e) {
            return;
        }
        BigDecimal net;
        boolean tared;
        synchronized (this) {
            gross = w;
            net = w.subtract(zero).subtract(tare);
            tared = tare.signum() != 0;
        }
        String value = net.setScale(3, BigDecimal.ROUND_HALF_UP).toPlainString();
        if ("OL".equals(parts[0])) {
            callback.ChaoZai(value);
            return;
        }
        boolean stable = "ST".equals(parts[0]);
        callback.PingZhong_flag(tared ? "1" : "0");
        if (net.signum() < 0) {
            callback.Minus(value);
        } else if (net.signum() == 0) {
            callback.LingWei(value);
        }
        if (stable) {
            callback.Wending(value);
        }
        callback.Weight(stable, value);
    }

    /** Takes the present load as tare. */
    public void DeviceTare() {
        String t;
        synchronized (this) {
            if (gross == null) {
                return;
            }
            tare = gross.subtract(zero);
            t = tare.setScale(3, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        callback.PiZhong(t);
    }

    /** Sets the present reading as zero and clears the tare. */
    public synchronized void DeviceZero() {
        if (gross != null) {
            zero = gross;
            tare = BigDecimal.ZERO;
        }
    }

    public void DeviceClose() {
        reading = false;
        try {
            driver.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
