/*
 * Declares video rendering: local and remote renders are added on a SurfaceView and return a long
 * render id, which the pause, display-mode, window and remove calls then take. Remote video is
 * named by peer node id and stream id, and startReceiveVideo binds such a stream to a render id.
 */
package com.drabefen.base.sdk.video;

import android.view.SurfaceView;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

/**
 * Calls of the SDK layer, implemented by MediaCoreImpl.
 */
public interface IMediaCoreInterface {

    long addLocalRender(byte index, SurfaceView renderSurfaceView, VideoRenderNotify renderNotify);

    long addRemoteRender(long peerNodeID, byte streamID, SurfaceView renderSurfaceView, VideoRenderNotify renderNotify);

    void pauseOrResumeReceiveVideo(long peerNodeID, byte streamID, boolean isPause);

    void pauseRender(long renderId, boolean isPause);

    /**
     * A local render is removed with both the index it was added under and its render id.
     */
    void removeLocalRender(byte index, long renderId);

    void removeRemoteRender(long renderId);

    void setLocalRenderDisplayMode(byte index, long renderID, int renderMode);

    void setRemoteRenderDisplayMode(long renderID, int renderMode);

    void setRemoteRenderWnd(long renderId, SurfaceView renderSurfaceView, VideoRenderNotify renderNotify);

    void startReceiveVideo(long peerNodeID, byte streamID, long renderID);

    void stopReceiveVideo(long peerNodeID, byte streamID);
}
