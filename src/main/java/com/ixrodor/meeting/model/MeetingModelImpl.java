/*
 * Meeting-level controls for the local user, most of them in one pattern: check a permission,
 * return -2 if it is missing, and otherwise write the change through getRoomState() and return 0.
 * Permission comes either from RolePermissionEngine or from the local user's manager and
 * main-speaker flags. Listeners live in a copy-on-write list that is shared by reference with a
 * MeetingModelNotifier, which delivers events to them. onAttach caches the user model that
 * setAllMuted and requestBroadcastRight read, so it must run before those calls. Main-speaker
 * changes pass through refreshVoiceMotivation to updateAudioEnergyState, which starts or stops
 * audio-energy callbacks that report speaking users to the video model.
 */
package com.ixrodor.meeting.model;

import android.util.Log;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.PlatformFeatures;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingRoomSubtitle;
import com.ixrodor.meeting.interfaces.ILayoutModel;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.interfaces.internal.IMeetingModelInner;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;
import com.ixrodor.meeting.interfaces.internal.IVideoModelInner;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.AudioEnergy;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 与会议相关的 Model。
 */
public class MeetingModelImpl extends ModelBase implements IMeetingModelInner {
    /**
     * Copy-on-write, so the notifier's posted loops can iterate while listeners are added or
     * removed on other threads without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<MeetingModelListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Gets the same list object, not a copy, so registrations made here are seen by every
     * dispatch.
     */
    private MeetingModelNotifier notifier = new MeetingModelNotifier(listeners);
    private IUserModelInner userModel;

    /**
     * Acts only for the local user. If the user is main speaker, the layout is rebroadcast, and
     * audio energy is enabled when the room's isEnableVoiceMotivation equals 1. Otherwise enable
     * stays false, which stops a running session. With extended support the method returns before
     * updateAudioEnergyState in both branches, leaving audio energy as it was. Example: the local
     * user becomes main speaker in a room with the flag at 1 and no extended support, so the
     * layout is broadcast and then updateAudioEnergyState(true) runs.
     */
    synchronized void refreshVoiceMotivation(BaseUser user) {
        if (user == null || !user.isLocalUser()) {
            return;
        }

        boolean enable = false;
        if (user.isMainSpeakerDone()) {
            ILayoutModel layoutModel = getMeetingModule().getModel("LAYOUT_MODEL");
            layoutModel.broadcastLayout();
            if (PlatformFeatures.isExtendedSupport()) {
                return;
            }
            // Room info is read at call time, so the current room's setting decides.
            RoomInfo info = ConfDataContainer.getInstance().getCurrentRoomInfo();
            // 会议室是否开启语音激励
            enable = info.isEnableVoiceMotivation == 1;
        } else {
            if (PlatformFeatures.isExtendedSupport()) {
                return;
            }
        }
        updateAudioEnergyState(enable);
    }

    @Override
    public void ackQuickRollCall(long rollCallId, long msgSn, String rollCallTag) {
        getRoomState().ackQuickRollCall(rollCallId, msgSn, rollCallTag);
    }

    @Override
    public void addMeetingModelListener(MeetingModelListener listener) {
        if (listener == null) {
            return;
        }
        // The contains check keeps a listener that is added twice from receiving each event twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void closeMeeting(int nReason, String eMsg) {
        getRoomState().closeRoom(nReason, eMsg);
    }

    @Override
    public int closeMeetingSubtitles() {
        boolean allowed = RolePermissionEngine.getInstance()
                .hasPermissions(0L, new RolePermission[]{RolePermission.CONFIG_MEETING_SUBTITLES});
        if (!allowed) {
            return -2;
        }
        getRoomState().writeCloseMeetingChar();
        return 0;
    }

    @Override
    public int cloudRecord(boolean record) {
        IUserModel userModel = MeetingModule.getInstance().getModel("USER_MODEL");
        BaseUser user = userModel.getLocalUser();
        // Uses the local user's role flags instead of the permission engine: a manager or the main
        // speaker may record.
        boolean allowed = user.isManager() || user.isMainSpeakerDone();
        if (!allowed) {
            return -2;
        }
        // true writes 2 and false writes 0. The notifier treats state 2 as recording, so the two
        // agree.
        getRoomState().writeServerRecordStatus(record ? 2 : 0);
        return 0;
    }

    @Override
    public int enableChat(long recvID, boolean enable) {
        boolean allowed = RolePermissionEngine.getInstance()
                .hasPermissions(0L, new RolePermission[]{RolePermission.CONFIG_OTHERS_PUBLIC_CHAT});
        if (!allowed) {
            return -2;
        }
        // Booleans go to the room state as bytes, 1 for enable and 0 for disable.
        getRoomState().userEnableChat(recvID, enable ? (byte) 1 : (byte) 0);
        return 0;
    }

    @Override
    public int enableMeetingSubtitles(boolean enable) {
        boolean allowed = RolePermissionEngine.getInstance()
                .hasPermissions(0L, new RolePermission[]{RolePermission.CONFIG_MEETING_SUBTITLES});
        if (!allowed) {
            return -2;
        }
        return 0;
    }

    @Override
    public int enableRoomChat(boolean enable) {
        boolean allowed = RolePermissionEngine.getInstance()
                .hasPermissions(0L, new RolePermission[]{RolePermission.CHAT});
        if (!allowed) {
            return -2;
        }
        getRoomState().roomEnableChat(enable ? (byte) 1 : (byte) 0);
        return 0;
    }

    @Override
    public int enableVoiceIncentive(boolean enable) {
        IUserModel userModel = MeetingModule.getInstance().getModel("USER_MODEL");
        BaseUser user = userModel.getLocalUser();
        // Unlike the other checks, which pass 0L, this one passes the local user's id to
        // hasPermissions.
        boolean allowed = RolePermissionEngine.getInstance()
                .hasPermissions(user.getUserId(), new RolePermission[]{RolePermission.OPERATE_VOICE_MOTIVATION});
        if (!allowed) {
            return -2;
        }
        getRoomState().roomEnableVoiceMotivation(enable);
        return 0;
    }

    @Override
    public int enableVoiceTrack(boolean enable) {
        return -1;
    }

    @Override
    public void exitMeeting() {
        getRoomState().exitMainMeetingRoom();
    }

    @Override
    public void onAttach() {
        // Cached here for setAllMuted and requestBroadcastRight, which use this field instead of
        // looking the model up again.
        userModel = getMeetingModule().getModel("USER_MODEL");
    }

    @Override
    public MeetingModelNotifier getMeetingModelNotifier() {
        return notifier;
    }

    @Override
    public RoomInfo getRoomInfo() {
        return ConfDataContainer.getInstance().getCurrentRoomInfo();
    }

    @Override
    public int kickUser(long userId) {
        boolean allowed = RolePermissionEngine.getInstance()
                .hasPermissions(0L, new RolePermission[]{RolePermission.KICK_USER});
        if (!allowed) {
            return -2;
        }
        IUserModel userModel = MeetingModule.getInstance().getModel("USER_MODEL");
        BaseUser user = userModel.getLocalUser();
        // The local user is sent as the operator, with the target's id second.
        getRoomState().kickUser(user.getUserId(), userId);
        return 0;
    }

    @Override
    public void onMainSpeakerChanged(BaseUser user) {
        refreshVoiceMotivation(user);
    }

    @Override
    public void removeMeetingModelListener(MeetingModelListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public void requestBroadcastRight() {

        Log.e("Debug", "广播布局相关操作2");

        BaseUser user = userModel.getLocalUser();
        // A user who already has the broadcast right sends no request.
        if (user.isBroadcaster()) {
            return;
        }
        // A failed status is ignored. A result with operate type 4 and request type 1 resends this same
        // wrapper with operate 1. A result with operate type 1 and request type 1 marks the operating
        // user as broadcaster.
        RolePermissionEngine.ObserverWrapper wrapper = new RolePermissionEngine.ObserverWrapper() {
            @Override
            public void onResult(int status, long operateUserId, long operateType,
                                 long requestType, long rightIndex) {
                if (status != 0) { // 申请失败
                    return;
                }
                if (operateType == 4L &&  // 广播权限变化
                        requestType == 1L) {
                    // The same wrapper object is reused, so rightIndex and userId keep the values
                    // from the first send and only the operate value changes to 1.
                    setOperate((byte) 1);
                    setRequestType((byte) 1);
                    RolePermissionEngine.getInstance().sendCmd(this);
                } else if (operateType == 1L &&
                        requestType == 1L) {
                    // The user is looked up by operateUserId; an id the user model does not know
                    // ends the handling.
                    BaseUser target = userModel.getUser(operateUserId);
                    if (target == null) {
                        return;
                    }
                    target.setBroadcaster(true);
                    if (target.isLocalUser()) { // 本地用户拥有广播权限时, 广播自己的布局
                        ILayoutModel layoutModel = getMeetingModule().getModel("LAYOUT_MODEL");
                        layoutModel.broadcastLayout();
                    }
                }
            }
        };
        // The first request goes out with operate 4, request type 1, right index 0 and the local
        // user's id; its result arrives in onResult above.
        wrapper.setOperate((byte) 4);
        wrapper.setRequestType((byte) 1);
        wrapper.setRightIndex(0L);
        wrapper.setUserId(user.getUserId());
        RolePermissionEngine.getInstance().sendCmd(wrapper);
    }

    @Override
    public int roomLock(boolean lock) {
        boolean allowed = RolePermissionEngine.getInstance()
                .hasPermissions(0L, new RolePermission[]{RolePermission.LOCK_MEETING});
        if (!allowed) {
            return -2;
        }
        getRoomState().roomLock(lock ? (byte) 1 : (byte) 0);
        return 0;
    }

    @Override
    public int setAllMuted(boolean muteAll) {
        // A missing local user returns the same -2 as a missing role, so callers cannot tell the
        // two apart.
        BaseUser localUser = userModel.getLocalUser();
        if (localUser == null) {
            return -2;
        }
        if (!localUser.isMainSpeakerDone() && !localUser.isManager()) {
            return -2;
        }
        // Muting mutes everyone, then removes BroadcastOwnAudio from the mentee and audit roles.
        // Unmuting does not unmute anyone; it only grants that permission back to the same two
        // roles.
        if (muteAll) {
            getRoomState().muteAll();
            String[] roleSet = new String[]{"mentee", "audit"};
            String[] add = new String[]{};
            String[] delete = new String[]{"BroadcastOwnAudio"};
            getRoomState().setRolePermission(roleSet, add, delete);
        } else {
            String[] roleSet = new String[]{"mentee", "audit"};
            String[] add = new String[]{"BroadcastOwnAudio"};
            String[] delete = new String[]{};
            getRoomState().setRolePermission(roleSet, add, delete);
        }
        return 0;
    }

    @Override
    public void startOrStopVoiceStimulation(boolean isStart) {
    }

    @Override
    public void updateAudioEnergyState(boolean isStart) {
        AudioEnergy audioEnergy = AudioEnergy.getInstance();
        // Starts only when asked and not already running, and stops only when running, so repeated
        // calls with the same value do nothing.
        if (isStart && !audioEnergy.isStart()) {
            BaseUser localUser = getLocalUser();
            // Starting also requires the local user to be main speaker; otherwise the request is
            // dropped.
            if (!localUser.isMainSpeakerDone()) {
                return;
            }
            // The video model is fetched once, before registration, and is captured by the
            // callback.
            IVideoModelInner videoModel = MeetingModule.getInstance().getModel("VIDEO_MODEL");
            audioEnergy.startAudioEnergy((userId, energy) -> {
                Log.d("Debug", "语音激励(Voice Motivation) ：用户ID(userId) ：" + userId + ", 能量值(energy) : " + energy);
                // Only readings with a positive user id and positive energy move audio focus; zero
                // or negative values are only logged.
                if (userId > 0 && energy > 0) {
                    videoModel.setAudioEnergy(userId);
                }
            });
        } else if (!isStart && audioEnergy.isStart()) {
            audioEnergy.stopAudioEnergy();
        }
    }


    @Override
    public void writeMeetingSubtitles(MeetingRoomSubtitle subtitle) {
        // The subtitle fields are passed positionally in this order: user list, type, align,
        // duration, content, roll time, colour and size.
        getRoomState().writeMeetingChar(
                subtitle.getUserList(),
                subtitle.getType(),
                subtitle.getAlign(),
                subtitle.getDuration(),
                subtitle.getContent(),
                subtitle.getRollTime(),
                subtitle.getTextColor(),
                subtitle.getTextSize()
        );
    }
}
