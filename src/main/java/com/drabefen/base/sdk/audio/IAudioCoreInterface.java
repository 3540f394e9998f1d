/*
 * Declares the meeting SDK's audio calls: requesting, granting and closing local or remote audio,
 * microphone and per-device mute control, audio parameters, and listener registration. Most
 * actions return an int, and the meaning of that int is left to the implementation.
 */
package com.drabefen.base.sdk.audio;

import android.content.Context;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.listeners.AudioModelListener;

/**
 * Calls of the SDK layer, implemented by AudioCoreOpImpl.
 */
public interface IAudioCoreInterface {

    int applyOpenAudio();

    void abandonApply();

    /**
     * The agree flag picks between granting and refusing the request from agreer.
     */
    int agreeOrDisAgreeApply(BaseUser agreer, boolean agree);

    int closeAudio(int reason);

    int closeRemoteAudio(BaseUser baseUser);

    AudioParam getAudioParam();

    void initAudioRes(Context context);

    boolean isMicrophoneEnable();

    void setMicrophoneEnable(boolean enable);

    int setAppMute(long device_id, byte type);

    /**
     * Listeners added here are meant to be taken off again through removeEventListener with the
     * same object.
     */
    void addEventListener(AudioModelListener audioListener);

    MeetingModule getMeetingModule();

    void setAudioParam(AudioParam param);

    int switchAudioState(BaseUser sourceUser);

    void removeEventListener(AudioModelListener audioListener);
}
