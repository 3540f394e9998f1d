/*
 * Wraps local and remote audio control for a meeting room. Each request is first checked against
 * RolePermissionEngine, and approved changes are pushed as audio or speaker states to the room
 * state from the base class. Audio parameters are merged with an optional policy and applied to
 * ConfDataContainer. They are then sent to listeners on the main thread, and a playback volume of
 * zero or less mutes the local speaker. onPrepare must run before setAudioParam, because the
 * policy branch writes into the object onPrepare creates. Every int result is 0 on success or -2
 * when a permission check fails.
 */
package com.ixrodor.meeting.model;

import android.util.Log;

import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.internal.IAudioModelInner;
import com.ixrodor.meeting.listeners.AudioModelListener;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.AudioParamPolicy;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.interfaces.AudioDevice;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

import java.util.ArrayList;

/**
 * 对音频操作进行进行封装
 */
public class AudioModelImpl extends ModelBase implements IAudioModelInner {

    /**
     * When non-null, its non-null fields override the matching fields passed to setAudioParam;
     * when null, incoming parameters replace the current object outright.
     */
    private AudioParamPolicy paramPolicy = null;

    /**
     * Created in onPrepare; setAudioParam either mutates it in place (policy set) or rebinds it to
     * the caller's own object (no policy), so caller and model then share one instance.
     */
    private AudioParam audioParam;

    /**
     * Guarded by its own monitor in add, remove and dispatch, independent of the lock taken by the
     * synchronized setAudioParam.
     */
    private final ArrayList<AudioModelListener> listeners = new ArrayList<>();

    /**
     * Written only by setMute and read back by isDisableLocalMic; it records the last requested
     * mute, not the device state.
     */
    private boolean disableLocalMic;

    /**
     * Volatile so getLastCloseReason on another thread sees the latest write; apply and abandon
     * reset it to 0, while closeAudio stores the caller's reason.
     */
    private volatile int lastCloseReason;

    // 0 = speaker not muted, 1 = speaker muted
    private byte speakerMuteState = 0;

    /**
     * Requires AUDIO and then APPLY_BROADCAST_OWN_AUDIO; on success the local user goes back to
     * state 0, the same state closeLocalAudio sets.
     */
    private int abandonLocalApply(BaseUser localUser) {
        lastCloseReason = 0;

        RolePermissionEngine rolePermissionEngine = RolePermissionEngine.getInstance();
        if (!rolePermissionEngine.hasPermissions(localUser.getUserId(), RolePermission.AUDIO)) {
            Log.w("AudioModel", "localUser does not have AUDIO permission");
            return -2;
        }

        if (rolePermissionEngine.hasPermissions(localUser.getUserId(), RolePermission.APPLY_BROADCAST_OWN_AUDIO)) {
            dispatchUserAudioState(localUser.getUserId(), (byte) 0);
            return 0;
        }
        return -2;
    }

    /**
     * The reason is recorded before the permission checks, so it is kept even when the close is
     * refused with -2.
     */
    private int closeLocalAudio(BaseUser localUser, int reason) {
        lastCloseReason = reason;

        RolePermissionEngine rolePermissionEngine = RolePermissionEngine.getInstance();
        if (!rolePermissionEngine.hasPermissions(localUser.getUserId(), RolePermission.AUDIO)) {
            Log.w("AudioModel", "localUser does not have AUDIO permission");
            return -2;
        }

        if (rolePermissionEngine.hasPermissions(localUser.getUserId(), RolePermission.STOP_BROADCAST_OWN_AUDIO)) {
            dispatchUserAudioState(localUser.getUserId(), (byte) 0);
            return 0;
        }
        return -2;
    }

    /**
     * Does nothing when there is no room state, yet callers still return 0; the middle argument is
     * always 0 here.
     */
    private void dispatchUserAudioState(long userId, byte audioState) {
        if (getRoomState() != null) {
            getRoomState().userAudioState(userId, (byte) 0, audioState);
        }
    }

    /**
     * The first check covers AUDIO and AUDIO_CAN_BE_BROADCASTED; after it, the user gets state 2
     * (direct) or 1 (apply), depending on which broadcast permission they hold.
     */
    private int applyLocalOpenAudio(BaseUser localUser) {
        lastCloseReason = 0;

        RolePermissionEngine rolePermissionEngine = RolePermissionEngine.getInstance();
        if (!rolePermissionEngine.hasPermissions(localUser.getUserId(), RolePermission.AUDIO, RolePermission.AUDIO_CAN_BE_BROADCASTED)) {
            Log.w("AudioModel", "localUser does not have AUDIO permission");
            return -2;
        }

        // Direct broadcast permission is checked first, so a user holding both BROADCAST_OWN_AUDIO
        // and APPLY_BROADCAST_OWN_AUDIO gets state 2, never 1.
        if (rolePermissionEngine.hasPermissions(localUser.getUserId(), RolePermission.BROADCAST_OWN_AUDIO)) {
            dispatchUserAudioState(localUser.getUserId(), (byte) 2);
            return 0;
        } else if (rolePermissionEngine.hasPermissions(localUser.getUserId(), RolePermission.APPLY_BROADCAST_OWN_AUDIO)) {
            dispatchUserAudioState(localUser.getUserId(), (byte) 1);
            return 0;
        }
        return -2;
    }

    private void dispatchAudioParam(AudioParam audioParam) {
        // Unlocked early exit that skips posting a task when nobody is registered.
        if (listeners.isEmpty()) {
            return;
        }

        postToMain(() -> {
            synchronized (listeners) {
                // Iterating a copy lets a listener add or remove listeners from its callback on
                // the same thread (the monitor is reentrant) without a
                // ConcurrentModificationException.
                for (AudioModelListener listener : new ArrayList<>(listeners)) {
                    listener.onAudioParamChanged(audioParam);
                }
            }
        });
    }

    @Override
    public int abandonApply() {
        BaseUser localUser = getLocalUser();
        return abandonLocalApply(localUser);
    }

    @Override
    public void addListener(AudioModelListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Approving opens the remote user's audio (state 2) and rejecting closes it (state 0), each
     * with the full permission checks of those methods.
     */
    @Override
    public int agreeOrDisAgreeApply(BaseUser remoteUser, boolean agree) {
        if (agree) {
            return openRemoteAudio(remoteUser);
        }
        return closeRemoteAudio(remoteUser);
    }

    @Override
    public int applyOpenAudio() {
        BaseUser localUser = getLocalUser();
        return applyLocalOpenAudio(localUser);
    }

    @Override
    public int closeAudio(int reason) {
        BaseUser localUser = getLocalUser();
        return closeLocalAudio(localUser, reason);
    }

    @Override
    public int closeRemoteAudio(BaseUser remoteUser) {
        RolePermissionEngine rolePermissionEngine = RolePermissionEngine.getInstance();
        String errDesc = null;

        // The do/while(false) lets each failed check break out to one shared log-and-return path,
        // carrying its own message.
        do {
            if (!rolePermissionEngine.hasPermissions(remoteUser.getUserId(), RolePermission.AUDIO, RolePermission.AUDIO_CAN_BE_BROADCASTED)) {
                errDesc = "User does not have AUDIO permission, user = " + remoteUser.getNickName();
                break;
            }

            // Only the remote user's permissions are checked above; this line checks that the
            // local user may control other users' audio.
            if (!rolePermissionEngine.hasPermissions(getLocalUser().getUserId(), RolePermission.BROADCAST_OTHERS_AUDIO)) {
                errDesc = "local User does not have BROADCAST_OTHERS_AUDIO permission";
                break;
            }

            dispatchUserAudioState(remoteUser.getUserId(), (byte) 0);
            return 0;
        } while (false);

        Log.w("AudioModel", errDesc);
        return -2;
    }

    @Override
    public void onPrepare() {
        // Default parameters; without this call setAudioParam's policy branch would write into a
        // null field.
        audioParam = new AudioParam();
    }

    @Override
    public AudioParam getAudioParam() {
        return audioParam;
    }

    @Override
    public int getLastCloseReason() {
        return lastCloseReason;
    }

    @Override
    public boolean isDisableLocalMic() {
        return disableLocalMic;
    }

    @Override
    public void notifyAudioDeviceChanged(){
        AudioDevice.getInstance().notifyAudioDeviceChange();
    }

    @Override
    public void onUserAudioStateChanged(long userId, byte oldState, byte audioState) {
        // do nothing
    }

    @Override
    public void onUserAudioStateChanged(BaseUser user, byte oldState, byte audioState) {
        // do nothing
    }

    @Override
    public int openRemoteAudio(BaseUser remoteUser) {
        RolePermissionEngine rolePermissionEngine = RolePermissionEngine.getInstance();
        String errDesc = null;

        do {
            if (!rolePermissionEngine.hasPermissions(remoteUser.getUserId(), RolePermission.AUDIO, RolePermission.AUDIO_CAN_BE_BROADCASTED)) {
                errDesc = "User does not have AUDIO permission, user = " + remoteUser.getNickName();
                break;
            }

            if (!rolePermissionEngine.hasPermissions(getLocalUser().getUserId(), RolePermission.BROADCAST_OTHERS_AUDIO)) {
                errDesc = "local User does not have BROADCAST_OTHERS_AUDIO permission";
                break;
            }

            // State 2 is the same value a local user with BROADCAST_OWN_AUDIO gets for themselves.
            dispatchUserAudioState(remoteUser.getUserId(), (byte) 2);
            return 0;
        } while (false);

        Log.w("AudioModel", errDesc);
        return -2;
    }

    @Override
    public void removeListener(AudioModelListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Synchronized on this instance so concurrent calls cannot interleave the field-by-field merge
     * or the mute bookkeeping below.
     */
    @Override
    public synchronized void setAudioParam(AudioParam audioParam) {
        if (audioParam == null) {
            return;
        }

        /**
         * 若存在指定的音频参数策略，则只设置指定策略中明确指定的参数
         */
        if (paramPolicy != null) {
            // Each field takes the policy value when set and the incoming value otherwise.
            // Example: policy.agc null, incoming agc X gives X; policy.aec set gives policy.aec
            // whatever the caller passed.
            this.audioParam.encoderID = (paramPolicy.encoderID == null) ? (audioParam.encoderID) : (paramPolicy.encoderID);
            this.audioParam.agc = (paramPolicy.agc == null) ? (audioParam.agc) : paramPolicy.agc;
            this.audioParam.ans = (paramPolicy.ans == null) ? (audioParam.ans) : paramPolicy.ans;
            this.audioParam.aec = (paramPolicy.aec == null) ? (audioParam.aec) : paramPolicy.aec;
            this.audioParam.vad = (paramPolicy.vad == null) ? (audioParam.vad) : paramPolicy.vad;
            this.audioParam.fec = (paramPolicy.fec == null) ? (audioParam.fec) : paramPolicy.fec;
            this.audioParam.audioEngine = (paramPolicy.audioEngine == null) ? (audioParam.audioEngine) : paramPolicy.audioEngine;
            this.audioParam.capDevIndex = (paramPolicy.capDevIndex == null) ? (audioParam.capDevIndex) : paramPolicy.capDevIndex;
            this.audioParam.playDevIndex = (paramPolicy.playDevIndex == null) ? (audioParam.playDevIndex) : paramPolicy.playDevIndex;
            this.audioParam.capVolume = (paramPolicy.capVolume == null) ? (audioParam.capVolume) : paramPolicy.capVolume;
            this.audioParam.playVolume = (paramPolicy.playVolume == null) ? (audioParam.playVolume) : paramPolicy.playVolume;
            // The copy here is then overwritten by the assignment to true below, which runs in
            // both branches.
            this.audioParam.capVolumeAutoAdjust = audioParam.capVolumeAutoAdjust;
        } else {
            this.audioParam = audioParam;
        }
        // In the no-policy branch this also sets the flag on the caller's object, since
        // this.audioParam now refers to it.
        this.audioParam.capVolumeAutoAdjust = true;

        // The parameters reach the native container before listeners hear of them.
        ConfDataContainer.getInstance().applyAudioParam(this.audioParam);
        dispatchAudioParam(this.audioParam);

        /**
         * 若当前音量不为0时，需要将SpeakState设置为false
         */
        boolean mute = this.audioParam.playVolume > 0 ? false : true;
        // Mute means playVolume of 0 or less. Example: volume 0 with state 0 gives mute true,
        // differing from state, so the state becomes 1 and speakerMute(localId, 1) runs. A second
        // call with volume 0 finds mute equal to (state == 1) and returns early, so nothing
        // repeats.
        if (mute == (speakerMuteState == 1)) {
            return;
        }

        // The cached state changes before the local-user check, so when no local user exists the
        // change is still recorded and not retried later.
        speakerMuteState = mute ? (byte) 1 : (byte) 0;
        BaseUser localUser = getLocalUser();
        if (localUser == null) {
            return;
        }

        // The target is the local user, so speakerMute skips its permission checks; its result is
        // ignored.
        speakerMute(localUser.getUserId(), speakerMuteState);
    }

    @Override
    public void setAudioParamPolicy(AudioParamPolicy audioParamPolicy) {
        this.paramPolicy = audioParamPolicy;
    }

    @Override
    public void setMute(boolean mute) {
        // The flag is cached before the native call, so isDisableLocalMic reflects this request at
        // once.
        disableLocalMic = mute;
        ConfDataContainer.getInstance().setAudioMute(mute);
    }

    @Override
    public int speakerMute(long userId, byte speack) {
        BaseUser localUser = getLocalUser();
        do {
            // Checks run only when the target is another user: the target needs AUDIO and the
            // local user needs CONFIG_OTHERS_AUDIO_MUTE. Changing one's own speaker is always
            // allowed.
            if (userId != localUser.getUserId()) {
                RolePermissionEngine rolePermissionEngine = RolePermissionEngine.getInstance();
                if (!rolePermissionEngine.hasPermissions(userId, RolePermission.AUDIO)) {
                    Log.w("AudioModel", "User does not have AUDIO permission, user = " + userId);
                    return -2;
                }

                if (!rolePermissionEngine.hasPermissions(localUser.getUserId(), RolePermission.CONFIG_OTHERS_AUDIO_MUTE)) {
                    Log.w("AudioModel", "local User does not have CONFIG_OTHERS_AUDIO_MUTE permission");
                    return -2;
                }
            }

            getRoomState().userSpeakerState(userId, speack);
            return 0;
        } while (false);
    }

    @Override
    public int switchAudioState(BaseUser user) {
        // Local: none leads to apply, wait to abandon, anything else to close with reason 0.
        // Remote: none leads to open, wait to approve, anything else to close.
        if (user.isLocalUser()) {
            if (user.isSpeechNone()) {
                return applyLocalOpenAudio(user);
            } else if (user.isSpeechWait()) {
                return abandonLocalApply(user);
            } else {
                return closeLocalAudio(user, 0);
            }
        } else {
            if (user.isSpeechNone()) {
                return openRemoteAudio(user);
            } else if (user.isSpeechWait()) {
                // Approving a waiting remote user goes through openRemoteAudio, so the result is
                // the same as opening directly.
                return agreeOrDisAgreeApply(user, true);
            } else {
                return closeRemoteAudio(user);
            }
        }
    }

    @Override
    public void userSpeakerState(int speaker) {
        BaseUser localUser = getLocalUser();
        if (localUser != null) {
            // No permission check is made here, and speakerMuteState is not updated, so
            // setAudioParam's cached state may differ from what this sets.
            getRoomState().userSpeakerState(localUser.getUserId(), (byte) speaker);
        }
    }
}
