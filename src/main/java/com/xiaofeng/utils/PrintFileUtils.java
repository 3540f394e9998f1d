/*
 * Checks the connector's state in order, then runs the raster print and the result query on a new
 * thread. The listener gets at most one callback per call, and none when it is null.
 */
package com.xiaofeng.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bratatix.autoreplyprint.AutoReplyPrint;
import com.bratatix.autoreplyprint.caprint.CAPrinterConnector;
import com.sun.jna.Pointer;

/**
 * Prints a bitmap as a raster image on the connected receipt printer, off the main thread, and
 * reports the outcome to the listener on the main thread.
 */
public class PrintFileUtils {

    public interface OnPrintFinishedListener {
        void onPrintSuccess();

        void onPrintsFail();

        void notConnected();

        void connectionFailed();
    }

    public static void printBitmap(CAPrinterConnector connector, Bitmap bitmap, Activity activity,
                                   OnPrintFinishedListener listener) {
        // A null or disconnected connector is reported as notConnected; this is checked before the
        // connected test.
        if (connector == null || connector.isCurrentDisconnectedPrinter()) {
            if (listener != null) {
                listener.notConnected();
            }
            return;
        }
        // Neither disconnected nor connected counts as a failed connection.
        if (!connector.isCurrentConnectedPrinter()) {
            if (listener != null) {
                listener.connectionFailed();
            }
            return;
        }
        new Thread(() -> {
            Pointer handle = connector.getCurrentPrinterHandle();
            boolean ok = AutoReplyPrint.CP_Pos_PrintRasterImageFromData_Helper.PrintRasterImageFromBitmap(
                    handle, bitmap.getWidth(), bitmap.getHeight(), bitmap, 2, 1);
            if (ok) {
                // The printer is asked for its print result only after the raster call succeeds;
                // either failing gives onPrintsFail.
                ok = AutoReplyPrint.INSTANCE.CP_Pos_QueryPrintResult(handle, 30000);
            }
            // Copied into an effectively final local because the lambda below cannot capture ok,
            // which is reassigned.
            boolean printed = ok;
            if (listener != null) {
                // The activity is only used here, to move the result onto the main thread.
                activity.runOnUiThread(() -> {
                    if (printed) {
                        listener.onPrintSuccess();
                    } else {
                        listener.onPrintsFail();
                    }
                });
            }
        }, "PrintFileUtils").start();
    }
}
