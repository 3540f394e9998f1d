/*
 * One shared instance through which camera frames reach native video. enableVideoDevices toggles
 * input, writeVideoFrame passes one frame's bytes with size, layout and flags, and initPbo returns
 * a SurfaceTexture and is paired with unInitPbo.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.SurfaceTexture;

/**
 * The engine's video input: frames written from the camera.
 */
public class VideoDevice {

    private static final VideoDevice instance = new VideoDevice();

    private VideoDevice() {
    }

    public static VideoDevice getInstance() {
        return instance;
    }

    public native void enableVideoDevices(boolean enable);

    public native void writeVideoFrame(double timestamp, byte[] data, int dataLen, int width, int height,
                                       int csp, int rowStride, int frameFlag, int horizontal, int frameNum);

    public native SurfaceTexture initPbo();

    public native void unInitPbo();
}
