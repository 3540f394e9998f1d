/*
 * Mutable carrier for one invitation: room company and meeting ids, room creation time, numeric
 * and display invite codes, the inviter, a proxy user id, a force flag and the invite kind, each
 * with a getter and a setter.
 */
package com.drabefen.nativeapi.adaptor;

public class InviteData {
    /**
     * Values for inviteType. setInviteType stores any int without checking it against these three.
     */
    public static final int INVITE_AUDIO = 0;
    public static final int INVITE_VIDEO = 1;
    public static final int INVITE_NONE = 2;

    private long roomCompanyId;
    private long meetingId;
    private long roomCreateTime;
    /**
     * inviteCode and displayInviteCode are set separately, so nothing keeps the text form in step
     * with the number.
     */
    private long inviteCode;
    private String displayInviteCode;
    private boolean force;
    private Inviter inviter;
    private long proxyUserId;
    private int inviteType;

    public String getDisplayInviteCode() {
        return displayInviteCode;
    }

    public long getInviteCode() {
        return inviteCode;
    }

    public int getInviteType() {
        return inviteType;
    }

    public Inviter getInviter() {
        return inviter;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public long getProxyUserId() {
        return proxyUserId;
    }

    public long getRoomCompanyId() {
        return roomCompanyId;
    }

    public long getRoomCreateTime() {
        return roomCreateTime;
    }

    public boolean isForce() {
        return force;
    }

    public void setDisplayInviteCode(String displayInviteCode) {
        this.displayInviteCode = displayInviteCode;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setInviteCode(long inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    /**
     * Stores the reference given, so later changes to that Inviter are seen through getInviter.
     */
    public void setInviter(Inviter inviter) {
        this.inviter = inviter;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public void setProxyUserId(long proxyUserId) {
        this.proxyUserId = proxyUserId;
    }

    public void setRoomCompanyId(long roomCompanyId) {
        this.roomCompanyId = roomCompanyId;
    }

    public void setRoomCreateTime(long roomCreateTime) {
        this.roomCreateTime = roomCreateTime;
    }
}
