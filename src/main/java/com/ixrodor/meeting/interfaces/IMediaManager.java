/*
 * Declares render and receive calls on media streams. Streams are named by a user id plus a byte
 * stream id. Remote and local renders are created with a SurfaceView and a VideoRenderNotify, and
 * each creation returns a long render id that later pause, display-mode, window, remove and
 * frame-read calls take.
 */
package com.ixrodor.meeting.interfaces;

import android.view.SurfaceView;
import com.drabefen.nativeapi.adaptor.BitmapInfoHeader;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

/**
 * Video render and receive calls.
 */
public interface IMediaManager {

    void renderViewOnDraw(byte nStreamID, long userId);

    void pauseRender(long renderID, boolean pause);

    void startReceiveVideo(long userID, byte streamId, long renderId);

    void stopReceiveVideo(long userID, byte streamId);

    void startReceiveAudio(long userID, byte streamId);

    void stopReceiveAudio(long userID, byte streamId);

    /**
     * The returned long is the renderID that setRemoteRenderDisplayMode, setRemoteRenderWnd,
     * removeRemoteRender, pauseRender and readLastFrame take.
     */
    long addRemoteRender(long userId, byte streamID, SurfaceView previewView, VideoRenderNotify renderNotify);

    void setRemoteRenderDisplayMode(long renderID, int displayMode);

    void setRemoteRenderWnd(long renderID, SurfaceView renderWnd, VideoRenderNotify notify);

    /**
     * Local renders are addressed by stream id as well as render id, so removeLocalRender and
     * setLocalRenderDisplayMode need both.
     */
    long addLocalRender(byte nStreamID, SurfaceView videoSink, VideoRenderNotify renderNotify);

    void removeLocalRender(byte nStreamID, long renderID);

    void removeRemoteRender(long renderID);

    void setLocalRenderDisplayMode(byte nStreamID, long renderID, int displayMode);

    void setLocalRenderWnd(long dstID, byte nStreamID, SurfaceView videoSink, VideoRenderNotify notify);

    /**
     * The caller supplies the byte buffer for the RGB data, and the returned header describes the
     * frame.
     */
    BitmapInfoHeader readLastFrame(long renderID, byte[] bRgbData);

    void pauseOrResumeReceiveVideo(long userID, byte videoId, boolean isPause);
}
