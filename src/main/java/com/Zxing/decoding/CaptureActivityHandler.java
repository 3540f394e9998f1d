/*
 * Runs a loop on the main looper between the camera and DecodeThread. Each preview frame goes to
 * the decode thread's handler as DECODE. A DECODE_FAILED reply requests the next frame, while
 * DECODE_SUCCEEDED hands the Result to the activity and stops the requests. The state field gates
 * every request: only PREVIEW keeps frames and auto-focus going, SUCCESS allows a restart, and
 * DONE, set by quitSynchronously, ends the loop.
 */
package com.Zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.Zxing.CaptureActivity;
import com.Zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Drives scanning for the capture screen: asks the camera for a preview frame, has DecodeThread
 * decode it, asks again until a code is found, and then hands the result to the screen.
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * Message codes shared with DecodeThread, which reads DECODE and QUIT and sends back
     * DECODE_SUCCEEDED and DECODE_FAILED.
     */
    static final int DECODE = 1;
    static final int QUIT = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;
    static final int AUTO_FOCUS = 5;
    static final int RESTART_PREVIEW = 6;

    private enum State { PREVIEW, SUCCESS, DONE }

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        decodeThread.start();
        // Starts in SUCCESS so that the restartPreviewAndDecode call below passes its check and
        // moves the state to PREVIEW.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                if (state == State.PREVIEW) {
                    // Auto-focus re-arms itself with this same code, so the focus cycle repeats
                    // only while a scan is live.
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED:
                // Leaving PREVIEW makes later AUTO_FOCUS and DECODE_FAILED messages do nothing
                // until RESTART_PREVIEW arrives.
                state = State.SUCCESS;
                activity.handleDecode((Result) message.obj, null);
                break;
            case DECODE_FAILED:
                if (state == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                }
                break;
            default:
                break;
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // QUIT ends the decode thread's looper, and the join waits at most 500 ms for the thread
        // to finish.
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results the decode thread posted before it quit, so none of them reaches the
        // activity after shutdown.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        // The guard keeps a second restart from sending a duplicate frame request while one is
        // already pending.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }
}
