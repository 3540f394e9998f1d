/*
 * Widens the public meeting model with internal hooks: access to its notifier, a callback for a
 * new main speaker, requesting broadcast rights and toggling voice stimulation.
 */
package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.model.MeetingModelNotifier;
import com.ixrodor.meeting.interfaces.IMeetingModel;

public interface IMeetingModelInner extends IMeetingModel {

    MeetingModelNotifier getMeetingModelNotifier();

    // 收到主讲人变化的通知
    void onMainSpeakerChanged(BaseUser mainSpeakUser);

    /**
     * 申请广播权限
     */
    void requestBroadcastRight();

    /**
     * 启动或停止语音激励功能, true: 启动语音激励
     */
    void startOrStopVoiceStimulation(boolean start);
}
