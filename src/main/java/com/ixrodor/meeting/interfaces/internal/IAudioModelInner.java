/*
 * Declares room audio: applying for, opening and closing local and remote audio, mute and speaker
 * state, and audio parameters. Changes of AudioParam go to AudioModelListener objects registered
 * with addListener.
 */
package com.ixrodor.meeting.interfaces.internal;

import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.AudioParamPolicy;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.listeners.AudioModelListener;

/**
 * Audio of the room.
 */
public interface IAudioModelInner {

    int abandonApply();

    void addListener(AudioModelListener listener);

    int agreeOrDisAgreeApply(BaseUser remoteUser, boolean agree);

    int applyOpenAudio();

    /**
     * The reason passed here is the value that getLastCloseReason returns.
     */
    int closeAudio(int reason);

    int closeRemoteAudio(BaseUser remoteUser);

    AudioParam getAudioParam();

    int getLastCloseReason();

    boolean isDisableLocalMic();

    void notifyAudioDeviceChanged();

    /**
     * Same event in two forms, by user id or by BaseUser, each carrying the previous and new audio
     * state bytes.
     */
    void onUserAudioStateChanged(long userId, byte oldState, byte audioState);

    void onUserAudioStateChanged(BaseUser user, byte oldState, byte audioState);

    int openRemoteAudio(BaseUser remoteUser);

    void removeListener(AudioModelListener listener);

    void setAudioParam(AudioParam audioParam);

    void setAudioParamPolicy(AudioParamPolicy audioParamPolicy);

    void setMute(boolean mute);

    int speakerMute(long userId, byte speack);

    int switchAudioState(BaseUser user);

    void userSpeakerState(int speaker);
}
