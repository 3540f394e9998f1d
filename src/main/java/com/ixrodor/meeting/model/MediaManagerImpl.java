/*
 * Implements IMediaManager as a thin pass-through to the native VideoRenderManager and MultiAvmp
 * singletons. Render calls create, rebind, configure and remove local or remote render targets
 * bound to SurfaceViews, and they return or take render ids. Receive calls start, pause and stop
 * per-user streams. Video receive calls pass media type 2 and audio calls pass 1 in the same
 * argument position of the MultiAvmp methods.
 */
package com.ixrodor.meeting.model;

import android.view.SurfaceView;

import com.ixrodor.meeting.interfaces.IMediaManager;
import com.drabefen.nativeapi.adaptor.BitmapInfoHeader;
import com.drabefen.nativeapi.interfaces.AudioDevice;
import com.drabefen.nativeapi.interfaces.MultiAvmp;
import com.drabefen.nativeapi.interfaces.VideoRenderManager;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

public class MediaManagerImpl implements IMediaManager {

    private VideoRenderManager videoRenderManager;
    private MultiAvmp multiAvmp;

    public MediaManagerImpl() {
        // Both handles are read once here and reused by every call on this object.
        videoRenderManager = VideoRenderManager.getInstance();
        multiAvmp = MultiAvmp.getInstance();
    }

    @Override
    public void renderViewOnDraw(byte nStreamID, long userId) {
        videoRenderManager.onDraw(nStreamID, userId);
    }

    @Override
    public void pauseRender(long renderID, boolean pause) {
        videoRenderManager.pauseRender(renderID, pause);
    }

    @Override
    public void startReceiveVideo(long userID, byte streamId, long renderId) {
        // renderId comes from addRemoteRender. MediaShareModel calls that first, so the render
        // exists before receiving starts.
        multiAvmp.startRecvMedia(userID, (byte) 2, streamId, renderId);
    }

    @Override
    public void stopReceiveVideo(long userID, byte streamId) {
        multiAvmp.stopRecvMedia(userID, (byte) 2, streamId);
    }

    @Override
    public void startReceiveAudio(long userID, byte streamId) {
        // Each call registers a new AudioDevice source and passes its id in the slot where video
        // calls pass a render id.
        long adaSinkID = AudioDevice.getInstance().addSource();
        multiAvmp.startRecvMedia(userID, (byte) 1, streamId, adaSinkID);
    }

    @Override
    public void stopReceiveAudio(long userID, byte streamId) {
        multiAvmp.stopRecvMedia(userID, (byte) 1, streamId);
    }

    @Override
    public long addRemoteRender(long userId, byte streamID, SurfaceView previewView,
                                VideoRenderNotify renderNotify) {
        // Returns the render id taken by the other remote-render calls, by startReceiveVideo and
        // by removeRemoteRender.
        return videoRenderManager.addRemoteRender(userId, streamID, previewView, renderNotify);
    }

    @Override
    public void setRemoteRenderDisplayMode(long renderID, int displayMode) {
        videoRenderManager.setRemoteRenderDisplayMode(renderID, displayMode);
    }

    @Override
    public void setRemoteRenderWnd(long renderID, SurfaceView renderWnd, VideoRenderNotify notify) {
        videoRenderManager.setRemoteRenderWnd(renderID, renderWnd, notify);
    }

    @Override
    public long addLocalRender(byte nStreamID, SurfaceView videoSink, VideoRenderNotify renderNotify) {
        // Registered through setLocalRender. The returned id is what removeLocalRender and
        // setLocalRenderDisplayMode take, together with the stream id.
        return videoRenderManager.setLocalRender(nStreamID, videoSink, renderNotify);
    }

    @Override
    public void removeLocalRender(byte nStreamID, long renderID) {
        videoRenderManager.removeLocalDisplayRender(nStreamID, renderID);
    }

    @Override
    public void removeRemoteRender(long renderID) {
        videoRenderManager.removeRemoteRender(renderID);
    }

    @Override
    public void setLocalRenderDisplayMode(byte nStreamID, long renderID, int displayMode) {
        videoRenderManager.setLocalRenderDisplayMode(nStreamID, renderID, displayMode);
    }

    @Override
    public void setLocalRenderWnd(long dstID, byte nStreamID, SurfaceView videoSink,
                                  VideoRenderNotify notify) {
        videoRenderManager.setLocalRenderWnd(dstID, nStreamID, videoSink, notify);
    }

    @Override
    public BitmapInfoHeader readLastFrame(long renderID, byte[] bRgbData) {
        // The caller supplies the bRgbData buffer, and the frame's BitmapInfoHeader comes back as
        // the result.
        return videoRenderManager.readLastFrame(renderID, bRgbData);
    }

    @Override
    public void pauseOrResumeReceiveVideo(long userID, byte videoId, boolean isPause) {
        // Uses the video media type 2 and does not touch the render, so the same render id stays
        // valid across pause and resume.
        multiAvmp.pauseRecvMedia(userID, (byte) 2, videoId, isPause);
    }
}
