/*
 * AudioManager exposes the audio feature to SDK users. Most calls go to an AudioCoreOpImpl, energy
 * levels are read from the native ConfDataContainer, and the manager registers itself with the
 * native AudioDevice as a raw capture data sink. A caller stores one RawCapDataSinkCallback
 * through addAudioCaptureCallback, and captured buffers that reach onRawCapDataSink are passed on
 * to it. SdkManager creates this manager and hands it out under the key "audio".
 */
package com.drabefen.base.sdk.audio;

import android.content.Context;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.listeners.AudioModelListener;
import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.AudioDevice;
import com.drabefen.nativeapi.interfaces.AudioDeviceNotify;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/**
 * describe: 音频管理类
 */
public class AudioManager extends BaseManager implements AudioDeviceNotify {

    /**
     * The core implementation is fixed when the manager is created, and every feature call below
     * routes through it.
     */
    private IAudioCoreInterface iAudioCoreInterface = new AudioCoreOpImpl();
    /**
     * objId holds the id from the latest sink registration; removeAudioCaptureCallback uses the id
     * the caller passes, not this field.
     */
    private int objId;

    /**
     * 获取麦克风音量值
     *
     * @return 麦克风音量值
     */
    public int getMicrophoneEnergy(long userId) {
        // User id 0 selects the local user's energy, and any other id is looked up as a remote
        // source. For example, getMicrophoneEnergy(0) reads the local level.
        if (userId == 0) {
            return ConfDataContainer.getInstance().getLocalAudioEnergy();
        } else {
            return ConfDataContainer.getInstance().getSourceAudioEnergy(userId);
        }
    }


    /**
     * 设置麦克风使能
     */
    public void setMicrophoneEnable(boolean enable) {
        iAudioCoreInterface.setMicrophoneEnable(enable);
    }

    /**
     * 麦克风是否可用
     */
    public boolean isMicrophoneEnable() {
        return iAudioCoreInterface.isMicrophoneEnable();
    }


    /**
     * 申请/取消申请广播音频
     *
     * @param isBroadcast 是否广播
     */
    public int applyBroadcastAudio(boolean isBroadcast) {
        // Passing true requests to speak and returns the model's code. Passing false withdraws the
        // request and always returns 0.
        if (isBroadcast) {  //申请发言
            return iAudioCoreInterface.applyOpenAudio();
        } else {  // 放弃申请
            iAudioCoreInterface.abandonApply();
            return 0;
        }
    }


    /**
     * 是否允许发言
     */
    public int agreeApplyAuido(BaseUser sourceUser, boolean agreeApply) {
        return iAudioCoreInterface.agreeOrDisAgreeApply(sourceUser, agreeApply);
    }

    /**
     * 是否开启/停止广播某一个资源的音频
     *
     * @param sourceUser 要广播的源
     */
    public int broadcastAudio(BaseUser sourceUser) {
        // One call toggles the given user's audio broadcast, opening or stopping it depending on
        // its current state in the model.
        return iAudioCoreInterface.switchAudioState(sourceUser);
    }

    /**
     * 关闭音频
     *
     * @param reason 关闭原因
     */
    public int closeAudio(int reason) {
        return iAudioCoreInterface.closeAudio(reason);
    }


    /**
     * 静音
     *
     * @param userId 用户id
     * @param state  静音类型
     */
    public int setAppMute(long userId,  byte state) {
        return iAudioCoreInterface.setAppMute(userId, state);
    }

    /**
     * 移除音频事件监听器
     *
     * @param audioListener 监听器
     */
    public void removeEventListener(AudioModelListener audioListener) {
        iAudioCoreInterface.removeEventListener(audioListener);
    }

    /**
     * 添加音频模块事件监听器
     *
     * @param audioListener 监听器
     */
    public void addEventListener(AudioModelListener audioListener) {
        iAudioCoreInterface.addEventListener(audioListener);
    }

    /**
     * 初始化音频资源
     *
     * @param context 上下文
     */
    public void initAudioRes(Context context) {
        iAudioCoreInterface.initAudioRes(context);
    }

    /**
     * 获取会议模块
     *
     * @return 会议模块
     */
    @Override
    public MeetingModule getMeetingModule() {
        return iAudioCoreInterface.getMeetingModule();
    }


    /**
     * 增加音频采集数据回调
     */
    public int addAudioCaptureCallback(RawCapDataSinkCallback rawCapDataSinkCallback) {
        // The callback is stored before the sink is registered, so data delivered right after
        // registration already finds it. Each call replaces the previous callback and registers
        // this manager with the device again, returning the new id.
        this.rawCapDataSinkCallback = rawCapDataSinkCallback;
        objId = AudioDevice.getInstance().addRawCapDataSink(0,this);
        return objId;
    }

    /**
     * 移除音频采集数据回调
     */
    public void removeAudioCaptureCallback(int cbId) {
        // Only the native sink with that id is removed. The stored callback stays set until a
        // later addAudioCaptureCallback replaces it.
        AudioDevice.getInstance().removeRawCapDataSink(cbId);
    }

    /**
     * 获取音频参数
     *
     * @return AudioParam 音频参数对象
     */
    public AudioParam getAudioParam() {
        return iAudioCoreInterface.getAudioParam();
    }

    /**
     * 设置音频参数
     *
     * @param audioParam AudioParam 音频参数对象
     */
    public void setAudioParam(AudioParam audioParam) {
        iAudioCoreInterface.setAudioParam(audioParam);
    }

    public void initAudioDevice(RoomUserInfo joinConfParamUserBaseInfo){
        // The joining user's room info goes straight to the native audio device.
        AudioDevice.getInstance().initAudioDevice(joinConfParamUserBaseInfo);
    }

    /**
     * This is a single callback slot, written by addAudioCaptureCallback and read on every native
     * capture delivery.
     */
    private RawCapDataSinkCallback rawCapDataSinkCallback;

    @Override
    public void onRawCapDataSink(byte[] pushrawCapDataSink, int len, int Channel) {
        // Buffers that arrive while no callback is set are dropped.
        if(rawCapDataSinkCallback == null) {
            return;
        }
        // The buffer, length and channel are forwarded unchanged to the caller's callback.
        rawCapDataSinkCallback.onRawCapDataSink(pushrawCapDataSink,len,Channel);
    }
}
