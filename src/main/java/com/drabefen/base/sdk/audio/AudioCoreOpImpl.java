/*
 * AudioCoreOpImpl carries out the audio calls on the meeting module's audio model. It looks the
 * model up by name from the MeetingModule singleton on every call instead of caching it. Most
 * methods check for a missing model first and then return -1 or false, or do nothing. initAudioRes
 * initialises the MeetingModule itself with a context, and getMeetingModule hands out that same
 * singleton.
 */
package com.drabefen.base.sdk.audio;

import android.content.Context;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.model.AudioModelImpl;
import com.ixrodor.meeting.listeners.AudioModelListener;
import com.drabefen.nativeapi.adaptor.AudioParam;

/**
 * describe: 音频实现类
 */
public class AudioCoreOpImpl implements IAudioCoreInterface {

    /**
     * The model is fetched and cast on every call, so each guarded method fetches it twice: once
     * for the null check and once for the real call.
     */
    private AudioModelImpl getAudioModel() {
        return (AudioModelImpl) MeetingModule.getInstance().getModel("AUDIO_MODEL");
    }

    @Override
    public int applyOpenAudio() {
        if (getAudioModel() == null) {
            return -1;
        }
        return getAudioModel().applyOpenAudio();
    }

    @Override
    public void abandonApply() {
        if (getAudioModel() == null) {
            return;
        }
        getAudioModel().abandonApply();
    }

    @Override
    public int agreeOrDisAgreeApply(BaseUser agreer, boolean agree) {
        // Null guard as in applyOpenAudio.
        if (getAudioModel() == null) {
            return -1;
        }
        return getAudioModel().agreeOrDisAgreeApply(agreer, agree);
    }

    @Override
    public int closeAudio(int reason) {
        if (getAudioModel() == null) {
            return -1;
        }
        return getAudioModel().closeAudio(reason);
    }

    @Override
    public int closeRemoteAudio(BaseUser baseUser) {
        if (getAudioModel() == null) {
            return -1;
        }
        return getAudioModel().closeRemoteAudio(baseUser);
    }


    @Override
    public AudioParam getAudioParam() {
        return getAudioModel().getAudioParam();
    }

    @Override
    public void initAudioRes(Context context) {
        // This initialises the whole MeetingModule with the given context, not only the audio
        // model.
        MeetingModule.getInstance().init(context);
    }

    @Override
    public boolean isMicrophoneEnable() {
        if (getAudioModel() == null) {
            return false;
        }
        // The microphone counts as enabled when the model's local-mic disable flag is false. With
        // no model registered, it reports false.
        return !getAudioModel().isDisableLocalMic();
    }

    @Override
    public void setMicrophoneEnable(boolean enable) {
        // The enable flag is inverted into a mute flag, so setMicrophoneEnable(true) calls
        // setMute(false).
        getAudioModel().setMute(!enable);
    }

    @Override
    public int setAppMute(long device_id,  byte type) {
        // The device id and type byte go unchanged to the model's speakerMute, and its return code
        // is returned.
        return getAudioModel().speakerMute(device_id, type);
    }


    @Override
    public void addEventListener(AudioModelListener audioListener) {
        if (getAudioModel() == null) {
            return;
        }
        getAudioModel().addListener(audioListener);
    }


    @Override
    public MeetingModule getMeetingModule() {
        return MeetingModule.getInstance();
    }


    @Override
    public void setAudioParam(AudioParam param) {
        getAudioModel().setAudioParam(param);
    }


    @Override
    public int switchAudioState(BaseUser sourceUser) {
        if (getAudioModel() == null) {
            return -1;
        }
        // The return value is the model's result for toggling that user's audio, or -1 when the
        // model is absent.
        return getAudioModel().switchAudioState(sourceUser);
    }

    @Override
    public void removeEventListener(AudioModelListener audioListener) {
        if (getAudioModel() == null) {
            return;
        }
        getAudioModel().removeListener(audioListener);
    }

}
