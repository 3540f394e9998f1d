/*
 * Receives invitation start and end and state messages for each called user.
 */
package com.ixrodor.meeting.listeners;

import com.drabefen.nativeapi.adaptor.CallUserInfo;

/**
 * Phone conference invitation events.
 */
public interface PhoneConfModelListener {
    void onInvitationStateStart();

    void onInvitationStateEnd();

    void onCallUserStateMsg(CallUserInfo callUserInfo);
}
