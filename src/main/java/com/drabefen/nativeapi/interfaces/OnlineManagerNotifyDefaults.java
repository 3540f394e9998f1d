/*
 * Collects empty static bodies for every OnlineManagerNotify callback: device commands, invitation
 * events keyed by session and user ids, status refresh results, and status changes for an array of
 * user ids. Each receives the notify object first and returns without reading any argument.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.InviteData;

public final class OnlineManagerNotifyDefaults {
    public static void $default$onDeviceCommand(OnlineManagerNotify notify, long userId, int command, String data) {
    }

    public static void $default$onInviteAccepted(OnlineManagerNotify notify, long sessionId, long userId) {
    }

    public static void $default$onInviteCanceled(OnlineManagerNotify notify, long sessionId, long userId, int reason) {
    }

    public static void $default$onInviteIncome(OnlineManagerNotify notify, long sessionId, long userId, InviteData inviteData) {
    }

    public static void $default$onInviteRejected(OnlineManagerNotify notify, long sessionId, long userId, int reason) {
    }

    public static void $default$onRefreshUserStatusFinished(OnlineManagerNotify notify, long sessionId, int result) {
    }

    public static void $default$onUserStatusChanged(OnlineManagerNotify notify, long[] userIds) {
    }
}
