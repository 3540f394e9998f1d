/*
 * Declares the camera control contract: configuration through an option object, orientation, front
 * or back selection, horizontal and vertical flips, preview start and stop, capture resolution,
 * frame rate, bitrate and beauty level. It also covers listener registration for camera events,
 * opening a camera by id with a given orientation, and reporting whether a local camera exists.
 */
package com.ixrodor.meeting.interfaces;

import android.content.Context;
import android.util.Size;

import com.ixrodor.meeting.entities.CameraOption;
import com.ixrodor.meeting.listeners.CameraModelListener;

/**
 * Camera interface definition.
 */
public interface ICameraModel {

    // 配置项
    void setOption(CameraOption option);

    void setOrientation(int orientation);

    int getOrientation();

    void change_camera_mode(boolean frontCamera);

    void releaseCamera();

    // 设置镜头翻转状态
    void setCameraFlip(boolean lrFlip);

    // 设置画面上下翻转状态
    void setCameraVerFlip(boolean udFlip);

    void startPreview();

    void stopPreview();

    // 摄像头是否可用
    boolean isEnableLocalCamera();
    void enableCamera(boolean enable);

    void setCameraResolution(int width, int height);

    Size getPreviewSize();

    void applyParam();

    void addCameraModelListener(CameraModelListener l);

    void removeCameraModelListener(CameraModelListener l);

    // 通知视频源设备发生改变
    void notifyVideoDeviceChanged();

    void setBeautyLevel(int level);

    boolean has_local_camera();

    void setFrameRate(int frameRate);

    int getFrameRate();

    void setBitrate(int bitrate);

    int getBitrate();

    void openCamera(Context context, String cameraId, int cameraOrientation);
}
