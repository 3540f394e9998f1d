/*
 * Wraps one participant's RoomUserInfo and answers permission and device questions from its
 * numeric fields. The speech, main-speaker and video checks map codes 0, 1 and 2 to their None,
 * Wait and Done methods, and isChair tests userRight 3. Video queries go through the per-user
 * VideoChannelManager, and a null manager counts as no video. A broadcaster flag guarded by the
 * object lock and a sound energy level live outside the wrapped info. updateRoomInfo swaps the
 * wrapped info while carrying received-video state over from the old manager.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.VideoChannelManager;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;
import java.util.List;

public class BaseUser {
    /**
     * Shared placeholder user, built in the static block from a fresh RoomUserInfo with userRight
     * 1, so isChair is false for it.
     */
    public static final BaseUser EMPTY_USER;

    static {
        RoomUserInfo invalidUserInfo = new RoomUserInfo();
        invalidUserInfo.userRight = 1;
        EMPTY_USER = new BaseUser(invalidUserInfo);
    }

    public static final int MICROPHONE = 1;
    public static final int CAMERA = 2;

    protected RoomUserInfo userInfo;
    private boolean broadcaster;
    private int soundEnergy;

    /**
     * Package-private, so only classes in the entities package can wrap a RoomUserInfo.
     */
    BaseUser(RoomUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public long getAudioSourceId() {
        return this.userInfo.audioChannel.dwSourceID;
    }

    /**
     * Uses the channel at index defVideoDevId when that index is below the list size, otherwise
     * falls back to the first channel. For example, with 2 channels and defVideoDevId 5, channel 0
     * is returned. Returns null when there is no manager or the list is empty.
     */
    public VideoChannel getDefaultVideoChannel() {
        VideoChannelManager vclmgr = userInfo.vclmgr;
        if (vclmgr == null) {
            return null;
        }
        List<VideoChannel> videoChannelList = vclmgr.getChannelList();
        if (videoChannelList.size() <= 0) {
            return null;
        }
        int index = 0;
        if (userInfo.defVideoDevId < videoChannelList.size()) {
            index = (int) userInfo.defVideoDevId;
        }
        return videoChannelList.get(index);
    }

    /**
     * Falls back from nickname to user name to the empty string, so the result is never null.
     */
    public String getNickName() {
        if (userInfo != null) {
            String strNickName = userInfo.strNickName;
            if (strNickName == null) {
                strNickName = userInfo.strUserName;
                if (strNickName == null) {
                    strNickName = "";
                }
            }
            return strNickName;
        }
        return "";
    }

    public RoomUserInfo getRoomUserInfo() {
        return userInfo;
    }

    public int getSoundEnergy() {
        return soundEnergy;
    }


    public int getTerminalType() {
        return this.userInfo.terminalType;
    }

    public long getUserId() {
        return userInfo.dwUserID;
    }

    /**
     * Without a manager this returns 0, the same code the None checks treat as no video.
     */
    public byte getVideoChannelState(byte channelId) {
        VideoChannelManager vclmgr = userInfo.vclmgr;
        if (vclmgr == null) {
            return 0;
        }
        return vclmgr.getChannelState(channelId);
    }

    public VideoChannelManager getVideoManager() {
        return userInfo.vclmgr;
    }

    public boolean hasVideoStateDone() {
        VideoChannelManager vclmgr = userInfo.vclmgr;
        if (vclmgr == null) {
            return false;
        }
        return vclmgr.hasStateDone();
    }

    public boolean isAudioDeviceConnected() {
        return this.userInfo.audioChannel.hasAudio == 1;
    }

    public boolean isAudioOutMute() {
        return this.userInfo.speakerState == 1;
    }

    /**
     * Both accessors synchronize on this user, so the flag is read and written under one lock.
     */
    public synchronized boolean isBroadcaster() {
        return broadcaster;
    }

    //  买断服务
    public boolean isBuyServer(long buyServerCode) {
        // True only if every bit of buyServerCode is set. For example, dwBuyServer 0b0110 with
        // code 0b0010 gives true, but with code 0b0011 it gives false.
        return (userInfo.dwBuyServer & buyServerCode) == buyServerCode;
    }

    // 主持人
    public boolean isChair() {
        return userInfo.userRight == 3;
    }

    public boolean isChatEnable() {
        return this.userInfo.isEnableChat == 1;
    }

    public boolean isDataSharer() {
        return userInfo.dataSharer == 2;
    }

    //  邀请
    public boolean isInviteEnable() {
        return this.userInfo.enableOnlineInvitation == 1;
    }

    /**
     * Compares against the id that UserManager reports for the local user, not against a stored
     * flag.
     */
    public final boolean isLocalUser() {
        return UserManager.getInstance().getLocalUserID() == userInfo.dwUserID;
    }

    public boolean isMainSpeakerDone() {
        return this.userInfo.dataState == 2;
    }

    public boolean isMainSpeakerNone() {
        return this.userInfo.dataState == 0;
    }

    public boolean isMainSpeakerWait() {
        return this.userInfo.dataState == 1;
    }

    /**
     * A chair, with userRight 3, counts as a manager whatever managerState holds.
     */
    public boolean isManager() {
        return (userInfo.managerState == 2) || (userInfo.userRight == 3);
    }

    public boolean isRecording() {
        return userInfo.recordState == 1;
    }

    public boolean isSpeechDone() {
        return this.userInfo.audioChannel.state == 2;
    }

    public boolean isSpeechNone() {
        return this.userInfo.audioChannel.state == 0;
    }

    public boolean isSpeechWait() {
        return this.userInfo.audioChannel.state == 1;
    }


    public boolean isVideoChannelDone(byte videoChannel) {
        VideoChannelManager vclmgr = userInfo.vclmgr;
        if (vclmgr == null) {
            return false;
        }
        return vclmgr.getChannelState(videoChannel) == 2;
    }

    public boolean isVideoDeviceConnected() {
        VideoChannelManager vclmgr = userInfo.vclmgr;
        return vclmgr != null && vclmgr.getChannelCount() > 0;
    }

    public boolean isVideoDone() {
        VideoChannelManager vclmgr = userInfo.vclmgr;
        return vclmgr != null && vclmgr.getChannelState(userInfo.defVideoDevId) == 2;
    }

    /**
     * Unlike isVideoDone and isVideoWait, which are false without a manager, this check is true
     * when there is none.
     */
    public boolean isVideoNone() {
        VideoChannelManager vclmgr = userInfo.vclmgr;
        return vclmgr == null || vclmgr.getChannelState(userInfo.defVideoDevId) == 0;
    }

    /**
     * 判断目标用户是否有正在播放的视频设备
     *
     */
    public boolean isVideoNone(BaseUser destUser) {
        VideoChannelManager vclmgr = destUser.getRoomUserInfo().vclmgr;
        if (vclmgr == null) {
            return false;
        }

        ArrayList<VideoChannel> list = vclmgr.getChannelList();
        if (null == list || list.isEmpty()) {
            return false;
        }

        // Ignores this user and inspects only destUser's channels. It returns true when at least
        // one channel is in state 2, so states 0, 2, 0 give true and 0, 1 give false. With no
        // manager or no channels it returns false.
        int stateDoneCount = 0;
        for (VideoChannel videoChannel : list) {
            if (videoChannel.state == 2) {
                stateDoneCount++;
            }
        }

        // 如果所有的视频设备都已经关闭，返回false。否则返回true
        return stateDoneCount > 0;
    }

    public boolean isVideoWait() {
        VideoChannelManager vclmgr = userInfo.vclmgr;
        return vclmgr != null && vclmgr.getChannelState(userInfo.defVideoDevId) == 1;
    }

    /**
     * Tests the last decimal digit of terminalType: 16 and 106 give true, 61 gives false.
     */
    public boolean isVirtualUser() {
        return (userInfo.terminalType % 10) == 6;
    }

    public boolean isWbMarkDone() {
        return userInfo.wbMarkState == 2;
    }

    public synchronized void setBroadcaster(boolean broadcaster) {
        this.broadcaster = broadcaster;
    }

    /**
     * This and the other state setters write into the wrapped RoomUserInfo in place, so any holder
     * of that same object from getRoomUserInfo sees the change.
     */
    public void setMainSpeakerState(byte state) {
        userInfo.dataState = state;
    }

    public void setMediaShareState(byte state){
        userInfo.mediaShareState = state;
    }

    public void setSoundEnergy(int soundEnergy) {
        this.soundEnergy = soundEnergy;
    }

    public void setVncShareState(byte state){
        userInfo.vncState = state;
    }

    /**
     * The old manager is read before the swap, because afterwards this.userInfo already points at
     * the new info. The new manager then takes received-video state from it.
     */
    public void updateRoomInfo(RoomUserInfo userInfoBean) {
        VideoChannelManager oldVclmgr = this.userInfo.vclmgr;
        this.userInfo = userInfoBean;
        this.userInfo.vclmgr.updateRecvVideoState(oldVclmgr);
    }
}
