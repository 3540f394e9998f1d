/*
 * Implements camera control by forwarding each call to the camera model registered under
 * "CAMERA_MODEL" in the meeting module. The calls cover opening, preview, release, enabling,
 * flips, orientation, beauty level, options and video parameters. The model is fetched again on
 * each call. Several methods first check that the model is present and return early, or return a
 * default, when it is not.
 */
package com.drabefen.base.sdk.video;

import android.content.Context;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.CameraOption;
import com.ixrodor.meeting.listeners.CameraModelListener;
import com.ixrodor.meeting.model.CameraModel;
import com.drabefen.nativeapi.adaptor.VideoParam;

/**
 * 摄像头操作类
 */
public class CameraOpImpl implements ICameraCoreInterface {

    /**
     * The result is cast to CameraModel, so the object stored under this key must be that class or
     * a subclass of it.
     */
    private CameraModel getCameraModel() {
        return (CameraModel) MeetingModule.getInstance().getModel("CAMERA_MODEL");
    }

    public void addBytes(byte[] buffer) {
        getCameraModel().sendRawFrame(buffer);
    }

    @Override
    public void addCameraModelListener(CameraModelListener listener) {
        getCameraModel().addCameraModelListener(listener);
    }

    @Override
    public void applyParam() {
        getCameraModel().applyParam();
    }

    @Override
    public void change_camera_mode(boolean suspended) {
        getCameraModel().change_camera_mode(suspended);
    }

    @Override
    public void change_captureType(int cameraMode) {
        // When no camera model is registered, the capture-type change is dropped without an error.
        if (MeetingModule.getInstance().getModel("CAMERA_MODEL") == null) {
            return;
        }

        getCameraModel().setCameraMode(cameraMode);
    }

    @Override
    public void change_width_height(int displayWidth, int displayHeight) {
        // Same guard: display dimensions are ignored until a camera model exists, and are then
        // passed to setDisplayScale.
        if (MeetingModule.getInstance().getModel("CAMERA_MODEL") == null) {
            return;
        }

        getCameraModel().setDisplayScale(displayWidth, displayHeight);
    }

    @Override
    public void config_video_param() {
        // Asks the model to apply its default preset; direct_apply_param is the variant that
        // pushes a caller-supplied VideoParam.
        getCameraModel().applyDefaultPreset();
    }

    @Override
    public void direct_apply_param(VideoParam videoParam) {
        getCameraModel().pushVideoParam(videoParam);
    }

    @Override
    public void enableCamera(boolean enable) {
        getCameraModel().enableCamera(enable);
    }

    @Override
    public VideoParam get_video_param() {
        // Returns null when no camera model is registered, so callers must handle a missing
        // parameter set.
        if (getCameraModel() == null) {
            return null;
        }
        return getCameraModel().getVideoParam();
    }

    @Override
    public boolean has_local_camera() {
        return getCameraModel().has_local_camera();
    }

    @Override
    public boolean if_use_yuv() {
        if (MeetingModule.getInstance().getModel("CAMERA_MODEL") == null) {
            // Answers false when no model exists, which the caller cannot tell apart from a model
            // that is not in YUV mode.
            return false;
        }

        return getCameraModel().isYuvMode();
    }

    @Override
    public boolean isEnableLocalCamera() {
        if (MeetingModule.getInstance().getModel("CAMERA_MODEL") == null) {
            // Likewise false without a model, the same answer as a model whose local camera is
            // disabled.
            return false;
        }
        return getCameraModel().isEnableLocalCamera();
    }

    @Override
    public void openCamera(Context mActivity, String cameraId, int rotation) {
        getCameraModel().openCamera(mActivity, cameraId, rotation);
    }

    @Override
    public void releaseCamera() {
        getCameraModel().releaseCamera();
    }

    @Override
    public void removeCameraModelListener(CameraModelListener listener) {
        getCameraModel().removeCameraModelListener(listener);
    }

    @Override
    public void setBeautyLevel(int value) {
        getCameraModel().setBeautyLevel(value);
    }

    @Override
    public void setCameraFlip(boolean isOpenFlip) {
        getCameraModel().setCameraFlip(isOpenFlip);
    }

    @Override
    public void setCameraVerFlip(boolean isOpenVerFlip) {
        getCameraModel().setCameraVerFlip(isOpenVerFlip);
    }

    @Override
    public void setOption(CameraOption option) {
        getCameraModel().setOption(option);
    }

    @Override
    public void setOrientation(int orientationDegrees) {
        getCameraModel().setOrientation(orientationDegrees);
    }

    public void set_use_yuv(boolean suspended) {
        getCameraModel().setSuspended(suspended);
    }

    @Override
    public void startPreview() {
        getCameraModel().startPreview();
    }

    @Override
    public void stopPreview() {
        getCameraModel().stopPreview();
    }
}
