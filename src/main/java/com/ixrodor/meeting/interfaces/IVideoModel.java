/*
 * Declares how videos are shown in the room: opening and closing local, remote and preview video,
 * adding and removing video entries by user or by user id plus media id, and full-screen and
 * position state exchanged as RoomWndState.DataBlock values. VideoModelListener objects registered
 * with addListener receive the changes. The single default method, agreeOrDisAgreeApply, is built
 * on openRemoteVideo and closeRemoteVideo, so implementers get it from those two.
 */
package com.ixrodor.meeting.interfaces;

import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.VideoPollingState;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.listeners.VideoModelListener;

/**
 * Videos shown in the room.
 */
public interface IVideoModel {

    int switchVideoState(BaseUser user);

    int switchVideoState(BaseUser user, VideoChannel channel);

    int openRemoteVideo(BaseUser user);

    int abandonApply();

    void updateVideoPollingState(VideoPollingState pollingState);

    boolean startPreviewLocalVideo();

    boolean closePreviewLocalVideo();

    boolean isEnabledPreview();

    void addVideo(BaseUser user);

    /**
     * The media id lets one user have more than one video entry; removeVideo has the same two
     * forms.
     */
    void addVideo(long userId, byte mediaId);

    void removeVideo(long userId);

    void removeVideo(long userId, byte mediaId);

    boolean hasFullScreenVideo();

    void addListener(VideoModelListener listener);

    void removeListener(VideoModelListener listener);

    int applyOpenVideo();

    int closeVideo();

    int closeRemoteVideo(BaseUser user);

    void updateVideoFullState(RoomWndState.DataBlock dataBlock);

    boolean openLocalVideoOnly();

    boolean closeLocalVideoOnly();

    boolean cancelFullVideo();

    void setAudioEnergy(long userId);

    void setReceiveVideo(int networkId, boolean enable);

    void setVideoFullScreen(VideoInfo videoInfo, boolean isFull);

    void changeVideoToFirst(VideoInfo videoInfo);

    void updateVideoPosition(RoomWndState.DataBlock[] dataBlocks);

    RoomWndState.DataBlock[] getVideosDataBlock();

    VideoInfo getFullScreenVideoInfo();

    /**
     * Answers a user's request to open video: agreeing opens it, refusing closes it.
     */
    default int agreeOrDisAgreeApply(BaseUser user, boolean agree) {
        // The int returned is whatever the chosen open or close call returns.
        return agree ? openRemoteVideo(user) : closeRemoteVideo(user);
    }
}
