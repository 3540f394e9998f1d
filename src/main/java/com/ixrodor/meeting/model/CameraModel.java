/*
 * Connects a device camera controller to the native conference video pipeline and keeps one
 * mutable VideoParam that describes capture and encoding. openCamera builds the controller with
 * cameraCallback. startPreview then sizes the preview, derives width, height, rotation and color
 * format, pushes the parameters natively through adjustVideoParam, and starts capture on a lazily
 * created SurfaceTexture. Frames from the callback go straight to VideoDevice, while camera events
 * reach listeners through tasks posted to MeetingModule. Remote parameter updates, YUV mode and
 * enable toggles all rewrite the same VideoParam and re-apply it, and a separate PTZ handle serves
 * rotate and zoom commands.
 */
package com.ixrodor.meeting.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.util.Size;

import androidx.core.content.ContextCompat;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.PlatformFeatures;
import com.ixrodor.meeting.camera.Camera1Model;
import com.ixrodor.meeting.camera.CameraParamUtils;
import com.ixrodor.meeting.camera.CameraStateListener;
import com.ixrodor.meeting.camera.VideoParamCache;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.CameraOption;
import com.ixrodor.meeting.interfaces.IPCameraControlModel;
import com.ixrodor.meeting.interfaces.internal.ICameraModelInner;
import com.ixrodor.meeting.listeners.CameraModelListener;
import com.drabefen.nativeapi.adaptor.RoomConfig;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.ConfigChannel;
import com.drabefen.nativeapi.interfaces.PTZCameraControl;
import com.drabefen.nativeapi.interfaces.VideoDevice;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CameraModel extends ModelBase implements ICameraModelInner, IPCameraControlModel {
    private static final String TAG = "x0";
    /**
     * Only the Context constructor sets this; adjustVideoParam reads it for the camera permission
     * check.
     */
    Context context;
    private CameraOption cameraOption;
    /**
     * Null until openCamera and reset to null by releaseCamera; several methods cast it to
     * Camera1Model.
     */
    private com.ixrodor.meeting.camera.CameraModel cameraController;
    /**
     * Created on the first startPreviewWith and reused across preview restarts until releaseCamera
     * releases it.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * The single parameter set that all setters, previews and remote updates mutate; it is created
     * by createDefaultParam, and the setters dereference it without a null check.
     */
    private VideoParam videoParam;
    /**
     * Copy-on-write, so a posted dispatch loop can iterate while listeners are added or removed.
     */
    private CopyOnWriteArrayList<CameraModelListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Set by initPtz; ptzOpened records whether the open succeeded, and ptzRunning is true between
     * a successful start command and a successful stop.
     */
    private long ptzHandle;
    private boolean ptzOpened;
    private boolean ptzRunning;
    private PTZCameraControl ptzControl;

    private boolean autoRotate;//是否抓取自动旋转角度
    private int orientation;
    private boolean localCameraEnabled = true;//实际是否有采集本地图像

    /**
     * Field initializers run before this body, whatever their textual position; cameraMode still
     * ends at 0 on every device, so the branch's lasting effect is opening PTZ control on premium
     * devices.
     */
    public CameraModel() {
        super();
        this.autoRotate = true;
        this.localCameraEnabled = true;
        if (PlatformFeatures.isPremiumSupport()) {
            this.cameraMode = 4;
            initPtz();
        } else {
            this.cameraMode = 3;
        }
        this.cameraMode = 0;

        orientation = -1;
        // Initializes the cache with the meeting module's context; this.context stays null in this
        // constructor.
        VideoParamCache.getInstance().init(getMeetingModule().getContext());
    }

    /**
     * Same setup as the no-argument constructor, but it keeps the given context for the permission
     * check.
     */
    public CameraModel(Context context) {
        super();
        this.context = context;
        this.autoRotate = true;
        this.localCameraEnabled = true;
        if (PlatformFeatures.isPremiumSupport()) {
            this.cameraMode = 4;
            initPtz();
        } else {
            this.cameraMode = 3;
        }
        this.cameraMode = 0;

        orientation = -1;
        VideoParamCache.getInstance().init(context);
    }

    // 3: JNI camera (PBO texture), 4: premium device camera, otherwise regular camera
    private int cameraMode = 0;

    /**
     * Takes effect on the next preview start or parameter apply; releaseCamera also reads it to
     * decide whether to release the native PBO, so it should match the mode used when the preview
     * started.
     */
    public void setCameraMode(int mode) {
        this.cameraMode = mode;
    }

    /**
     * Does nothing before openCamera; otherwise it forwards the size to the Camera1Model
     * controller.
     */
    public void setDisplayScale(int displayedWidth, int displayedHeight) {
        if (cameraController != null) {
            ((Camera1Model) cameraController).setOutputSize(displayedWidth, displayedHeight);
        }
    }

    /**
     * Modes 3 and 4 ignore the camera format and return fixed codes. Otherwise Android formats map
     * to native color codes, for example NV21 gives 9 and YV12 gives 2, and any unlisted format
     * such as JPEG falls through to 9.
     */
    private int pickColorFormat(int imageFormat) {
        switch (cameraMode) {
            case 3:
                return 13;
            case 4:
                return 9;
            default:
                switch (imageFormat) {
                    case ImageFormat.YV12://842094169
                        return 2;

                    case ImageFormat.NV21://17
                        return 9;

                    case ImageFormat.RGB_565://4
                        return 6;
                }
                break;
        }

        return 9;
    }

    /**
     * Raised by onReceiveVideoParam and consumed by the next onStartPreview dispatch; a camera
     * error clears it.
     */
    private boolean paramsChanged = false;
    /**
     * Handed to every Camera1Model that openCamera creates.
     */
    private CameraStateListener cameraCallback = new CameraStateListener() {

        @Override
        public void onCameraOpened() {
            // Listener callbacks run later on the MeetingModule's posted task, not on the camera's
            // calling thread.
            dispatchToListeners((listener) -> {
                listener.onCameraOpened();
            });
        }

        @Override
        public void onFrame(double millis, byte[] data, int dataLen,
                            int width, int height, int csp, int rowStride, int frameFlag, int longitudinalHor, int globalFrmNum) {

            // Frames are written synchronously on the callback's thread; a csp of 4 is passed to
            // native as 0, and every other value passes through unchanged.
            if (csp == 4) {
                VideoDevice.getInstance().writeVideoFrame(millis, data, dataLen, width, height, 0, rowStride, frameFlag, longitudinalHor, globalFrmNum);
            } else {
                VideoDevice.getInstance().writeVideoFrame(millis, data, dataLen, width, height, csp, rowStride, frameFlag, longitudinalHor, globalFrmNum);
            }
        }

        @Override
        public void onCameraError(int error) {
            // Clearing here keeps a failed start from producing a later onCameraParamChanged.
            paramsChanged = false;
            dispatchToListeners((listener) -> {
                listener.onCameraError(error);
            });
        }

        @Override
        public void onStartPreview() {
            dispatchToListeners((listener) -> {
                listener.onStartPreview();
                // The flag is cleared inside the loop, so only the first listener iterated
                // receives onCameraParamChanged for a given update.
                if (paramsChanged) {
                    paramsChanged = false;
                    listener.onCameraParamChanged();
                }
            });
        }
    };

    private interface ListenerAction {
        void accept(CameraModelListener listener);
    }

    /**
     * Posts one task per event, and the loop sees the listener list as it stands when the task
     * runs.
     */
    private void dispatchToListeners(ListenerAction action) {
        MeetingModule.getInstance().post(() -> {
            for (CameraModelListener listener : listeners) {
                action.accept(listener);
            }
        });
    }

    /**
     * Mutates the given object and then pushes it natively. The key frame interval becomes twice
     * the frame rate, so 15 fps gives 30. Modes 3 and 4 force the color code. Rotation becomes 180
     * without camera permission, 360 in YUV mode, and is otherwise left as the caller set it.
     */
    private void adjustVideoParam(VideoParam videoParam) {
        videoParam.keyFrameInterval = videoParam.frameRate * 2;
        videoParam.autoAdjust = false;
        videoParam.encoderID = 3;
        if (cameraMode == 3) {
            videoParam.videoCsp = 13;
        } else if (cameraMode == 4) {
            videoParam.videoCsp = 9;
        }
        // Needs a non-null context, which only the Context constructor provides.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            videoParam.rotationAngle = 180;
        } else if (yuvMode != null && yuvMode == true) {
            videoParam.rotationAngle = 360;
        }
        ConfDataContainer.getInstance().applyVideoParam(videoParam);
        logVideoParam(videoParam);
    }

    private void logVideoParam(VideoParam videoParam) {
        int width = videoParam.width;
        int height = videoParam.heigth;
        int videoCsp = videoParam.videoCsp;
        int bitrate = videoParam.bitrate;
        int frameRate = videoParam.frameRate;
        boolean horFlip = videoParam.horFlip;
        boolean verFlip = videoParam.verFlip;
        int beautyLevel = videoParam.beautyLevel;
        int rotationAngle = videoParam.rotationAngle;
        int encoderID = videoParam.encoderID;
        int encoderMode = videoParam.encoderMode;
        int keyFrameInterval = videoParam.keyFrameInterval;
        int vbrQuality = videoParam.vbrQuality;
        int capDevIndex = videoParam.capDevIndex;
        Log.i(TAG, "width=" + width + ",height=" + height + ",videoCsp=" + videoCsp +
                ",bitrate=" + bitrate + ",frameRate=" + frameRate + ",horFlip=" + horFlip +
                ",verFlip=" + verFlip + ",beautyLevel=" + beautyLevel + ",rotationAngle=" + rotationAngle +
                ",encoderID=" + encoderID + ",encoderMode=" + encoderMode + ",keyFrameInterval=" +
                keyFrameInterval + ",vbrQuality=" + vbrQuality + ",capDevIndex=" + capDevIndex);
    }

    /**
     * Restarts capture. It stops the preview, asks the controller for a size near the target, and
     * then copies the camera's actual size, rotation and format into this.videoParam before
     * pushing it. Callers in this class pass this.videoParam itself, so the argument and the field
     * are the same object.
     */
    private void startPreviewWith(VideoParam videoParam) {
        Log.i(TAG, "ready to start preview");
        if (cameraController == null) {
            return;
        }
        cameraController.stopPreview();
        Size targetPreviewSize = null;
        // These platforms always request 1080p from the camera but keep the caller's width and
        // height as the encoded size.
        if (PlatformFeatures.isCxOrTx()) {
            targetPreviewSize = new Size(1920, 1080);
        } else {
            targetPreviewSize = new Size(videoParam.width, videoParam.heigth);
        }
        cameraController.configurePreview(orientation, targetPreviewSize, autoRotate);
        Size previewSize = cameraController.getPreviewSize2();
        // A controller that could not configure a size reports error 20 to listeners and no
        // preview starts.
        if (previewSize == null) {
            Log.e(TAG, "config preview param failed, preview size is null!");
            dispatchToListeners(listener -> listener.onCameraError(20));
            return;
        }

        //由摄像头调整后的尺寸
        if (PlatformFeatures.isCxOrTx()) {
            this.videoParam.width = videoParam.width;
            this.videoParam.heigth = videoParam.heigth;
        } else {
            this.videoParam.width = previewSize.getWidth();
            this.videoParam.heigth = previewSize.getHeight();
        }

        // A disabled local camera sends frames unrotated.
        if (localCameraEnabled) {
            this.videoParam.rotationAngle = cameraController.getDisplayOrientation();//旋转方向
        } else {
            this.videoParam.rotationAngle = 0;
        }

        // In modes 3 and 4, adjustVideoParam sets the color code again to the same values that
        // pickColorFormat already returns.
        int format = cameraController.getPreviewFormat2();
        this.videoParam.videoCsp = pickColorFormat(format);

        adjustVideoParam(this.videoParam);

        // Mode 3 takes its texture from native PBO setup, which releaseCamera undoes; other modes
        // make a plain SurfaceTexture.
        if (surfaceTexture == null) {
            if (cameraMode == 3) {
                surfaceTexture = VideoDevice.getInstance().initPbo();
                Log.i(TAG, "initPbo...");
            } else {
                // create a surfaceTexture for camera
                surfaceTexture = new SurfaceTexture(50);
            }
        }
        // initPbo may return null, and then listeners get error 20 instead of a preview.
        if (surfaceTexture != null) {
            cameraController.startPreview(surfaceTexture, cameraMode);
        } else {
            Log.e(TAG, "surfaceTexture is null!");
            dispatchToListeners(listener -> listener.onCameraError(20));
        }
    }

    /**
     * Only the constructors call this. A failed open closes the handle and drops the control, so
     * later PTZ commands return false.
     */
    private boolean initPtz() {
        if (ptzControl == null) {
            ptzControl = new PTZCameraControl();
        }
        if (!ptzOpened) {
            ptzHandle = ptzControl.create(1);
            ptzOpened = ptzControl.open(ptzHandle, 0, 9600);
            if (!ptzOpened) {
                ptzControl.close(ptzHandle);
                ptzControl = null;
            }
        }
        Log.e("Debug", "初始化相机缩放功能->" + ptzOpened + " " + ptzHandle);
        return ptzOpened;
    }

    /**
     * Uses 640x480 unless the camera option supplies a manual size; CameraParamUtils fills in the
     * other fields.
     */
    private void createDefaultParam() {
        int width = 640;
        int height = 480;
        if (cameraOption != null && cameraOption.getManualSize() != null) {
            width = cameraOption.getManualSize().getWidth();
            height = cameraOption.getManualSize().getHeight();
        }
        videoParam = CameraParamUtils.getVideoParam(width, height);
    }

    /**
     * Applies only when the svc2 switch reads "true". It caps the stored config size by the
     * configured maximum and by 1280x720: a stored 1920x1080 with maxwh "960x540" becomes 960x540,
     * and with "1920x1080" it becomes 1280x720. The frame rate is capped too, and the bitrate is
     * re-clamped.
     */
    private void loadSvcParams() {
        // This local shadows the field: widths are read from the stored config and written into
        // the field.
        VideoParam videoParam = ConfConfig.getInstance().readVideoParam((byte) 0);
        ConfigChannel configChannel = ConfigChannel.getInstance();
        String maxWH = configChannel.get("avcore.video.svc2.maxwh");//最大分辨率
        String maxFR = configChannel.get("avcore.video.svc2.maxfr");//最大帧率
        String svcEnable = configChannel.get("avcore.video.svc2.onoff");
        Log.i(TAG, "setSvcParams svcEnable:" + svcEnable + ", maxSize:" + maxWH);

        if ("true".equals(svcEnable)) {
            try {
                if (maxWH != null && !maxWH.isEmpty()) {
                    Size maxSize = Size.parseSize(maxWH);
                    Log.i(TAG, "maxSize width:" + maxSize.getWidth() + ", heigth:" + maxSize.getHeight());
                    // Width and height are capped separately, so the aspect ratio can change.
                    this.videoParam.width = Math.min(1280, Math.min(videoParam.width, maxSize.getWidth()));
                    this.videoParam.heigth = Math.min(720, Math.min(videoParam.heigth, maxSize.getHeight()));
                    Log.i(TAG, "readVideoParam width:" + videoParam.width + ", heigth:" + videoParam.heigth);
                    Log.i(TAG, "writeVideoParam width:" + this.videoParam.width + ", heigth:" + this.videoParam.heigth);
                }
                if (maxFR != null && !maxFR.isEmpty()) {
                    // The value is parsed as a float and truncated, so "15.0" and "15.9" both give
                    // 15.
                    int frameRate = (int) Float.parseFloat(maxFR);
                    this.videoParam.frameRate = Math.min(videoParam.frameRate, frameRate);
                    int calBitrate = CameraParamUtils.estimateBitrate(this.videoParam.width, this.videoParam.heigth, this.videoParam.frameRate);
                    this.videoParam.bitrate = CameraParamUtils.clampBitrate(this.videoParam.bitrate, calBitrate);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Builds defaults and SVC caps only the first time and re-applies the current parameters on
     * every call.
     */
    @Override
    public void applyParam() {
        if (videoParam == null) {
            createDefaultParam();
            loadSvcParams();
        }
        adjustVideoParam(this.videoParam);
    }

    /**
     * Switches the camera to queued-frame mode and drops any queued frames.
     */
    public void setSuspended(boolean suspended) {
        ((Camera1Model) cameraController).useFrameQueue = suspended;
        ((Camera1Model) cameraController).frameQueue.clear();
    }

    /**
     * Hands an externally produced frame to the controller's queue; openCamera must have run
     * first.
     */
    public void sendRawFrame(byte[] data) {
        ((Camera1Model) cameraController).enqueueFrame(data);
    }

    /**
     * Sets 1280x720. pickColorFormat(13) yields 13 in mode 3, 9 in mode 4, and 9 otherwise,
     * because 13 is not among the mapped formats.
     */
    public void applyDefaultPreset() {
        PlatformFeatures.isCxOrTx();
        this.videoParam.width = 1280;
        this.videoParam.heigth = 720;
        if (cameraMode == 3) {
            this.videoParam.rotationAngle = 270;
        } else {
            this.videoParam.rotationAngle = 0;
        }
        this.videoParam.videoCsp = pickColorFormat(13);

        adjustVideoParam(this.videoParam);
    }

    /**
     * Pushes the caller's object unchanged, skipping adjustVideoParam's defaults, and does not
     * store it.
     */
    public void pushVideoParam(VideoParam videoParam) {
        ConfDataContainer.getInstance().applyVideoParam(videoParam);
        logVideoParam(videoParam);
    }

    @Override
    public void notifyVideoDeviceChanged() {
    }

    /**
     * Chooses among the requested size, the room's client size and the camera maximum (4096x2160
     * unless the option gives one). It only updates the field; nothing is applied until the next
     * preview start or applyParam.
     */
    @Override
    public void setCameraResolution(int width, int height) {
        Log.i(TAG, "setCameraResolution width:" + width + ", height:" + height);
        RoomConfig roomConfig = ConfConfig.getInstance().readClientConfig().config;
        Size realSize = new Size(width, height);
        Size clientSize = new Size((int) roomConfig.dwVideoWidth, (int) roomConfig.dwVideoHeight);
        Size cameraMaxSize = new Size(4096, 2160);
        if (cameraOption != null && cameraOption.getMaxSupportSize() != null) {
            cameraMaxSize = cameraOption.getMaxSupportSize();
        }

        Size minSize = CameraParamUtils.pickMinAreaSize(realSize, clientSize, cameraMaxSize);
        videoParam.width = minSize.getWidth();
        videoParam.heigth = minSize.getHeight();

        Log.i(TAG, "setCameraResolution done. width:" + videoParam.width + ", height:" + videoParam.heigth);
    }

    /**
     * Like the other setters here, this only changes the in-memory field and needs videoParam to
     * exist; native code sees the change at the next adjustVideoParam.
     */
    @Override
    public void setBeautyLevel(int level) {
        videoParam.beautyLevel = level;
    }

    @Override
    public void setCameraFlip(boolean horFilp) {
        videoParam.horFlip = horFilp;
    }

    @Override
    public void setCameraVerFlip(boolean verFlip) {
        videoParam.verFlip = verFlip;
    }

    /**
     * Stored for the next configurePreview and setRotation call; the running preview is not
     * rotated by this call.
     */
    @Override
    public void setOrientation(int rotation) {
        this.orientation = rotation;
        Log.i(TAG, "setOrientation:" + rotation);
    }

    @Override
    public void setBitrate(int bitrate) {
        videoParam.bitrate = bitrate;
    }

    /**
     * Returns -1 before any parameters have been created.
     */
    @Override
    public int getBitrate() {
        if (videoParam == null) {
            return -1;
        }
        return videoParam.bitrate;
    }

    @Override
    public void setFrameRate(int frameRate) {
        videoParam.frameRate = frameRate;
    }

    @Override
    public int getFrameRate() {
        if (videoParam == null) {
            return -1;
        }
        return videoParam.frameRate;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    /**
     * Returns null before parameters exist, and otherwise a new Size built from the current width
     * and height.
     */
    @Override
    public Size getPreviewSize() {
        if (videoParam == null) {
            return null;
        }
        return new Size(videoParam.width, videoParam.heigth);
    }

    public VideoParam getVideoParam() {
        return videoParam;
    }

    /**
     * True from openCamera until releaseCamera.
     */
    @Override
    public boolean has_local_camera() {
        return cameraController != null;
    }

    /**
     * Null means the mode was never chosen, so the first change_camera_mode call always toggles
     * the native devices.
     */
    Boolean yuvMode = null;

    @Override
    public void change_camera_mode(boolean mode) {
        boolean yuv = mode;
        if (yuvMode == null || yuvMode != yuv) {
            VideoDevice.getInstance().enableVideoDevices(yuv);
        }
        yuvMode = mode;

        if (cameraController == null) {
            return;
        }

        ((Camera1Model) cameraController).useFrameQueue = yuv;
        ((Camera1Model) cameraController).frameQueue.clear();

        this.localCameraEnabled = !yuvMode;
        if (!yuvMode) {
            if (cameraMode != 4) {
                videoParam.rotationAngle = cameraController.setRotation(orientation);
            } else {
                videoParam.rotationAngle = 0;
            }
            applyParam();
        } else if (cameraMode == 4) {
            videoParam.rotationAngle = 0;
            applyParam();
        }
        Log.i(TAG, "CameraModeToUseYUV:" + mode);
    }

    public boolean isYuvMode() {
        if (yuvMode == null) {
            return false;
        }
        return yuvMode;
    }

    /**
     * A size change restarts the preview, which on most platforms replaces the size with the
     * camera's actual one. Otherwise the parameters are only re-applied. Horizontal flip and
     * beauty level keep their local values. The bitrate is clamped against an estimate from the
     * incoming size and frame rate, and the result is cached per local user and room.
     */
    @Override
    public void onReceiveVideoParam(VideoParam videoParam) {
        Log.i(TAG, "Receive VideoParam:");
        logVideoParam(videoParam);

        boolean notify = false;
        if(this.videoParam.width!=videoParam.width || this.videoParam.heigth!=videoParam.heigth) {
            this.videoParam.width = videoParam.width;
            this.videoParam.heigth = videoParam.heigth;
            notify = true;
        }

        this.videoParam.encoderID = 3;
        this.videoParam.frameRate = videoParam.frameRate;
        this.videoParam.verFlip = videoParam.verFlip;
        this.videoParam.denoise = videoParam.denoise;
        this.videoParam.showSysTime = videoParam.showSysTime;
        this.videoParam.showUserName = videoParam.showUserName;
        int calBitrate = CameraParamUtils.estimateBitrate(videoParam.width, videoParam.heigth, videoParam.frameRate);
        this.videoParam.bitrate = CameraParamUtils.clampBitrate(this.videoParam.bitrate, calBitrate);
        Log.d("Debug","码率:"+videoParam.bitrate);
        // With no restart, no onStartPreview follows, so the flag waits for the next preview
        // start.
        paramsChanged = true;
        if (notify) {
            Log.i(TAG, "remote had set preview size, ready to restart preview!");
            startPreviewWith(this.videoParam);
        } else {
            Log.i(TAG, "remote do not set preview size, do not need to restart preview, applyVideoParam only!");
            adjustVideoParam(this.videoParam);
        }
        BaseUser localUser = getLocalUser();
        if (localUser == null) {
            return;
        }
        VideoParamCache.getInstance().putVideoParam(
                localUser.getUserId(),
                getMeetingModule().getMeetingInfo().roomId,
                this.videoParam);
    }

    @Override
    public boolean isEnableLocalCamera() {
        return this.localCameraEnabled;
    }

    /**
     * Does the full work only when a controller exists and the state actually changes. Native
     * devices receive the inverse of the new state, and an enable leaves them untouched while the
     * controller queues frames. The rotation becomes the camera's when enabling outside YUV, 0
     * when disabling on premium, and 360 otherwise.
     */
    @Override
    public void enableCamera(boolean enable) {
        if (cameraController != null && localCameraEnabled != enable) {
            this.localCameraEnabled = enable;

            if (this.localCameraEnabled) {
                if (!((Camera1Model) cameraController).useFrameQueue) {
                    VideoDevice.getInstance().enableVideoDevices(!localCameraEnabled);
                }
            } else {
                VideoDevice.getInstance().enableVideoDevices(!localCameraEnabled);
            }
            cameraController.setDisable(!enable);

            if (enable) {
                // yuvMode is unboxed here, so change_camera_mode must have run before an enabling
                // change.
                if (!yuvMode) {
                    videoParam.rotationAngle = cameraController.setRotation(orientation);
                } else {
                    videoParam.rotationAngle = 360;
                }
            } else {
                if (cameraMode == 4) {
                    videoParam.rotationAngle = 0;
                } else {
                    videoParam.rotationAngle = 360;
                }
            }
            applyParam();
            Log.i(TAG, "enableCamera:" + enable);
        } else {
            if (cameraController != null) {
                cameraController.setDisable(!enable);
            }
            if (!enable) {
                VideoDevice.getInstance().enableVideoDevices(!localCameraEnabled);
            }
        }
    }

    /**
     * Creates default parameters without the SVC caps that applyParam adds, and releases any
     * previous controller first. The context and orientation arguments go only to the new
     * controller; the fields keep their values.
     */
    @Override
    public synchronized void openCamera(Context context, String id, int orientation) {
        if (videoParam == null) {
            createDefaultParam();
        }
        if (cameraController != null) {
            cameraController.stopPreview();
            cameraController.release();
        }
        this.cameraController = new Camera1Model(context, cameraOption, orientation, cameraCallback);
        this.cameraController.openCamera(id);
        Log.i(TAG, "openCamera:" + id);
    }

    @Override
    public synchronized void startPreview() {
        if (cameraController == null) {
            return;
        }
        startPreviewWith(videoParam);
    }

    @Override
    public synchronized void stopPreview() {
        if (cameraController == null) {
            return;
        }
        cameraController.stopPreview();
        Log.i(TAG, "stop preview success");
    }

    /**
     * Releases the native PBO before its texture and detaches the frame listener before release.
     * PTZ is closed, but ptzOpened stays true and only the constructors reopen it, so later PTZ
     * commands return false.
     */
    @Override
    public synchronized void releaseCamera() {
        Log.i(TAG, "ready to release Camera...");
        if (cameraMode == 3 && surfaceTexture != null) {
            VideoDevice.getInstance().unInitPbo();
            Log.i(TAG, "unInitPbo...");
        }
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
            Log.i(TAG, "surfaceTexture release...");
        }
        if (cameraController != null) {
            cameraController.stopPreview();
            cameraController.release();
            cameraController = null;
            Log.i(TAG, "stop and release camera...");
        }
        //关闭相机缩放功能
        if (ptzControl != null) {
            ptzControl.close(ptzHandle);
            ptzRunning = false;
            ptzControl = null;
            Log.e("Debug", "关闭相机缩放功能");
        }
    }

    @Override
    public synchronized void addCameraModelListener(CameraModelListener listener) {
        // Duplicates are ignored, so a listener registered twice is notified once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void removeCameraModelListener(CameraModelListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Kept for the next openCamera, createDefaultParam or setCameraResolution, and forwarded at
     * once to a live controller.
     */
    @Override
    public void setOption(CameraOption option) {
        this.cameraOption = option;
        if (cameraController != null) {
            cameraController.setOption(option);
        }
    }

    /**
     * Delegates with a fixed action value that the two-argument form sends as the speed.
     */
    @Override
    public boolean startCameraRotateOrZoom(int Command) {
        int action = 7;
        return startCameraRotateOrZoom(Command, action);
    }

    /**
     * Returns false on non-premium devices and when PTZ failed to open. While a movement runs, it
     * returns true without sending anything, so a different command is ignored until
     * stopCameraRotateOrZoom.
     */
    @Override
    public boolean startCameraRotateOrZoom(int Command, int action) {
        if (!PlatformFeatures.isPremiumSupport()) {
            Log.e("Debug", "该类产品不支持该功能");
            return false;
        }
        Log.e("Debug", "开始startCameraRotateOrZoom");
        if (ptzRunning) {
            return true;
        } else if (ptzOpened) {
            int speed = action;
            if (ptzControl == null) {
                return false;
            }
            boolean result = ptzControl.cmd(ptzHandle, Command, speed);
            if (result) {
                ptzRunning = true;
            }
            return result;
        } else {
            Log.e("Debug", "setCameraRotateOrZoom init failure");
        }
        return false;
    }

    /**
     * Returns false when no movement is running. ptzRunning clears only on a successful stop, so a
     * failed stop can be retried.
     */
    @Override
    public boolean stopCameraRotateOrZoom() {
        if (ptzControl == null || !ptzRunning) {
            return false;
        }
        boolean result = ptzControl.cmd(ptzHandle, 0, 0);
        if (result) {
            ptzRunning = false;
        }
        return result;
    }
}
