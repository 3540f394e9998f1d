package com.drabefen.sdk.repository.bean;

/**
 * An instant meeting created on the server; its invite code is sent with the invitations.
 */
public class InstantMeetingInfo {
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }
}
