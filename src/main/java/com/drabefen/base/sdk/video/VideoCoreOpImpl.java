/*
 * Implements the video-core interface by forwarding each call to the video model stored under
 * "VIDEO_MODEL" and passing results back unchanged. The calls cover the open-video application
 * flow (apply, abandon and host approval) and opening and closing remote video. They also cover
 * local preview, full-screen state, window order and whether video is received on a given network
 * type.
 */
package com.drabefen.base.sdk.video;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.interfaces.IVideoModel;
import com.ixrodor.meeting.listeners.VideoModelListener;
import com.drabefen.nativeapi.adaptor.VideoChannel;

/**
 * 视频操作类
 */
public class VideoCoreOpImpl implements IVideoCoreInterface {

    /**
     * The MeetingModule singleton is captured once when this object is built, but the video model
     * itself is still looked up on each call through getVideoModel.
     */
    private MeetingModule meetingModule = MeetingModule.getInstance();

    private IVideoModel getVideoModel() {
        return (IVideoModel) meetingModule.getModel("VIDEO_MODEL");
    }

    @Override
    public int abandonApply() {
        return getVideoModel().abandonApply();
    }

    @Override
    public void addEventListener(VideoModelListener listener) {
        getVideoModel().addListener(listener);
    }

    @Override
    public int agreeOrDisAgreeApply(BaseUser user, boolean isAgree) {
        return getVideoModel().agreeOrDisAgreeApply(user, isAgree);
    }

    @Override
    public int applyOpenVideo() {
        return getVideoModel().applyOpenVideo();
    }

    @Override
    public void changeVideoToFirst(VideoInfo videoInfo) {
        getVideoModel().changeVideoToFirst(videoInfo);
    }

    @Override
    public boolean closePreviewLocalVideo() {
        return getVideoModel().closePreviewLocalVideo();
    }

    @Override
    public int closeRemoteVideo(BaseUser user) {
        return getVideoModel().closeRemoteVideo(user);
    }

    @Override
    public boolean hasFullScreenVideo() {
        return getVideoModel().hasFullScreenVideo();
    }

    @Override
    public boolean isEnabledPreview() {
        return getVideoModel().isEnabledPreview();
    }

    @Override
    public int openRemoteVideo(BaseUser user) {
        return getVideoModel().openRemoteVideo(user);
    }

    @Override
    public void removeEventLisner(VideoModelListener listener) {
        getVideoModel().removeListener(listener);
    }

    @Override
    public void setReceiveVideo(int networkType, boolean canReceiveVideo) {
        // networkType is declared @NetworkType on the interface, so it should be one of that
        // annotation's constants.
        getVideoModel().setReceiveVideo(networkType, canReceiveVideo);
    }

    @Override
    public void setVideoFullScreen(VideoInfo fsVideoInfo, boolean full) {
        getVideoModel().setVideoFullScreen(fsVideoInfo, full);
    }

    @Override
    public boolean startPreviewLocalVideo() {
        return getVideoModel().startPreviewLocalVideo();
    }

    @Override
    public int switchVideoState(BaseUser user) {
        return getVideoModel().switchVideoState(user);
    }

    @Override
    public int switchVideoState(BaseUser user, VideoChannel videoChannel) {
        // This overload acts on the given channel, while the one-argument form leaves the channel
        // choice to the model.
        return getVideoModel().switchVideoState(user, videoChannel);
    }
}
