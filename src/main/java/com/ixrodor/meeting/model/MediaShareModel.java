/*
 * Drives reception of the media share stored under key 1L in ShareModel. Permission-checked start
 * and stop calls open and close its audio and video streams through IMediaManager. Most steps
 * record an integer state on the MediaShareBean and report it with notifyMediaReceivingStatus.
 * Video needs a SurfaceView supplied through setSurface; without one the share waits in state 12,
 * and a later setSurface resumes it. onAttach must run first, since it fills the model and manager
 * fields every other method uses.
 */
package com.ixrodor.meeting.model;

import android.util.Log;
import android.view.SurfaceView;

import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MediaShareBean;
import com.ixrodor.meeting.interfaces.IMediaManager;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

class MediaShareModel extends ModelBase {
    private static final String TAG = "MediaShareModel";

    /**
     * Render callback for the shared video. It reacts the same way to every notify type.
     */
    private final VideoRenderNotify renderNotify = new VideoRenderNotify() {
        @Override
        public void onVideoRenderNotify(int nNotifyType, long dstId, long param) {
            Log.i(TAG, "media load completed");
            MediaShareBean mediaShareBean = (MediaShareBean) shareModel.getShareBean(1L);
            if (mediaShareBean == null) {
                return;
            }
            int state;
            // Share status 1 reports state 14 and status 2 reports state 13. Other statuses, or a
            // missing bean, leave the state unchanged.
            if (mediaShareBean.getShareStatus() == 1) {
                state = 14;
            } else if (mediaShareBean.getShareStatus() == 2) {
                state = 13;
            } else {
                return;
            }
            mediaShareBean.setState(state);
            shareModel.notifyMediaReceivingStatus(mediaShareBean, state);
        }
    };
    private IUserModelInner userModel;
    private ShareModel shareModel;
    private IMediaManager mediaManager;
    private SurfaceView surfaceView;

    @Override
    public void onAttach() {
        userModel = (IUserModelInner) getMeetingModule().getModel("USER_MODEL");
        shareModel = (ShareModel) getMeetingModule().getModel("SHARE_MODEL");
        mediaManager = getMeetingModule().getMediaManager();
    }

    @Override
    public void onPrepare() {

    }

    private void startAudioReceive(MediaShareBean shareBean) {
        // Audio id 0 means there is no audio stream, so nothing starts and no state is sent.
        if (shareBean == null || shareBean.getAudioId() == 0) {
            return;
        }
        // isAudioActive keeps a repeated call from opening a second receive for the same stream.
        // State 10 is still reported on every call that gets this far.
        if (!shareBean.isAudioActive()) {
            mediaManager.startReceiveAudio(shareBean.getUserId(), shareBean.getAudioId());
            shareBean.setAudioActive(true);
        }
        shareBean.setState(10);
        shareModel.notifyMediaReceivingStatus(shareBean, 10);
    }

    private void stopAudioReceive(MediaShareBean shareBean) {
        if (shareBean == null) {
            return;
        }
        if (shareBean.getAudioId() != 0 && shareBean.isAudioActive()) {
            mediaManager.stopReceiveAudio(shareBean.getUserId(), shareBean.getAudioId());
            shareBean.setAudioActive(false);
        }
    }

    /**
     * A null view stops video and forgets the surface, and the same view again is a no-op. A new
     * view is stored and startVideoReceive retried, which binds it only if video is not already
     * active.
     */
    synchronized void setSurface(SurfaceView view) {
        MediaShareBean shareBean = (MediaShareBean) shareModel.getShareBean(1L);
        if (view == null) {
            stopVideoReceive(shareBean);
            surfaceView = null;
        } else {
            if (view == surfaceView) {
                return;
            }
            surfaceView = view;
            startVideoReceive(shareBean);
        }
    }

    /**
     * Returns -5 for a missing bean or user 0, and -2 when the local user is neither the sharer
     * nor holds CLOSE_OTHERS_MEDIASHARE. Otherwise it stops local reception, reports to room state
     * with three zero bytes, and returns 0.
     */
    public int stopShare(MediaShareBean shareBean) {
        if (shareBean == null || shareBean.getUserId() == 0) {
            return -5;
        }
        BaseUser localUser = userModel.getLocalUser();
        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        if (shareBean.getUserId() == localUser.getUserId() ||
                engine.hasPermissions(localUser.getUserId(),
                        RolePermission.CLOSE_OTHERS_MEDIASHARE)) {
            stopReceiving(shareBean);
            getRoomState().userMediaShare(shareBean.getUserId(), (byte) 0,
                    (byte) 0, (byte) 0);
            return 0;
        } else {
            Log.w(TAG, "local User does not have CLOSE_OTHERS_MEDIASHARE permission");
            return -2;
        }
    }

    synchronized void startReceive(MediaShareBean shareBean) {
        if (shareBean == null) {
            return;
        }
        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        // Without MEDIASHARE permission, neither stream starts and no state is reported. Audio
        // starts first, so its state 10 is followed by the video state.
        if (!engine.hasPermissions(userModel.getLocalUser().getUserId(), RolePermission.MEDIASHARE)) {
            Log.w(TAG, "local User does not have MEDIASHARE permission");
            return;
        }
        Log.w(TAG, "startReceiveMediaShare : " + shareBean.toString());
        startAudioReceive(shareBean);
        startVideoReceive(shareBean);
    }

    void startVideoReceive(MediaShareBean shareBean) {
        // With network disallowed, state 15 is reported before the video id is checked, so even a
        // share without video gets 15.
        if (!getMeetingModule().getGlobalConfig().isNetworkAllowed()) {
            if (shareBean == null) {
                return;
            }
            shareBean.setState(15);
            shareModel.notifyMediaReceivingStatus(shareBean, 15);
            return;
        }
        if (shareBean == null || shareBean.getVideoId() == 0) {
            return;
        }
        // Already receiving: reports 13 and keeps the existing render, even if setSurface has just
        // supplied a different view.
        if (shareBean.isVideoActive()) {
            shareBean.setState(13);
            shareModel.notifyMediaReceivingStatus(shareBean, 13);
            return;
        }
        // State 12 marks the share as waiting; setSurface calls this method again once a view
        // arrives.
        if (surfaceView == null) {
            shareBean.setState(12);
            shareModel.notifyMediaReceivingStatus(shareBean, 12);
            Log.w(TAG, "waiting for surface");
            return;
        }
        // The render is created before receiving starts so that startReceiveVideo can pass its id.
        // Display mode 3 applies only to this render, and state 11 follows once video is flagged
        // active.
        long renderId = mediaManager.addRemoteRender(shareBean.getUserId(),
                shareBean.getVideoId(), surfaceView, renderNotify);
        shareBean.setRenderId(renderId);
        mediaManager.setRemoteRenderDisplayMode(renderId, 3);
        mediaManager.startReceiveVideo(shareBean.getUserId(), shareBean.getVideoId(), renderId);
        shareBean.setVideoActive(true);
        shareBean.setState(11);
        shareModel.notifyMediaReceivingStatus(shareBean, 11);
    }

    int stopReceiving(MediaShareBean shareBean) {
        if (shareBean == null) {
            return -5;
        }
        // Only beans flagged isReceive are reset; others return 0 untouched.
        if (shareBean.isReceive()) {
            resetShare(shareBean);
        }
        return 0;
    }

    synchronized void resetShare(MediaShareBean shareBean) {
        if (shareBean == null) {
            return;
        }
        // Audio stops, then video, and state 0 is set without a notification.
        stopAudioReceive(shareBean);
        stopVideoReceive(shareBean);
        shareBean.setState(0);
    }

    synchronized void stopVideoReceive(MediaShareBean shareBean) {
        if (shareBean == null) {
            return;
        }
        // Receiving stops before its render is removed. Render id 0 means no render, so the id is
        // reset to 0 to keep a later stop from removing the render again.
        if (shareBean.getVideoId() != 0 && shareBean.isVideoActive()) {
            mediaManager.stopReceiveVideo(shareBean.getUserId(), shareBean.getVideoId());
            if (shareBean.getRenderId() != 0) {
                mediaManager.removeRemoteRender(shareBean.getRenderId());
                shareBean.setRenderId(0);
            }
            shareBean.setVideoActive(false);
        }
    }
}
