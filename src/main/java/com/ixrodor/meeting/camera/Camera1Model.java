/*
 * Drives one legacy android.hardware.Camera device and turns its preview into frame callbacks on a
 * CameraStateListener. Calls are expected in this order: openCamera, then configurePreview
 * (orientation, fps range, preview size, format, focus), then startPreview. startPreview binds a
 * SurfaceTexture and, depending on the frame type, installs an inner FrameHandler either as the
 * texture listener or as a buffered preview callback. FrameHandler reads the shared disable flag,
 * the disableFrame placeholder, the frame queue and the output size to decide what each
 * listener.onFrame call carries. A dedicated HandlerThread builds the placeholder away from the
 * frame path, and release stops the camera and quits that thread. Problems are reported through
 * listener.onCameraError codes, while openCamera throws for a non-numeric camera ID.
 */
package com.ixrodor.meeting.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;

import com.ixrodor.meeting.entities.CameraOption;
import com.ixrodor.meeting.utils.BitmapUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

@SuppressWarnings("deprecation")
public final class Camera1Model extends CameraModel {

    /**
     * Null until openCamera succeeds and reset to null by release; most public methods return
     * early while it is null.
     */
    private Camera camera;
    /**
     * Numeric ID passed to Camera.open; isRearCamera treats only ID 0 as the rear camera.
     */
    private int cameraId;
    /**
     * Background thread used only to build the disable placeholder, so bitmap decoding does not
     * run inside frame callbacks; it is created in the constructor and quit in release.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Cached NV21 rendering of disableImageRes at FrameHandler's disableWidth x disableHeight.
     * setDisable clears it so the next disabled frame triggers a fresh decode.
     */
    private byte[] disableFrame = null;

    /**
     * When true, frame callbacks ignore camera data and pass on buffers taken from frameQueue
     * instead.
     */
    public boolean useFrameQueue = false;
    /**
     * Filled by enqueueFrame and drained one buffer per camera frame callback; an empty queue
     * yields a frame with a null buffer.
     */
    public Queue<byte[]> frameQueue = new LinkedList<>();
    /**
     * Size reported with queued frames. FrameHandler's constructor overwrites it with the preview
     * size, so setOutputSize only sticks when called after startPreview.
     */
    int outputWidth, outputHeight;

    public Camera1Model(Context context, CameraOption cameraOption, int disableImageRes, CameraStateListener listener) {
        super(context, cameraOption, disableImageRes, listener);
        // Starting the thread before asking for its looper makes getLooper return a live looper
        // for decodeHandler.
        this.decodeThread = new HandlerThread("Decode_Disable_Image");
        this.decodeThread.start();
        this.decodeHandler = new Handler(this.decodeThread.getLooper());
    }

    /**
     * Maps an orientation code to Camera.setDisplayOrientation degrees and records
     * displayOrientation. With no open camera, or for a code other than 0, 8, 1 or 9, nothing
     * changes and the previous angle is returned.
     */
    private int applyOrientation(int orientation) {
        if (this.camera != null) {
            switch (orientation) {
                case 0:
                    this.camera.setDisplayOrientation(0);
                    this.displayOrientation = 0;
                    break;
                case 8:
                    this.camera.setDisplayOrientation(180);
                    this.displayOrientation = 180;
                    break;
                case 1:
                    this.camera.setDisplayOrientation(90);
                    // For codes 1 and 9 the recorded angle for a front camera differs from the
                    // applied one: code 1 applies 90 but records 270 (rear records 90), and code 9
                    // applies 270 but records 90.
                    this.displayOrientation = isRearCamera() ? 90 : 270;
                    break;
                case 9:
                    this.camera.setDisplayOrientation(270);
                    this.displayOrientation = isRearCamera() ? 270 : 90;
                    break;
            }
        }
        return this.displayOrientation;
    }

    /**
     * Variant used on models matched by isSpecialDevice, where the front camera gets the opposite
     * rotation to the rear one; for example, code 0 applies 0 on the rear camera but 180 on the
     * front. It calls the camera directly, so an open camera is a precondition.
     */
    private int applyDeviceOrientation(int orientation) {
        switch (orientation) {
            case 0:
                if (isRearCamera()) {
                    this.camera.setDisplayOrientation(0);
                    this.displayOrientation = 0;
                } else {
                    this.camera.setDisplayOrientation(180);
                    this.displayOrientation = 180;
                }
                break;
            case 1:
                if (isRearCamera()) {
                    this.camera.setDisplayOrientation(90);
                } else {
                    this.camera.setDisplayOrientation(270);
                }
                // For codes 1 and 9 the applied rotation depends on the facing, but the recorded
                // angle does not: code 1 records 90 and code 9 records 270 for both cameras.
                this.displayOrientation = 90;
                break;
            case 9:
                if (isRearCamera()) {
                    this.camera.setDisplayOrientation(270);
                } else {
                    this.camera.setDisplayOrientation(90);
                }
                this.displayOrientation = 270;
                break;
            // Codes 6 and 8 share one branch that mirrors code 0: the rear camera gets 180 and the
            // front camera gets 0.
            case 6:
            case 8:
                if (isRearCamera()) {
                    this.camera.setDisplayOrientation(180);
                    this.displayOrientation = 180;
                } else {
                    this.camera.setDisplayOrientation(0);
                    this.displayOrientation = 0;
                }
                break;
            case 7:
                // 只调整显示方向，不改变记录的角度
                if (isRearCamera()) {
                    this.camera.setDisplayOrientation(90);
                } else {
                    this.camera.setDisplayOrientation(270);
                }
                break;
            default:
                break;
        }

        // Codes with no case fall to default and return the previous angle unchanged.
        return this.displayOrientation;
    }

    /**
     * Picks the mapping by device model and returns the recorded angle, which
     * getDisplayOrientation also exposes later.
     */
    @Override
    public int setRotation(int rotation) {
        if (isSpecialDevice()) {
            return applyDeviceOrientation(rotation);
        }

        return applyOrientation(rotation);
    }

    /**
     * Only affects queued frames (useFrameQueue), and is reset to the preview size whenever
     * startPreview creates a new FrameHandler.
     */
    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    /**
     * Chooses the largest supported preview area that fits within maxWidth x maxHeight, stores it
     * in previewSize and writes it into parameters; the camera only sees it once configurePreview
     * calls setParameters. Example: a 1280x720 limit with supported 1920x1080, 1280x720 and
     * 640x480 keeps the last two and picks 1280x720 (921600 pixels).
     */
    private void applyPreviewSize(Camera.Parameters parameters, int maxWidth, int maxHeight) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        logPreviewSizes(sizes);

        // With no supported sizes, error 5 is reported and previewSize and parameters are left
        // unchanged; configurePreview still goes on to set the remaining parameters.
        if (sizes == null || sizes.isEmpty()) {
            this.listener.onCameraError(5);
            return;
        }

        List<Camera.Size> filtList = new ArrayList<>();

        // 预览大小过滤
        for (Camera.Size size : sizes) {
            if (size.width <= maxWidth && size.height <= maxHeight) {
                filtList.add(size);
            }
        }

        int maxSize = 0;
        Camera.Size camPreviewSize = null;
        for (Camera.Size size : filtList) {
            // Only a strictly greater area wins, so among equal areas the first listed size is
            // kept.
            if (camPreviewSize == null || size.height * size.width > maxSize) {
                maxSize = size.height * size.width;
                camPreviewSize = size;
            }
        }

        // Nothing fits the limit, so this falls back to the size with the smallest width, keeping
        // the earliest on ties. Example: a 320x240 limit with 640x480 and 352x288 supported picks
        // 352x288.
        if (null == camPreviewSize) {
            Log.e("CameraModel", "can not find support size for this meeting room! try the mini size!");
            camPreviewSize = sizes.get(0);
            for (Camera.Size size : sizes) {
                if (camPreviewSize.width > size.width) {
                    camPreviewSize = size;
                }
            }
            // 回调分辨率降级
            this.listener.onCameraError(9);
        }

        // getPreviewSize2 exposes previewSize, while bindPreviewTexture re-reads the size from the
        // camera parameters instead.
        this.previewSize = new Size(camPreviewSize.width, camPreviewSize.height);
        parameters.setPreviewSize(camPreviewSize.width, camPreviewSize.height);
        Log.i("CameraModel", String.format(Locale.CHINA, "selected preview size: width=%d, height=%d", camPreviewSize.width, camPreviewSize.height));
    }

    /**
     * Log only; each pair is appended as the width followed directly by the height.
     */
    private void logPreviewSizes(List<Camera.Size> sizes) {
        if (sizes != null && sizes.size() >= 1) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("Camera supported preview size:");
            Iterator<Camera.Size> it = sizes.iterator();
            while (it.hasNext()) {
                Camera.Size size = it.next();
                buffer.append(" " + size.width + "" + size.height);
            }

            Log.i("CameraModel", buffer.toString());
        } else {
            Log.e("CameraModel", "Supported preview size not found.");
        }
    }

    /**
     * Picks the range with the highest upper bound and, among those, the highest lower bound.
     * Android reports these values scaled by 1000, so [15000,30000], [30000,30000] and
     * [7000,24000] select [30000,30000]. A null list throws inside the loop, and
     * configurePreview's catch turns that into error 4.
     */
    private void applyFpsRange(Camera.Parameters parameters) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        // 打印相机支持的帧率范围
        logFpsRanges(ranges);

        // Starting at 0 means any real range replaces these values; an empty list passes [0,0] to
        // setPreviewFpsRange.
        int _fpsRange_end = 0;
        int _fpsRange_start = 0;
        for (int[] range : ranges) {
            if (range[1] > _fpsRange_end) {
                _fpsRange_start = range[0];
                _fpsRange_end = range[1];
            } else if (range[1] == _fpsRange_end && range[0] > _fpsRange_start) {
                _fpsRange_start = range[0];
                _fpsRange_end = range[1];
            }
        }

        parameters.setPreviewFpsRange(_fpsRange_start, _fpsRange_end);
        Log.i("CameraModel", "set fps Range: [" + _fpsRange_start + "," + _fpsRange_end + "]");
    }

    /**
     * Log only; every range is followed by a comma, including the last.
     */
    private void logFpsRanges(List<int[]> fpsRanges) {
        StringBuilder builder = new StringBuilder();
        builder.append("Supported preview Fps Range: ");

        if (fpsRanges != null && !fpsRanges.isEmpty()) {
            for (int[] range : fpsRanges) {
                builder.append("[");
                builder.append(range[0]);
                builder.append(",");
                builder.append(range[1]);
                builder.append("]");

                builder.append(",");
            }
        } else {
            builder.append("null");
        }

        Log.i("CameraModel", builder.toString());
    }

    /**
     * Tries three format codes in a fixed order and sets the first one the camera lists. If none
     * is listed, error 10 is reported and the camera's current format stays in parameters.
     */
    private void applyPreviewFormat(Camera.Parameters parameters) {
        List<Integer> list = parameters.getSupportedPreviewFormats();
        if (list.contains(17)) {
            parameters.setPreviewFormat(17);
        } else if (list.contains(842094169)) {
            parameters.setPreviewFormat(842094169);
        } else if (list.contains(4)) {
            parameters.setPreviewFormat(4);
        } else {
            this.listener.onCameraError(10);
        }

        // Read back from parameters so the log shows the pending format, including the unchanged
        // one when no preferred code matched.
        int currentFormat = parameters.getPreviewFormat();

        // 打印相机支持的预览格式
        logPreviewFormats(list);
        // 打印相机最终选择的预览格式
        logPreviewFormat(currentFormat);
    }

    private void logPreviewFormat(int imageFormat) {
        Log.i("CameraModel", "selected preview format:" + imageFormat + "(" + (17 == imageFormat ? "" : 842094169 == imageFormat ? "" : 4 == imageFormat ? "RGB_565" : "not support") + ")");
    }

    /**
     * Log only; formats other than the three preferred codes are written as an opening bracket
     * followed by their number.
     */
    private void logPreviewFormats(List<Integer> formats) {
        StringBuilder builder = new StringBuilder();
        builder.append("Supported Preview Formats: ");
        Iterator<Integer> it = formats.iterator();
        while (it.hasNext()) {
            int i = it.next();
            builder.append(17 == i ? "" : 842094169 == i ? "" : 4 == i ? "" : "[" + i + "");

            builder.append(",");
        }
        builder.append(" for more in [...] please see android.graphics.ImageFormat");

        Log.i("CameraModel", builder.toString());
    }

    /**
     * Needs this.autoFocus to be set before it runs, which configurePreview does first. Continuous
     * video focus is used only for the rear camera, when the camera supports it and autoFocus is
     * on. Otherwise a fixed-distance mode is chosen; if none exists, the camera's current mode is
     * kept and only logged.
     */
    private void applyFocusMode(Camera.Parameters parameters) {
        List<String> focusModes = parameters.getSupportedFocusModes();
        String focusMode;
        if (this.isRearCamera() && Camera1Model.supportsContinuousFocus(focusModes) && autoFocus) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

            Log.i("CameraModel", "");
            return;
        }

        focusMode = chooseFocusMode(focusModes);
        if (focusMode != null) {
            parameters.setFocusMode(focusMode);
        } else {
            focusMode = parameters.getFocusMode();
        }

        Log.i("CameraModel", "" + focusMode);
    }

    /**
     * Linear scan using equals; null or empty input gives false.
     */
    private static boolean supportsContinuousFocus(Collection<String> focusModes) {
        if (null != focusModes && !focusModes.isEmpty()) {
            Iterator<String> it = focusModes.iterator();
            while (it.hasNext()) {
                if (it.next().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Preference order is fixed, then infinity, then extended depth of field. It returns null when
     * none of these is listed or the collection is null or empty, and the caller then keeps the
     * current mode.
     */
    private String chooseFocusMode(Collection<String> collection) {
        logFocusModes(collection);
        if (collection != null && !collection.isEmpty()) {
            if (collection.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                return Camera.Parameters.FOCUS_MODE_FIXED;
            }
            if (collection.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                return Camera.Parameters.FOCUS_MODE_INFINITY;
            }
            if (collection.contains(Camera.Parameters.FOCUS_MODE_EDOF)) {
                return Camera.Parameters.FOCUS_MODE_EDOF;
            }
        }
        return null;
    }

    private void logFocusModes(Collection<String> collection) {
        StringBuilder builder = new StringBuilder();
        builder.append("Supported Focus mode:");
        if (collection != null && !collection.isEmpty()) {
            for (String mode : collection) {
                builder.append(mode);
                builder.append(",");
            }
        } else {
            builder.append("null");
        }

        Log.i("CameraModel", builder.toString());
    }

    /**
     * Must follow openCamera; without a camera it returns silently. Orientation is applied
     * directly on the camera, while fps, size, format and focus are collected in one Parameters
     * object and pushed by a single setParameters call, so one rejected value fails the whole set.
     * Any exception is logged and reported as error 4, and previewFormat keeps its old value.
     */
    @Override
    public void configurePreview(int rotation, Size previewSize, boolean autoFocus) {
        if (this.camera == null) {
            return;
        }

        Log.i("CameraModel", "");

        // Stored before applyFocusMode reads it.
        this.autoFocus = autoFocus;

        try {
            if (isSpecialDevice()) {
                applyDeviceOrientation(rotation);
            } else {
                applyOrientation(rotation);
            }

            Camera.Parameters parameters = this.camera.getParameters();

            // 5.1 设置帧率范围，使用支持范围中输出的最大帧率
            applyFpsRange(parameters);

            // 5.2 设置预览尺寸，选择不超过目标宽高的最大尺寸
            applyPreviewSize(parameters, previewSize.getWidth(), previewSize.getHeight());

            // 5.3 设置预览格式，优先NV21，其次YV12、RGB_565
            applyPreviewFormat(parameters);

            // 5.4 设置对焦模式，后置摄像头且支持CONTINUOUS_VIDEO时选择该模式，否则依次尝试fixed、infinity、edof
            applyFocusMode(parameters);

            // 5.7 设置参数
            this.camera.setParameters(parameters);

            // 6. 记录最终的预览格式
            this.previewFormat = this.camera.getParameters().getPreviewFormat();
        } catch (Exception e) {
            Log.e("CameraModel", "can not set camera parameter, please open Camera: " + e);
            this.listener.onCameraError(4);
        }

    }

    /**
     * Every ID other than 0 is handled as a front camera by the orientation and focus rules; this
     * method logs on each call.
     */
    private boolean isRearCamera() {
        boolean isRear = (this.cameraId == 0);
        Log.i("CameraModel", "isRearCamera : " + isRear);
        return isRear;
    }

    /**
     * The texture and frame type are stored even when no camera is open. FrameHandler passes
     * frameType as the frameRotation argument of every onFrame call.
     */
    @Override
    public void startPreview(SurfaceTexture surfaceTexture, int videoFrameType) {
        this.surfaceTexture = surfaceTexture;
        this.frameType = videoFrameType;
        startPreviewSafe(surfaceTexture, videoFrameType);
    }

    private void startPreviewSafe(SurfaceTexture surfaceTexture, int videoFrameType) {
        if (this.camera == null) {
            Log.w("CameraModel", "startPreview : camera is null");
            return;
        }
        bindPreviewTexture(surfaceTexture, videoFrameType);
    }

    /**
     * Matches Build.MODEL against a fixed list of model-name substrings; a match switches
     * setRotation and configurePreview to applyDeviceOrientation. An empty model never matches.
     */
    private boolean isSpecialDevice() {
        String deviceType = Build.MODEL;
        Log.i("CameraModel", "deviceType : " + deviceType);
        String[] modelNameList = new String[]{"Nexus 6", "Lenovo CD-18781"};
        for (String model : modelNameList) {
            if (!TextUtils.isEmpty(deviceType) && deviceType.contains(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in this order: already open (warn and return), non-numeric ID (throws
     * RuntimeException), missing CAMERA permission on Android M and later (error 6), and no
     * cameras on the device (error 11). It then opens the camera and calls onCameraOpened, or
     * reports error 1 if parseInt or Camera.open throws.
     */
    @Override
    public void openCamera(String cameraId) {
        if (this.camera != null) {
            Log.w("CameraModel", "Camera already opened");
            return;
        }

        if (!TextUtils.isDigitsOnly(cameraId)) {
            throw new RuntimeException("The Camera ID can only be number when use Camera API!");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listener.onCameraError(6);
            return;
        }

        if (Camera.getNumberOfCameras() < 1) {
            Log.w("CameraModel", "this device has no Camera!");
            listener.onCameraError(11);
            return;
        }

        try {
            this.cameraId = Integer.parseInt(cameraId);
            this.camera = Camera.open(this.cameraId);
            // Registered right after opening so that asynchronous camera errors reach the
            // listener: server death maps to 4, and any other error maps to 20.
            this.camera.setErrorCallback((i, camera) -> {
                Log.e("CameraModel", "Camera error callback：" + i);
                int errCode;
                if (i == Camera.CAMERA_ERROR_SERVER_DIED) {
                    errCode = 4;
                } else {
                    errCode = 20;
                }
                listener.onCameraError(errCode);
            });
            this.listener.onCameraOpened();
        } catch (Exception e) {
            Log.e("CameraModel", "Open camera exception:" + e.getMessage());
            listener.onCameraError(1);
        }
    }

    /**
     * Sizes the texture buffer to the camera's current preview size so texture frames match the
     * camera output, then wires frame delivery by type. Type 3 listens on the texture, types 4 and
     * 0 use a buffered preview callback, and any other type only renders to the texture. Only
     * IOException, as thrown by setPreviewTexture, is caught here and reported as error 20.
     */
    private void bindPreviewTexture(SurfaceTexture surfaceTexture, int videoFrameType) {
        if (null == surfaceTexture) {
            Log.e("CameraModel", "Need a SurfaceTexture to start preview and capture!");
            return;
        }

        try {
            // 获取当前的预览尺寸
            Camera.Size camPreviewSize = this.camera.getParameters().getPreviewSize();
            surfaceTexture.setDefaultBufferSize(camPreviewSize.width, camPreviewSize.height);

            // The texture listener gets no callback buffer, since its frames stay in the texture.
            if (videoFrameType == 3) {
                surfaceTexture.setOnFrameAvailableListener(new FrameHandler(camPreviewSize.width, camPreviewSize.height, null));
            }

            this.camera.setPreviewTexture(surfaceTexture);
            if (videoFrameType == 4) {
                // One buffer of width * height * bitsPerPixel / 8 bytes; for example, 640x480 at
                // 12 bits per pixel gives 460800 bytes. With a single buffer, the camera can
                // deliver the next frame only after onPreviewFrame hands it back through
                // addCallbackBuffer.
                int bufferSize = camPreviewSize.width * camPreviewSize.height * ImageFormat.getBitsPerPixel(this.camera.getParameters().getPreviewFormat()) / 8;
                byte[] callbackBuffer = new byte[bufferSize];
                this.camera.addCallbackBuffer(callbackBuffer);

                FrameHandler callback = new FrameHandler(camPreviewSize.width, camPreviewSize.height, callbackBuffer);
                this.camera.setPreviewCallbackWithBuffer(callback);
            } else if (videoFrameType == 0) {
                // Same single-buffer setup as the type 4 branch.
                int bufferSize = camPreviewSize.width * camPreviewSize.height * ImageFormat.getBitsPerPixel(this.camera.getParameters().getPreviewFormat()) / 8;
                byte[] callbackBuffer = new byte[bufferSize];
                this.camera.addCallbackBuffer(callbackBuffer);

                FrameHandler callback = new FrameHandler(camPreviewSize.width, camPreviewSize.height, callbackBuffer);
                this.camera.setPreviewCallbackWithBuffer(callback);
            }

            // 7. 开启预览
            this.camera.startPreview();
            // 8. 通知上层预览已启动
            this.listener.onStartPreview();
            Log.i("CameraModel", "start st preview success");
        } catch (IOException e) {
            Log.e("CameraModel", "startStPreview failed: " + e.getMessage());
            listener.onCameraError(20);
        }
    }

    /**
     * Also drops the cached placeholder so the next disabled frame rebuilds it.
     */
    @Override
    public void setDisable(boolean disable) {
        super.setDisable(disable);
        disableFrame = null;
    }

    /**
     * Detaches the texture listener before releasing so the texture stops calling FrameHandler,
     * then nulls camera so later calls become no-ops. The decode thread is quit in a separate try
     * so a camera failure does not keep it running. With no camera open, release returns before
     * reaching that step.
     */
    @Override
    public void release() {
        if (this.camera == null) {
            return;
        }

        try {
            if (null != this.surfaceTexture) {
                // 重置结束SurfaceTexture回调
                this.surfaceTexture.setOnFrameAvailableListener(null);
            }
            // 释放相机资源
            this.camera.release();
            this.camera = null;
            Log.e("CameraModel", "");
        } catch (Exception e) {
            Log.e("CameraModel", "releaseCamera error:" + e.getMessage());
        }

        try {
            decodeThread.quit();
        } catch (Exception e) {
            Log.e("CameraModel", "exception on stop disable thread:" + e.getMessage());
        }
    }

    /**
     * stopCameraPreview repeats the null check, and exceptions from the camera there are only
     * logged, not reported to the listener.
     */
    @Override
    public void stopPreview() {
        if (null == this.camera) {
            Log.w("CameraModel", "stopPreview : camera is null");
            return;
        }

        stopCameraPreview();
    }

    private void stopCameraPreview() {
        if (this.camera == null) {
            return;
        }

        try {
            this.camera.stopPreview();
            Log.i("CameraModel", "");
        } catch (Exception e) {
            Log.e("CameraModel", "stopPreview failed: " + e.getMessage());
        }
    }

    /**
     * Appends a buffer for the frame callbacks to pass on while useFrameQueue is true; buffers are
     * consumed first in, first out, one per camera frame.
     */
    public void enqueueFrame(byte[] frame) {
        frameQueue.offer(frame);
    }

    /**
     * Serves as either the SurfaceTexture frame listener or the buffered camera preview callback,
     * depending on the frame type chosen in bindPreviewTexture. In both roles it chooses among
     * three sources: the disable placeholder, a queued frame, or the camera's own data (none for
     * texture frames).
     */
    private class FrameHandler implements Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener {

        // 影像预览宽高
        int previewWidth, previewHeight;
        /**
         * Null for texture delivery; for buffered delivery it is the single buffer handed back to
         * the camera after frames.
         */
        byte[] callbackBuffer;
        // 禁用画面的宽高
        private int disableWidth, disableHeight;

        /**
         * Volatile because it is set on the callback thread and cleared on the decode thread; it
         * keeps at most one placeholder decode pending.
         */
        private volatile boolean decoding;

        public FrameHandler(int previewWidth, int previewHeight, byte[] buffer) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.callbackBuffer = buffer;
            // 初始化输出视频宽高为默认预览尺寸值
            outputWidth = previewWidth;
            // Writes the outer output size, replacing any earlier setOutputSize values.
            outputHeight = previewHeight;
        }

        /**
         * Runs on the decode thread. It reuses disableFrame when that is non-empty and was built
         * for the same size. Otherwise it decodes disableImageRes, scales it to previewW x
         * previewH, converts it with BitmapUtils.bitmapToNV21 and records that size. A
         * NullPointerException during this returns null, so the caller sets disableFrame to null
         * and a later disabled frame retries.
         */
        private byte[] loadDisableFrame(int previewW, int previewH) {
            Log.v("CameraModel", "previewW---->" + previewW + "    previewH---->" + previewH);
            Log.v("CameraModel", "disableWidth---->" + disableWidth + "    disableHeight---->" + disableHeight);
            if (disableFrame == null || disableFrame.length <= 0 ||
                    previewW != disableWidth || previewH != disableHeight) {
                try {
                    Bitmap bmp = BitmapUtils.scaleImg(BitmapFactory.decodeResource(
                            context.getResources(), disableImageRes), previewW, previewH);
                    disableFrame = BitmapUtils.bitmapToNV21(previewW, previewH, bmp);
                    disableWidth = previewW;
                    disableHeight = previewH;
                    // Recycled once the NV21 bytes exist, since the bitmap is not used again.
                    bmp.recycle();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return disableFrame;
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // Divides the millisecond clock by 1000, giving whole seconds, which become the
            // onFrame timestamp.
            long frameTimeNanos = System.currentTimeMillis() / 1000;
            if (disable) {
                Log.v("CameraModel", "disable1--->" + (disableFrame == null || disableFrame.length == 0 ||
                        previewWidth != disableWidth || previewHeight != disableHeight));
                // Same readiness test as loadDisableFrame's reuse check: the placeholder must be
                // present, non-empty and built for the current preview size. Until then, frames go
                // out with a null buffer.
                if (disableFrame == null || disableFrame.length == 0 ||
                        previewWidth != disableWidth || previewHeight != disableHeight) {
                    Log.v("CameraModel", "disable2");
                    listener.onFrame(frameTimeNanos, null, 0,
                            previewWidth, previewHeight,
                            frameType, 0, 0, previewWidth, previewHeight);
                    // While a decode is pending, later frames only send the empty frame instead of
                    // posting another job.
                    if (decoding) {
                        Log.v("CameraModel", "disable3");
                        return;
                    }
                    Log.v("CameraModel", "disable4");
                    decoding = true;
                    decodeHandler.post(() -> {
                        Log.v("CameraModel", "disable5");
                        disableFrame = loadDisableFrame(previewWidth, previewHeight);
                        Log.v("CameraModel", "disable6  len--->" + disableFrame);
                        decoding = false;
                    });
                } else {
                    Log.v("CameraModel", "disable7");
                    listener.onFrame(frameTimeNanos, disableFrame, disableFrame.length,
                            previewWidth, previewHeight,
                            frameType, 0, 0, previewWidth, previewHeight);
                }
            } else {
                // A queued frame is reported at the output size. With an empty queue, the frame
                // goes out with a null buffer and the preview width and height, but with the
                // output size as the canvas.
                if (useFrameQueue) {
                    int outW = outputWidth, outH = outputHeight;
                    byte[] frame = frameQueue.poll();
                    if (null != frame) {
                        listener.onFrame(frameTimeNanos, frame, frame.length,
                                outW, outH, frameType,
                                0, 0, outW, outH);
                    } else {
                        listener.onFrame(frameTimeNanos, null, 0,
                                previewWidth, previewHeight, frameType,
                                0, 0, outW, outH);
                    }
                } else {
                    // This null check covers only this branch; the disabled and queued branches
                    // call listener directly.
                    if (listener == null) {
                        Log.e("CameraModel", "onFrameAvailable cameraStateListener = null");
                        return;
                    }
                    listener.onFrame(frameTimeNanos, null, 0,
                            previewWidth, previewHeight,
                            frameType, 0, 0, previewWidth, previewHeight);
                }
            }
        }

        /**
         * Same source selection as onFrameAvailable but for the camera's buffered callback, so the
         * disabled and queued paths return callbackBuffer to the camera before exiting.
         */
        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {
            long frameTimeNanos = System.currentTimeMillis() / 1000;
            if (disable) {
                if (disableFrame == null || disableFrame.length == 0 ||
                        previewWidth != disableWidth || previewHeight != disableHeight) {
                    listener.onFrame(frameTimeNanos, null, 0,
                            previewWidth, previewHeight, frameType,
                            0, 0, previewWidth, previewHeight);
                    // Posts at most one decode at a time, and the frame still goes out empty.
                    if (!decoding) {
                        decoding = true;
                        decodeHandler.post(() -> {
                            disableFrame = loadDisableFrame(previewWidth, previewHeight);
                            decoding = false;
                        });
                    }
                } else {
                    listener.onFrame(frameTimeNanos, disableFrame, disableFrame.length,
                            previewWidth, previewHeight, frameType,
                            0, 0, previewWidth, previewHeight);
                }

                // Handing the buffer back keeps the camera delivering frames; the camera's own
                // bytes are dropped while disabled.
                camera.addCallbackBuffer(callbackBuffer);
                return;
            }
            if (useFrameQueue) {
                int outW = outputWidth, outH = outputHeight;
                byte[] frame = frameQueue.poll();
                if (null != frame) {
                    listener.onFrame(frameTimeNanos, frame, frame.length,
                            outW, outH, frameType,
                            0, 0, outW, outH);
                } else {
                    listener.onFrame(frameTimeNanos, null, 0,
                            previewWidth, previewHeight, frameType,
                            0, 0, outW, outH);
                }
                // Camera data is discarded in queued mode, and only the buffer is handed back.
                camera.addCallbackBuffer(callbackBuffer);
                return;
            }
            // Real camera bytes are passed through at preview size, and the buffer is handed back
            // only on this non-empty path.
            if (null != bytes && bytes.length != 0) {
                listener.onFrame(frameTimeNanos, bytes, bytes.length,
                        previewWidth, previewHeight, frameType,
                        0, 0, previewWidth, previewHeight);
                camera.addCallbackBuffer(callbackBuffer);
            }
        }
    }
}
