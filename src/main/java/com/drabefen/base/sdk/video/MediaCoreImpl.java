/*
 * Implements media rendering by forwarding to the media manager obtained from the meeting module
 * on every call. Renders are created for a local source by byte index, or for a remote peer's
 * stream by node id and stream id. Each add returns a long render id, which later calls take for
 * display mode, pausing, window swapping, receiving and removal. Receiving is keyed by peer and
 * stream, while rendering is keyed by render id.
 */
package com.drabefen.base.sdk.video;

import android.view.SurfaceView;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IMediaManager;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

/**
 * 显示媒体类
 */
public class MediaCoreImpl implements IMediaCoreInterface {

    private IMediaManager getIMediaManager() {
        return MeetingModule.getInstance().getMediaManager();
    }

    @Override
    public long addLocalRender(byte index, SurfaceView renderSurfaceView,
            VideoRenderNotify renderNotify) {
        // removeLocalRender needs this returned render id together with the same index.
        return getIMediaManager().addLocalRender(index, renderSurfaceView, renderNotify);
    }

    @Override
    public long addRemoteRender(long peerNodeID, byte streamID, SurfaceView renderSurfaceView,
            VideoRenderNotify renderNotify) {
        return getIMediaManager().addRemoteRender(peerNodeID, streamID,
                renderSurfaceView, renderNotify);
    }

    @Override
    public void pauseOrResumeReceiveVideo(long peerNodeID, byte streamID, boolean isPause) {
        getIMediaManager().pauseOrResumeReceiveVideo(peerNodeID, streamID, isPause);
    }

    @Override
    public void pauseRender(long renderId, boolean isPause) {
        getIMediaManager().pauseRender(renderId, isPause);
    }

    @Override
    public void removeLocalRender(byte index, long renderId) {
        getIMediaManager().removeLocalRender(index, renderId);
    }

    @Override
    public void removeRemoteRender(long renderId) {
        getIMediaManager().removeRemoteRender(renderId);
    }

    @Override
    public void setLocalRenderDisplayMode(byte index, long renderID, int renderMode) {
        getIMediaManager().setLocalRenderDisplayMode(index, renderID, renderMode);
    }

    @Override
    public void setRemoteRenderDisplayMode(long renderID, int renderMode) {
        getIMediaManager().setRemoteRenderDisplayMode(renderID, renderMode);
    }

    @Override
    public void setRemoteRenderWnd(long renderId, SurfaceView renderSurfaceView,
            VideoRenderNotify renderNotify) {
        getIMediaManager().setRemoteRenderWnd(renderId, renderSurfaceView, renderNotify);
    }

    @Override
    public void startReceiveVideo(long peerNodeID, byte streamID, long renderID) {
        // Takes a render id, such as the one addRemoteRender returns, to tie a remote peer's
        // stream to that render.
        getIMediaManager().startReceiveVideo(peerNodeID, streamID, renderID);
    }

    @Override
    public void stopReceiveVideo(long peerNodeID, byte streamID) {
        getIMediaManager().stopReceiveVideo(peerNodeID, streamID);
    }
}
