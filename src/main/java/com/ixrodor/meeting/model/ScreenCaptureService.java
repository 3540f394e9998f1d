/*
 * Captures the device screen through a MediaProjection into an ImageReader and hands each RGBA
 * frame to a ScreenListener. Clients bind, then use LocalBinder to set the capture size, an
 * optional notification and the listener before calling startCapture. Frames arrive on a dedicated
 * HandlerThread. Each frame's rows are packed tightly into a reused byte array and passed on. An
 * orientation change while capturing tears the pipeline down and rebuilds it at a newly computed
 * size, reusing the stored projection intent.
 */
package com.ixrodor.meeting.model;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrodor.meeting.annotation.VideoQuality;
import com.ixrodor.meeting.utils.ScreenUtils;

import java.nio.ByteBuffer;

public class ScreenCaptureService extends Service implements ImageReader.OnImageAvailableListener {
    private MediaProjection mediaProjection;
    private HandlerThread handlerThread;
    private ImageReader imageReader;
    private Size captureSize;

    private VirtualDisplay virtualDisplay;
    private ScreenListener listener;
    /**
     * Gates onImageAvailable. It is set only after the whole pipeline is built and cleared first
     * in stopCapture, so frames that arrive during a teardown are dropped.
     */
    private boolean capturing;
    /**
     * Reused across frames and reallocated only when the plane buffer's capacity changes.
     * Listeners receive this same array every time and must copy it to keep a frame.
     */
    private byte[] frameBuffer;
    private MediaProjectionManager projectionManager;
    private LocalBinder binder;
    private Notification notification;
    private int notificationId;
    /**
     * Kept from the first start, together with intent and context, so that onConfigurationChanged
     * can request a new projection without asking the user again.
     */
    private volatile int resultCode;
    private Intent intent;
    private Context context;
    /**
     * The orientation the current capture was built for; each configuration change is compared
     * against it.
     */
    private int orientation;
    @VideoQuality
    private int videoQuality;

    /**
     * Tears down in reverse of building. The listener is detached before the reader closes so that
     * no callback reaches a closed reader, then the display and the projection are released. Each
     * step checks for null, so it can run when nothing was started.
     */
    private void stopCapture() {
        capturing = false;

        if (handlerThread != null) {
            // quitSafely lets frame callbacks that are already queued finish before the thread's
            // looper ends.
            handlerThread.quitSafely();
        }

        if (imageReader != null) {
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
        }
        imageReader = null;

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }

        frameBuffer = null;
    }

    /**
     * captureSize must be set by setCaptureParams first. Any exception while building the reader
     * or the virtual display, including a null captureSize, undoes the partial setup, leaves
     * foreground mode and returns false.
     */
    private boolean startCapture(Context context, Intent intent, int resultCode) {
        handlerThread = new HandlerThread("VNC_SEND");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());

        projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mediaProjection = projectionManager.getMediaProjection(resultCode, intent);
        try {
            DisplayMetrics metrics = ScreenUtils.getRealMetrics(context);

            // Only one image is held at a time, and onImageAvailable closes it straight after
            // copying.
            imageReader = ImageReader.newInstance(
                    captureSize.getWidth(),
                    captureSize.getHeight(),
                    PixelFormat.RGBA_8888,//此处必须和下面buffer处理一致的格式
                    1);//缓存的图片数量
            // Frame callbacks run on the VNC_SEND handler thread, not on the main thread.
            imageReader.setOnImageAvailableListener(this, handler);

            virtualDisplay = mediaProjection.createVirtualDisplay("VncDemo",
                    captureSize.getWidth(),
                    captureSize.getHeight(),
                    metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                    imageReader.getSurface(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
            stopCapture();
            stopForeground(true);
            return false;
        }
        capturing = true;
        return true;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A single binder is created lazily and shared by every client.
        if (binder == null) {
            binder = new LocalBinder();
        }

        return binder;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change during capture triggers a rebuild; any other
        // configuration change keeps the running pipeline.
        if (!capturing || orientation == newConfig.orientation) {
            return;
        }

        stopCapture();

        captureSize = ScreenUtils.captureSize(context, videoQuality);

        // orientation is updated only when the restart succeeds, so a failed restart keeps the old
        // value. The listener is told the new size either way.
        if (startCapture(context, intent, resultCode)) {
            orientation = newConfig.orientation;
        }

        if (listener != null) {
            listener.onSizeChanged(captureSize);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        if (!capturing) {
            return;
        }
        // try-with-resources closes the image after the copy. A null image means no new frame is
        // ready yet.
        try (Image image = imageReader.acquireLatestImage()) {
            if (image == null) return;

            try {
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();

                if (frameBuffer == null || frameBuffer.length != buffer.capacity()) {
                    frameBuffer = new byte[buffer.capacity()];
                }
                // Copies the whole plane, including any padding at the end of each row.
                buffer.get(frameBuffer, 0, buffer.capacity());

                int width = image.getWidth();
                // Rows may be padded. With a width of 1080 pixels, a row stride of 4352 bytes and
                // a pixel stride of 4, strideInPixels is 1088, so each row moves from offset
                // 4352*row to 4320*row. This packs the pixels into the first width*height*4 bytes,
                // and the bytes after that are left over. The factor 4 matches RGBA_8888.
                int strideInPixels = planes[0].getRowStride() / planes[0].getPixelStride();
                if (strideInPixels != width) {
                    for (int row = 0; row < image.getHeight(); row += 1) {
                        System.arraycopy(frameBuffer,
                                strideInPixels * 4 * row,
                                frameBuffer,
                                width * 4 * row,
                                width * 4);
                    }
                }

                if (listener != null) listener.onFrame(frameBuffer);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * setCaptureParams and setNotification must come before startCapture. The listener can be set
     * at any time because it is read on each frame.
     */
    public class LocalBinder extends Binder {
        /**
         * Also leaves foreground mode and removes the notification.
         */
        public void stopCapture() {
            ScreenCaptureService.this.stopCapture();
            ScreenCaptureService.this.stopForeground(true);
        }

        public void setNotification(Notification notification, int id) {
            ScreenCaptureService.this.notification = notification;
            ScreenCaptureService.this.notificationId = id;
        }

        public void setCaptureParams(Size captureSize, @VideoQuality int videoQuality) {
            ScreenCaptureService.this.captureSize = captureSize;
            ScreenCaptureService.this.videoQuality = videoQuality;
        }

        public void setListener(ScreenListener listener) {
            ScreenCaptureService.this.listener = listener;
        }

        /**
         * Records the context, projection intent, result code and current orientation for later
         * restarts. It enters the foreground only when capture succeeded and a notification was
         * supplied.
         */
        public boolean startCapture(Context context, Intent intent, int resultCode) {
            ScreenCaptureService.this.context = context;
            ScreenCaptureService.this.intent = intent;
            ScreenCaptureService.this.resultCode = resultCode;

            ScreenCaptureService.this.orientation = context.getResources().getConfiguration().orientation;

            boolean succeed = ScreenCaptureService.this.startCapture(context, intent, resultCode);
            if (succeed && notification != null) {
                ScreenCaptureService.this.startForeground(notificationId, notification);
            }

            return succeed;
        }
    }

    public interface ScreenListener {
        void onSizeChanged(Size size);
        void onFrame(byte[] buffer);
    }
}
