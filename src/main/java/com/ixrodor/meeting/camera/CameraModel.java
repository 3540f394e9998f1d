/*
 * Abstract base holding the state shared with a concrete camera implementation: the listener,
 * context, disable flag and placeholder resource, the focus and frame-type settings, and the last
 * configured texture, orientation, preview size and format. Subclasses implement the open,
 * configure, preview, rotation and release steps, and the getters only return what those steps
 * recorded.
 */
package com.ixrodor.meeting.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Size;

import com.ixrodor.meeting.entities.CameraOption;

public abstract class CameraModel {

    protected boolean disable;
    protected boolean autoFocus;
    protected int frameType;

    protected Context context;
    protected int disableImageRes;
    protected CameraStateListener listener;

    // 原始预览尺寸、角度
    protected SurfaceTexture surfaceTexture;
    protected int displayOrientation;
    protected Size previewSize;
    protected int previewFormat;

    /**
     * Starts with autoFocus on, frame type 3 and not disabled, until a subclass or setDisable
     * changes them.
     */
    public CameraModel(Context context, CameraOption cameraOption, int disableImageRes, CameraStateListener listener) {
        this.context = context;
        this.autoFocus = true;
        this.frameType = 3;
        this.disable = false;
        this.disableImageRes = disableImageRes;
        this.listener = listener;
    }

    public int getPreviewFormat2() {
        return this.previewFormat;
    }

    public abstract int setRotation(int rotation);

    public abstract void configurePreview(int rotation, Size previewSize, boolean autoFocus);

    public abstract void startPreview(SurfaceTexture surfaceTexture, int frameType);

    /**
     * Does nothing here; subclasses may override it.
     */
    public void setOption(CameraOption option) {}

    public abstract void openCamera(String cameraId);

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public Size getPreviewSize2() {
        return this.previewSize;
    }

    public int getDisplayOrientation() {
        return this.displayOrientation;
    }

    public abstract void release();

    public abstract void stopPreview();
}
