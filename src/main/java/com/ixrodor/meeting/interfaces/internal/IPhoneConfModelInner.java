/*
 * Declares phone conference invitations: inviting and hanging up CallUserInfo users, and handling
 * incoming invitation, call-list, state and hang-up messages for PhoneConfModelListener objects.
 */
package com.ixrodor.meeting.interfaces.internal;

import com.drabefen.nativeapi.adaptor.CallUserInfo;
import com.ixrodor.meeting.listeners.PhoneConfModelListener;

/**
 * Phone conference invitations.
 */
public interface IPhoneConfModelInner {

    void addListener(PhoneConfModelListener listener);

    void handleCallInvitationMsg(CallUserInfo[] users);

    void handleCallListMsg(CallUserInfo info);

    void handleHangupMsg(CallUserInfo info);

    void handleStateMsg(CallUserInfo info);

    /**
     * Hangs up by an invite id String, such as the one invite returns.
     */
    void hangUp(String inviteId);

    void hangUp(CallUserInfo[] users, int type);

    String invite(CallUserInfo[] users, int type);

    void removeListener(PhoneConfModelListener listener);
}
