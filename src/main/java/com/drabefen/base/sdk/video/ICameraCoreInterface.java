/*
 * Declares control of the local camera: opening and releasing it, starting and stopping preview,
 * flips, orientation, beauty level, capture mode and the VideoParam used for capture. Snake_case
 * and camelCase methods belong to the same contract.
 */
package com.drabefen.base.sdk.video;

import android.content.Context;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.ixrodor.meeting.entities.CameraOption;
import com.ixrodor.meeting.listeners.CameraModelListener;

/**
 * Calls of the SDK layer, implemented by CameraOpImpl.
 */
public interface ICameraCoreInterface {

    void addCameraModelListener(CameraModelListener listener);

    void applyParam();

    void change_camera_mode(boolean suspended);

    void change_captureType(int cameraMode);

    void change_width_height(int displayWidth, int displayHeight);

    void config_video_param();

    /**
     * Takes a whole VideoParam, whereas applyParam and config_video_param take no argument.
     */
    void direct_apply_param(VideoParam videoParam);

    void enableCamera(boolean enable);

    VideoParam get_video_param();

    boolean has_local_camera();

    boolean if_use_yuv();

    boolean isEnableLocalCamera();

    /**
     * Takes a Context, a camera id string and a rotation; releaseCamera is the matching call that
     * gives the camera back.
     */
    void openCamera(Context mActivity, String cameraId, int rotation);

    void releaseCamera();

    void removeCameraModelListener(CameraModelListener listener);

    void setBeautyLevel(int value);

    void setCameraFlip(boolean isOpenFlip);

    void setCameraVerFlip(boolean isOpenVerFlip);

    void setOption(CameraOption option);

    void setOrientation(int orientationDegrees);

    void startPreview();

    void stopPreview();
}
