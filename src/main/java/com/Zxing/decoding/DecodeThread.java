/*
 * Runs a looper thread with its own Handler that takes DECODE messages, which carry the frame
 * bytes in obj and the width and height in arg1 and arg2. It tries each frame with one shared
 * MultiFormatReader, whose hints are set once in the constructor. It then posts DECODE_SUCCEEDED
 * with the Result, or DECODE_FAILED, to the result handler. The latch makes getHandler wait until
 * run has built the handler, and QUIT stops the looper, which ends the thread.
 */
package com.Zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.Zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/** Decodes preview frames off the main thread and reports to the capture handler. */
final class DecodeThread extends Thread {
    private final Handler resultHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Counted down once run has created handler; getHandler waits on it.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(Handler resultHandler, Vector<BarcodeFormat> formats, String characterSet) {
        super("DecodeThread");
        this.resultHandler = resultHandler;
        Vector<BarcodeFormat> all = formats;
        // A null or empty list means all formats: the one-dimensional formats, then QR, then Data
        // Matrix.
        if (all == null || all.isEmpty()) {
            all = new Vector<>();
            all.addAll(DecodeFormatManager.ONE_D_FORMATS);
            all.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            all.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, all);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
    }

    Handler getHandler() {
        try {
            // Blocks the caller until run counts the latch down. If interrupted, it restores the
            // interrupt flag and returns handler as it is, which may still be null.
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // prepare must come before the Handler is created on this thread's looper.
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == CaptureActivityHandler.DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == CaptureActivityHandler.QUIT) {
                    // Quitting the looper lets Looper.loop in run return, so the thread ends.
                    Looper.myLooper().quit();
                }
            }
        };
        // Counted down only after handler is assigned, so a waiter in getHandler reads the built
        // handler.
        ready.countDown();
        Looper.loop();
    }

    /** Tries the frame as it is, then turned a quarter (the preview of a phone held upright). */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // Frames that are null, have no size, or are shorter than width*height bytes skip decoding
        // and are reported as failures.
        if (data != null && width > 0 && height > 0 && data.length >= width * height) {
            result = tryDecode(data, width, height);
            if (result == null) {
                byte[] rotated = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Rotates a quarter turn clockwise: pixel (x, y) goes to row x, column
                        // height-1-y of an image height pixels wide. For width 3 and height 2,
                        // pixel (0,0) lands at index 0*2+2-0-1 = 1, the right end of the first
                        // rotated row.
                        rotated[x * height + height - y - 1] = data[x + y * width];
                    }
                }
                result = tryDecode(rotated, height, width);
            }
        }
        if (result != null) {
            Message.obtain(resultHandler, CaptureActivityHandler.DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            // Some reply is always sent, so the capture handler can ask for the next frame.
            Message.obtain(resultHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
        }
    }

    private Result tryDecode(byte[] data, int width, int height) {
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    CameraManager.get().buildLuminanceSource(data, width, height)));
            // decodeWithState uses the hints set in the constructor, without setting them again.
            return reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // A frame with no readable code gives null instead of ending the thread.
            return null;
        } finally {
            // reset runs after every attempt, success or failure, so no state from one frame
            // carries into the next.
            reader.reset();
        }
    }
}
