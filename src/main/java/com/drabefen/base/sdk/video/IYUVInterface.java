package com.drabefen.base.sdk.video;

/**
 * Calls of the SDK layer, implemented by YUVOpImpl.
 */
public interface IYUVInterface {

    void SendYuvData(byte[] data, int width, int height);

    int UseLocalCamera(boolean use);

    boolean get_use_local_camera();

    void setAlready_local_preview(boolean already);

    void setDisablePicture(int drawable);

    void set_use_local_camera(Boolean flag);
}
