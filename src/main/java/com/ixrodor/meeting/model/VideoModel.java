/*
 * Keeps the ordered list of video tiles for a meeting and tracks which tile, if any, is full
 * screen. It also turns user actions and room events into channel state requests and listener
 * callbacks. Public toggles such as switchVideoState, applyOpenVideo and closeRemoteVideo check
 * role permissions and then ask the room state to change a channel, while addVideo, removeVideo,
 * polling updates and position updates edit videoList directly. Each edit of videoList runs under
 * this object's lock and is followed by notifyVideoChanged, which snapshots the list and posts the
 * listener dispatch to the main thread; several edits also send the new order through the layout
 * model. onPrepare and onAttach need to run first, because dataBlock and the user and layout
 * models stay null until then and most methods use them.
 */
package com.ixrodor.meeting.model;

import android.os.Looper;
import android.util.Log;

import com.ixrodor.meeting.GlobalConfig;
import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.annotation.NetworkType;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.interfaces.internal.IMeetingLayoutModelInner;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;
import com.ixrodor.meeting.interfaces.internal.IVideoModelInner;
import com.ixrodor.meeting.listeners.VideoModelListener;
import com.ixrodor.meeting.utils.SynchronizedPool;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.VideoChannelManager;
import com.drabefen.nativeapi.adaptor.VideoPollingState;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class VideoModel extends ModelBase implements IVideoModelInner {

    private static final String TAG = "VideoModel";

    /**
     * Display order of the tiles, index 0 first; each entry is identified by user id plus media
     * id, and reads and writes happen under this object's monitor.
     */
    private final List<VideoInfo> videoList;

    /**
     * Records the full-screen tile, with dataID holding the user id and userData the media id; a
     * dataID of 0 means no tile is full screen.
     */
    private RoomWndState.DataBlock dataBlock;

    /**
     * Recycles the snapshot lists handed to listeners; lists go back into the pool after each
     * main-thread dispatch.
     */
    private final SynchronizedPool<ArrayList<VideoInfo>> blockListPool;
    /**
     * Guarded by its own lock rather than this object's, so listener changes do not wait on list
     * edits.
     */
    private final ArrayList<VideoModelListener> listeners;

    /**
     * Copied into each new VideoInfo and pushed to every existing tile by setReceiveVideo;
     * volatile because createVideoInfo can read it while setReceiveVideo writes it.
     */
    private volatile boolean receiveVideo;
    private IUserModelInner userModel;
    private IMeetingLayoutModelInner layoutModel;
    private boolean previewEnabled;

    /**
     * One polling state per polling position; a new state for a taken position replaces the old
     * one and its tile.
     */
    private final ConcurrentHashMap<Byte, VideoPollingState> pollingStates;

    public VideoModel() {
        videoList = new LinkedList<>();
        blockListPool = new SynchronizedPool<>(4);
        listeners = new ArrayList<>();

        pollingStates = new ConcurrentHashMap<>(6);
    }

    @Override
    public void onPrepare() {
        dataBlock = new RoomWndState.DataBlock();
        dataBlock.dataType = RoomWndState.DataType.DATA_TYPE_VIDEO.getValue();

        // The starting receive flag follows the global network setting until setReceiveVideo
        // changes it.
        receiveVideo = GlobalConfig.getInstance().isNetworkAllowed();
    }

    @Override
    public void onAttach() {
        // Both lookups are cast to the inner interfaces, so a model of another type under these
        // keys throws ClassCastException here.
        userModel = (IUserModelInner) getMeetingModule().getModel("USER_MODEL");
        layoutModel = (IMeetingLayoutModelInner) getMeetingModule().getModel("LAYOUT_MODEL");
    }

    @Override
    public int switchVideoState(BaseUser user) {
        // Toggles the default channel: a local user whose video is done or waiting is set to 0,
        // otherwise asked for 2; a remote user with none or waiting is set to 2, otherwise 0, so a
        // waiting remote request is answered by opening it.
        VideoChannel channel = user.getDefaultVideoChannel();

        if (user.isLocalUser()) {
            if (user.isVideoDone() || user.isVideoWait()) {
                return setLocalVideoState(user, channel, (byte) 0);
            } else {
                return setLocalVideoState(user, channel, (byte) 2);
            }
        } else {
            if (user.isVideoNone() || user.isVideoWait()) {
                return setRemoteVideoState(user, channel, (byte) 2);
            } else {
                return setRemoteVideoState(user, channel, (byte) 0);
            }
        }
    }

    @Override
    public int switchVideoState(BaseUser user, VideoChannel channel) {
        // Same -4 code the state setters use for a missing channel.
        if (channel == null) {
            return -4;
        }

        // Reads the given channel's own state instead of the user's default video flags, with the
        // same toggle rule as the single-argument overload.
        if (user.isLocalUser()) {
            if (channel.state == 2
                    || channel.state == 1) {
                return setLocalVideoState(user, channel, (byte) 0);
            } else {
                return setLocalVideoState(user, channel, (byte) 2);
            }
        } else {
            if (channel.state == 0 || channel.state == 1) {
                return setRemoteVideoState(user, channel, (byte) 2);
            } else {
                return setRemoteVideoState(user, channel, (byte) 0);
            }
        }
    }

    @Override
    public int openRemoteVideo(BaseUser user) {
        // Returns the setter's codes: -4 no channel, -3 already in that state, -2 missing
        // permission, 0 request sent.
        return setRemoteVideoState(user, user.getDefaultVideoChannel(), (byte) 2);
    }

    @Override
    public int abandonApply() {
        // Gives up a pending request by setting the default channel to 0; returns -3 if it is
        // already 0.
        BaseUser user = userModel.getLocalUser();
        return setLocalVideoState(user, user.getDefaultVideoChannel(), (byte) 0);
    }

    @Override
    public void updateVideoPollingState(VideoPollingState pollingState) {
        // operate 1 fills a polling slot and operate 2 clears it; any other value is ignored.
        if (pollingState == null) {
            return;
        }

        if (pollingState.operate == 1) {
            // The previous state at this position is taken out and its tile dropped before the new
            // one is stored; with no previous state, removePollingVideo gets null and returns at
            // once.
            removePollingVideo(pollingStates.remove(pollingState.position));
            pollingStates.put(pollingState.position, pollingState);

            BaseUser user = userModel.getUser(pollingState.currentUser);
            if (user == null) {
                return;
            }

            // A user whose video is already done gets no polling tile here; the state stays stored
            // in pollingStates anyway.
            if (user.isVideoDone()) {
                return;
            }

            // The polling tile uses the user's default device id as its media id.
            addPollingVideo(user, user.getRoomUserInfo().defVideoDevId, pollingState);
        } else if (pollingState.operate == 2) {
            pollingStates.remove(pollingState.position);

            removePollingVideo(pollingState);
        }
    }

    @Override
    public boolean startPreviewLocalVideo() {
        // The preview flag is set before the attempt and stays set even when the local tile
        // already exists and nothing is added.
        previewEnabled = true;
        return openLocalVideoOnly();
    }

    @Override
    public boolean closePreviewLocalVideo() {
        previewEnabled = false;
        return closeLocalVideoOnly();
    }

    @Override
    public boolean isEnabledPreview() {
        return previewEnabled;
    }

    @Override
    public synchronized void addVideo(BaseUser user) {
        // Adds a tile for each non-null channel in state 2; an existing tile for the same media is
        // kept but has its polling state reset to null.
        ArrayList<VideoChannel> channelList = user.getRoomUserInfo().vclmgr.getChannelList();

        for (int i = 0; i < channelList.size(); i++) {
            VideoChannel channel = channelList.get(i);
            if (channel != null && channel.state == 2) {
                addPollingVideo(user, channel.id, null);
            }
        }
    }

    @Override
    public synchronized void addVideo(long userId, byte mediaId) {
        // Unknown user ids are ignored without any notification.
        BaseUser user = userModel.getUser(userId);

        if (user == null) {
            return;
        }

        addPollingVideo(user, mediaId, null);
    }

    @Override
    public synchronized void removeVideo(long userId) {
        // Matches are collected first so that videoList is not changed while the for-each walks
        // it.
        ArrayList<VideoInfo> removeInfoList = new ArrayList<>();

        for (VideoInfo videoInfo : videoList) {
            if (videoInfo.getUserId() == userId) {
                removeInfoList.add(videoInfo);
            }
        }

        for (VideoInfo removeVideo : removeInfoList) {
            for (int i = 0; i < videoList.size(); i++) {
                VideoInfo videoInfo = videoList.get(i);

                // Each collected tile is removed by user and media id, has its full-screen flag
                // cleared if it was the full-screen tile, and sends its own removal notification.
                if (videoInfo.getUserId() == removeVideo.getUserId() && videoInfo.getMediaId() == removeVideo.getMediaId()) {
                    videoList.remove(i);
                    clearFullScreenVideo(videoInfo);

                    notifyVideoChanged(10002, videoInfo, videoList);
                    break;
                }
            }
        }

        // The order is broadcast once at the end, even when the user had no tiles.
        layoutModel.broadcastVideoOrder(getVideosDataBlock());
    }

    @Override
    public synchronized void removeVideo(long userId, byte mediaId) {
        // Only the first tile with this user and media id is removed; notifications and the order
        // broadcast happen only when one was found.
        VideoInfo removeVideoInfo = null;
        for (int i = 0; i < videoList.size(); i++) {
            VideoInfo videoInfo = videoList.get(i);

            if (videoInfo.getUserId() == userId && videoInfo.getMediaId() == mediaId) {
                videoList.remove(i);
                removeVideoInfo = videoInfo;

                break;
            }
        }

        if (removeVideoInfo != null) {
            clearFullScreenVideo(removeVideoInfo);

            notifyVideoChanged(10002, removeVideoInfo, videoList);
            layoutModel.broadcastVideoOrder(getVideosDataBlock());
        }
    }

    @Override
    public boolean hasFullScreenVideo() {
        return dataBlock.dataID != 0;
    }

    @Override
    public void addListener(VideoModelListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(VideoModelListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Asks for state 2, but setLocalVideoState sends 1 instead when the user may only apply to
     * broadcast.
     */
    @Override
    public int applyOpenVideo() {
        BaseUser user = userModel.getLocalUser();
        return setLocalVideoState(user, user.getDefaultVideoChannel(), (byte) 2);
    }

    @Override
    public int closeVideo() {
        BaseUser user = userModel.getLocalUser();
        return setLocalVideoState(user, user.getDefaultVideoChannel(), (byte) 0);
    }

    @Override
    public int closeRemoteVideo(BaseUser user) {
        return setRemoteVideoState(user, user.getDefaultVideoChannel(), (byte) 0);
    }

    @Override
    public void updateVideoFullState(RoomWndState.DataBlock dataBlock) {
        // Applies a full-screen change received from elsewhere; unlike setVideoFullScreen it sends
        // no broadcast back through the layout model.
        long dataID = dataBlock.dataID;

        if (dataID != 0) {
            setFullScreenVideo(dataID, dataBlock.userData);
        } else {
            cancelFullVideo();
        }
    }

    @Override
    public synchronized boolean openLocalVideoOnly() {
        BaseUser localUser = userModel.getLocalUser();
        long userId = localUser.getUserId();

        // Returns false if the local user already has a media 0 tile.
        for (int i = 0; i < videoList.size(); i++) {
            VideoInfo videoInfo = videoList.get(i);
            if (videoInfo.getUserId() == userId && videoInfo.getMediaId() == 0) {
                return false;
            }
        }

        VideoInfo localVideo = createVideoInfo(localUser, (byte) 0);

        boolean hasHost = userModel.hasHost();
        // With a host and a non-empty list, the local tile goes in at index 1 so the first tile
        // keeps its place; otherwise it goes first. Example: [A, B] with a host becomes [A, local,
        // B].
        int index = (hasHost && videoList.size() >= 1) ? 1 : 0;
        videoList.add(index, localVideo);
        notifyVideoChanged(10001, localVideo, videoList);
        // An add notification and a position notification are both sent, but no order broadcast.
        notifyVideoChanged(10003, null, videoList);
        return true;
    }

    @Override
    public synchronized boolean closeLocalVideoOnly() {
        BaseUser localUser = userModel.getLocalUser();
        // Cancels whichever tile is full screen, not only the local one, before looking for the
        // local tile.
        cancelFullVideo();

        VideoInfo localVideo = null;
        long userId = localUser.getUserId();
        for (VideoInfo videoInfo : videoList) {
            if (videoInfo.getUserId() == userId && videoInfo.getMediaId() == 0) {
                localVideo = videoInfo;
                // Removing inside the for-each is followed at once by break, so the iterator is
                // never advanced after the change.
                videoList.remove(localVideo);

                notifyVideoChanged(10002, localVideo, videoList);

                break;
            }
        }

        return false;
    }

    @Override
    public synchronized boolean cancelFullVideo() {
        // dataBlock is cleared before the scan, so it ends cleared even when no tile was flagged
        // and false is returned.
        dataBlock.dataID = 0;
        dataBlock.userData = 0;

        for (VideoInfo videoInfo : videoList) {
            if (videoInfo.isFullScreen()) {
                videoInfo.setFullScreen(false);

                notifyVideoChanged(10004, videoInfo, videoList);
                return true;
            }
        }

        return false;
    }

    @Override
    public void setAudioEnergy(long userId) {
        BaseUser user;

        // A negative id stands for the local user, who is used only while main-speaker is done.
        if (userId < 0) {
            user = userModel.getLocalUser();
            if (!user.isMainSpeakerDone()) {
                user = null;
            }
        } else {
            user = userModel.getUser(userId);
        }

        VideoInfo videoInfo = null;

        if (user == null) {
            return;
        }

        VideoChannelManager manager = user.getVideoManager();

        if (manager.getChannelCount() <= 0) {
            return;
        }

        VideoChannel channel = manager.getChannel(user.getRoomUserInfo().defVideoDevId);

        // When the default channel is missing or not in state 2, the first channel index in state
        // 2 is used as the media id. Example: default off and channel 1 in state 2 gives the tile
        // for media 1.
        if (channel == null || channel.state != 2) {
            for (int i = 0; i < manager.getChannelCount(); i++) {
                if (manager.getChannelState(i) == 2) {
                    videoInfo = findVideoInfo(user.getUserId(), i);
                    break;
                }
            }
        } else {
            videoInfo = findVideoInfo(user.getUserId(), user.getRoomUserInfo().defVideoDevId);
        }

        if (videoInfo == null) {
            return;
        }

        // The reorder runs at once on the main thread and is posted there from any other thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            changeVideoToFirst(videoInfo);
        } else {
            VideoInfo finalVideoInfo = videoInfo;
            postToMain(() -> {
                changeVideoToFirst(finalVideoInfo);
            });
        }
    }

    @Override
    public synchronized void setReceiveVideo(@NetworkType int networkId, boolean enable) {
        receiveVideo = enable;
        BaseUser user = userModel.getLocalUser();
        if (user != null && user.isVideoDone()) {
            // Turning receiving off with a network id other than -1 toggles a done local video,
            // which switchVideoState turns into a close request with state 0.
            if (!enable && -1 != networkId) {
                switchVideoState(user);
            }
        }

        // Every existing tile takes the new flag; tiles created later read it in createVideoInfo.
        for (VideoInfo videoInfo : videoList) {
            videoInfo.setReceiveVideo(receiveVideo);
        }
    }

    @Override
    public void setVideoFullScreen(VideoInfo videoInfo, boolean isFull) {
        if (videoInfo == null) {
            return;
        }

        boolean changed;

        // Only a change that really happened is broadcast; asking for the tile that is already
        // full screen changes nothing.
        if (isFull) {
            changed = setFullScreenVideo(videoInfo.getUserId(), videoInfo.getMediaId());
        } else {
            changed = cancelFullVideo();
        }

        if (changed) {
            layoutModel.broadcastSingleFullState(dataBlock);
        }
    }

    @Override
    public synchronized void changeVideoToFirst(VideoInfo videoInfo) {
        // indexOf relies on VideoInfo.equals; an index of 0 (already first) or -1 (absent) leaves
        // the list alone.
        int index = videoList.indexOf(videoInfo);

        if (index <= 0) {
            return;
        }

        // Example: the tile at index 3 moves to 0 and tiles 0 to 2 shift down by one.
        videoInfo = videoList.remove(index);
        videoList.add(0, videoInfo);

        notifyVideoChanged(10003, null, videoList);

        layoutModel.broadcastVideoOrder(getVideosDataBlock());
    }

    @Override
    public synchronized void updateVideoPosition(RoomWndState.DataBlock[] dataBlocks) {
        if (dataBlocks == null) {
            return;
        }

        boolean changed = false;
        // Blocks are sorted by their natural ordering before slot i is matched against block i.
        Arrays.sort(dataBlocks);
        for (int i = 0; i < videoList.size(); i++) {
            // The list size never changes in this loop, so a short array returns on the first
            // pass, before any move.
            if (dataBlocks.length < videoList.size()) {
                return;
            }

            VideoInfo videoInfo = videoList.get(i);
            RoomWndState.DataBlock block = dataBlocks[i];

            if (videoInfo.getUserId() != block.dataID
                    || videoInfo.getMediaId() != block.userData) {
                // A slot whose tile does not match its block pulls the matching tile from
                // elsewhere into slot i.
                for (int j = 0; j < videoList.size(); j++) {
                    VideoInfo info = videoList.get(j);
                    if (info.getUserId() == block.dataID
                            && info.getMediaId() == block.userData) {
                        videoList.add(i, videoList.remove(j));
                        changed = true;
                    }
                }
            }
        }

        if (changed) {
            notifyVideoChanged(10003, null, videoList);
        }
    }

    @Override
    public synchronized RoomWndState.DataBlock[] getVideosDataBlock() {
        BaseUser localUser = userModel.getLocalUser();
        // Non-broadcasters get null, and that null is what the remove, add and reorder paths pass
        // on to broadcastVideoOrder.
        if (!localUser.isBroadcaster()) {
            return null;
        }

        RoomWndState.DataBlock[] videoBlocks = new RoomWndState.DataBlock[videoList.size()];

        if (videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                VideoInfo videoInfo = videoList.get(i);

                if (videoInfo != null) {
                    // Each block carries user id in dataID, media id in userData and the list
                    // index in pos. Example: [user 7 media 0, user 9 media 1] gives (7, 0, 0) and
                    // (9, 1, 1).
                    videoBlocks[i] = new RoomWndState.DataBlock();
                    videoBlocks[i].userData = videoInfo.getMediaId();
                    videoBlocks[i].dataID = videoInfo.getUserId();
                    videoBlocks[i].pos = (byte) i;
                    videoBlocks[i].dataType = RoomWndState.DataType.DATA_TYPE_VIDEO.getValue();
                }
            }
        }

        return videoBlocks;
    }

    @Override
    public synchronized VideoInfo getFullScreenVideoInfo() {
        // Returns the live list entry, not a copy, so callers share it with this model.
        for (VideoInfo videoInfo : videoList) {
            if (videoInfo.isFullScreen()) {
                return videoInfo;
            }
        }
        return null;
    }

    /******************************************************************
     **                      private methods
     ******************************************************************/
    private int setRemoteVideoState(BaseUser user, VideoChannel channel, byte state) {
        if (channel == null) {
            return -4;
        }

        // -3 means the channel already has the requested state, so no request is sent.
        if (user.getVideoChannelState(channel.id) == state) {
            return -3;
        }

        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        // The remote user must pass the VIDEO and VIDEO_CAN_BE_BROADCASTED check, and the local
        // user the BROADCAST_OTHERS_VIDEO check; either failure gives -2.
        if (!engine.hasPermissions(user.getUserId(),
                new RolePermission[]{RolePermission.VIDEO, RolePermission.VIDEO_CAN_BE_BROADCASTED})) {
            Log.w(TAG, "remote User does not have VIDEO permission");
            return -2;
        }

        boolean result;
        if (!engine.hasPermissions(userModel.getLocalUser().getUserId(),
                new RolePermission[]{RolePermission.BROADCAST_OTHERS_VIDEO})) {
            result = false;
            Log.w(TAG, "local User does not have BROADCAST_OTHERS_VIDEO permission");
        } else {
            // Only sends the request to the room state; videoList is not changed here.
            getRoomState().userVideoState(user.getUserId(), channel.id, state);
            result = true;
        }

        return result ? 0 : -2;
    }

    /**
     * Update local user's video state
     *
     * @param user    local user
     * @param channel channel info
     * @param state   update state
     * @return result code
     */
    private int setLocalVideoState(BaseUser user, VideoChannel channel, byte state) {
        if (channel == null) {
            return -4;
        }

        if (user.getVideoChannelState(channel.id) == state) {
            return -3;
        }

        boolean result = false;
        RolePermissionEngine engine = RolePermissionEngine.getInstance();

        if (!engine.hasPermissions(user.getUserId(),
                new RolePermission[]{RolePermission.VIDEO, RolePermission.VIDEO_CAN_BE_BROADCASTED})) {
            Log.w(TAG, "local User does not have VIDEO permission");
        } else {
            // Full broadcast permission sends 2; apply-only permission sends 1; with neither,
            // nothing is sent and -2 is returned. Example: a request for 2 with apply-only
            // permission sends 1 and returns 0.
            if (state == 2) { // open
                boolean broadcastOwn = engine.hasPermissions(user.getUserId(),
                        new RolePermission[]{RolePermission.BROADCAST_OWN_VIDEO});
                boolean applyBroadcastOwn = engine.hasPermissions(user.getUserId(),
                        new RolePermission[]{RolePermission.APPLY_BROADCAST_OWN_VIDEO});

                if (broadcastOwn) {
                    getRoomState().userVideoState(user.getUserId(), channel.id, (byte) 2);
                } else if (applyBroadcastOwn) {
                    getRoomState().userVideoState(user.getUserId(), channel.id, (byte) 1);
                }

                result = broadcastOwn | applyBroadcastOwn;
            } else if (state == 1) {
                if (engine.hasPermissions(user.getUserId(),
                        new RolePermission[]{RolePermission.APPLY_BROADCAST_OWN_VIDEO})) {
                    result = true;
                    getRoomState().userVideoState(user.getUserId(), channel.id, (byte) 1);
                }
            } else {
                // Any state other than 2 or 1 needs STOP_BROADCAST_OWN_VIDEO and always sends 0.
                if (engine.hasPermissions(user.getUserId(),
                        new RolePermission[]{RolePermission.STOP_BROADCAST_OWN_VIDEO})) {
                    result = true;
                    getRoomState().userVideoState(user.getUserId(), channel.id, (byte) 0);
                }
            }
        }

        return result ? 0 : -2;
    }

    /**
     * The int media id is compared with each tile's media id, so a channel index from
     * setAudioEnergy matches the tile for that media.
     */
    private synchronized VideoInfo findVideoInfo(long userId, int mediaId) {
        for (VideoInfo videoInfo : videoList) {
            if (videoInfo.getUserId() == userId && videoInfo.getMediaId() == mediaId) {
                return videoInfo;
            }
        }
        return null;
    }

    /**
     * Has no lock of its own; both removeVideo methods call it while holding this object's lock.
     */
    private void clearFullScreenVideo(VideoInfo removeVideoInfo) {
        if (dataBlock.dataID == removeVideoInfo.getUserId() && dataBlock.userData == removeVideoInfo.getMediaId()) {
            dataBlock.dataID = 0;
            dataBlock.userData = 0;
            removeVideoInfo.setFullScreen(false);

            notifyVideoChanged(10004, removeVideoInfo, videoList);
        }
    }

    /**
     * Set a full screen video.
     *
     * @param userId    userId
     * @param mediaId   mediaID
     * @return result
     */
    private synchronized boolean setFullScreenVideo(long userId, long mediaId) {
        // Asking for the current full-screen tile returns false with no notification.
        if (dataBlock.dataID == userId && dataBlock.userData == mediaId) {
            return false;
        }

        // The earlier tile is cancelled first; if no tile matches the new ids, it stays cancelled
        // and false is returned.
        cancelFullVideo();

        for (VideoInfo videoInfo : videoList) {
            if (videoInfo.getUserId() == userId && videoInfo.getMediaId() == mediaId) {
                videoInfo.setFullScreen(true);
                dataBlock.dataID = userId;
                dataBlock.userData = mediaId;

                notifyVideoChanged(10004, videoInfo, videoList);
                return true;
            }
        }

        return false;
    }

    private void addPollingVideo(BaseUser user, byte mediaId, VideoPollingState selectedPollingState) {
        // 如果已经存在视频则不需要重复添加
        synchronized (this) {
            // An existing tile only has its polling state overwritten, possibly with null, and
            // nothing is notified or broadcast.
            for (int i = 0; i < videoList.size(); i++) {
                VideoInfo existedVideo = videoList.get(i);

                if (existedVideo.getUserId() == user.getUserId() &&
                        existedVideo.getMediaId() == mediaId) {
                    existedVideo.setPollingState(selectedPollingState);
                    return;
                }
            }

            // 否则就是添加视频
            VideoInfo addVideo = createVideoInfo(user, mediaId);
            addVideo.setPollingState(selectedPollingState);

            // A new tile goes first only when there is no host and it belongs to the local user;
            // otherwise it is appended.
            boolean addToFirst = !userModel.hasHost() && user.isLocalUser();
            if (addToFirst) {
                videoList.add(0, addVideo);

                notifyVideoChanged(10001, addVideo, videoList);
                notifyVideoChanged(10003, null, videoList);
            } else {
                videoList.add(addVideo);

                notifyVideoChanged(10001, addVideo, videoList);
            }

            layoutModel.broadcastVideoOrder(getVideosDataBlock());
        }
    }

    private synchronized void removePollingVideo(VideoPollingState selectedPollingState) {
        // Tiles without a polling state are skipped; the first tile whose state has the same
        // position is removed.
        if (selectedPollingState == null) {
            return;
        }

        VideoInfo removeVideo = null;

        for (int i = 0; i < videoList.size(); i++) {
            VideoInfo videoInfo = videoList.get(i);

            VideoPollingState pollingState = videoInfo.getPollingState();
            if (pollingState == null) {
                continue;
            }

            if (pollingState.position == selectedPollingState.position) {
                removeVideo = videoInfo;
                videoList.remove(i);
                break;
            }
        }

        if (removeVideo != null) {
            notifyVideoChanged(10002, removeVideo, videoList);
            layoutModel.broadcastVideoOrder(getVideosDataBlock());
        }
    }

    private ArrayList<VideoInfo> obtainVideoList() {
        // Falls back to a new list when the pool returns null.
        ArrayList<VideoInfo> list = blockListPool.acquire();
        return list == null ? new ArrayList<>() : list;
    }

    private VideoInfo createVideoInfo(BaseUser user, byte mediaId) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setUser(user);
        videoInfo.setMediaId(mediaId);
        videoInfo.setReceiveVideo(receiveVideo);
        return videoInfo;
    }

    private synchronized void notifyVideoChanged(int notify,
                                    VideoInfo videoInfo,
                                    List<VideoInfo> videoInfoList) {
        // With no listeners it returns before updateVideoPositions, so tile positions are
        // refreshed only while someone listens.
        if (listeners.isEmpty()) {
            return;
        }

        Log.i(TAG, "notify from model :" + notify);
        updateVideoPositions();

        // to avoid thread problems we copy from source
        final ArrayList<VideoInfo> copy = obtainVideoList();
        copy.clear();

        VideoInfo copyInfo = null;
        if (videoInfo != null) {
            // The changed tile is copied once and that same copy is put in the list, so listeners
            // can compare the argument with list entries by identity; a tile already removed
            // appears only as the argument.
            copyInfo = videoInfo.copyTo();
        }

        for (VideoInfo video : videoInfoList) {
            if (video == videoInfo) {
                copy.add(copyInfo);
            } else {
                copy.add(video.copyTo());
            }
        }

        VideoInfo finalCopyInfo = copyInfo;
        // The snapshot goes back to the pool only after dispatch, so it is not reused while
        // listeners still read it.
        postToMain(() -> {
            dispatchVideoEvent(notify, finalCopyInfo, copy);
            blockListPool.release(copy);
        });
    }

    private void dispatchVideoEvent(int notify, VideoInfo videoInfo, ArrayList<VideoInfo> videoInfoList) {
        // Iterating a copy lets a listener add or remove listeners from inside a callback, which
        // the reentrant lock allows on the same thread.
        synchronized (listeners) {
            for (VideoModelListener listener : new ArrayList<>(listeners)) {
                // 10001 maps to onVideoAdded, 10002 to onVideoRemoved, 10003 to
                // onVideoPositionChanged and 10004 to onVideoFullStateChanged.
                if (notify == 10001) {
                    listener.onVideoAdded(videoInfoList, videoInfo);
                } else if (notify == 10002) {
                    listener.onVideoRemoved(videoInfoList, videoInfo);
                } else if (notify == 10003) {
                    listener.onVideoPositionChanged(videoInfoList);
                } else if (notify == 10004) {
                    listener.onVideoFullStateChanged(videoInfo);
                }
            }
        }
    }

    private void updateVideoPositions() {
        // Each tile's position is set to its current index in videoList.
        for (int i = 0; i < videoList.size(); i++) {
            videoList.get(i).setPosition(i);
        }
    }
}
