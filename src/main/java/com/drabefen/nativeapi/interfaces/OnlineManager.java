/*
 * Declares the native online session API. It has no shared instance, so callers construct it. init
 * takes the request object and the PassNotify receiver. Logins, logout, invites and user-state
 * queries are native calls, several returning boolean.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;

/**
 * The engine's online (PaaS) session: presence and invitations.
 */
public class OnlineManager {

    public native void init(OnlineManagerRequest request, PassNotify notify);

    public native void addNotify(OnlineManagerNotify notify);

    public native boolean loginOnlinePaas(PaasOnlineParam param, boolean force);

    public native boolean logoutOnlinePaas();

    public native boolean reLogin(boolean force);

    public native boolean isInMeeting();

    public native void setOnlineState(boolean inMeeting);

    /**
     * The answer comes back through the given OnlineUserStateNotify, not through a return value.
     */
    public native void queryUserStatus(long[] userIds, OnlineUserStateNotify notify);

    /**
     * Returns an int, the type abandonInvite takes as inviteId; acceptInvite takes its inviteId as
     * a long.
     */
    public native int inviteUsers(long[] userIds, InviteData inviteData);

    public native void abandonInvite(int inviteId, long[] userIds);

    public native void acceptInvite(long appId, long inviteId, boolean accept);

    public native void rejectAllInvite(int reason, long[] userIds);
}
