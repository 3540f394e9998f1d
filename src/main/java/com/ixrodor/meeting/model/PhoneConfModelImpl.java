/*
 * Tracks one outgoing phone-call invitation at a time. invite stores a new random inviteId and its
 * type and asks the room state to place the calls. Invitation messages refill pendingCallUsers
 * with the users whose callStatus is 802, and hang-up messages remove them one at a time. When no
 * such user remains, state is reset and listeners are told the invitation ended. Listener
 * callbacks are posted with postToMain and run over a copy of the list taken under the same
 * monitor that addListener and removeListener lock.
 */
package com.ixrodor.meeting.model;

import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.interfaces.internal.IPhoneConfModelInner;
import com.ixrodor.meeting.listeners.PhoneConfModelListener;
import com.drabefen.nativeapi.adaptor.CallUserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

public class PhoneConfModelImpl extends ModelBase implements IPhoneConfModelInner {
    private final ArrayList<PhoneConfModelListener> listeners = new ArrayList<>();
    /**
     * Holds the users from the latest invitation message whose status is 802; handleHangupMsg
     * removes them and hangUp(String) hangs them up.
     */
    private final LinkedList<CallUserInfo> pendingCallUsers = new LinkedList<>();
    private String inviteId;
    private int inviteType;


    private void notifyCallUserState(CallUserInfo info) {
        // The emptiness check runs outside the lock, before posting; the posted task reads the
        // list again under the lock.
        if (listeners.isEmpty()) {
            return;
        }

        postToMain(() -> {
            // Locks the same monitor as addListener and removeListener, so the ArrayList is not
            // changed while it is copied.
            PhoneConfModelListener[] snapshot;
            synchronized (listeners) {
                snapshot = listeners.toArray(new PhoneConfModelListener[0]);
            }
            for (PhoneConfModelListener listener : snapshot) {
                listener.onCallUserStateMsg(info);
            }
        });
    }

    private void resetCallState() {
        // Clearing inviteId makes handleHangupMsg and hangUp(String) ignore calls until the next
        // invite. inviteType is left as it was.
        inviteId = null;
        pendingCallUsers.clear();
    }

    private void notifyInvitationEnded() {
        if (listeners.isEmpty()) {
            return;
        }

        postToMain(() -> {
            synchronized (listeners) {
                for (PhoneConfModelListener listener : new ArrayList<>(listeners)) {
                    listener.onInvitationStateEnd();
                }
            }
        });
    }

    private void notifyInvitationStarted() {
        if (listeners.isEmpty()) {
            return;
        }

        postToMain(() -> {
            synchronized (listeners) {
                for (PhoneConfModelListener listener : new ArrayList<>(listeners)) {
                    listener.onInvitationStateStart();
                }
            }
        });
    }

    @Override
    public void addListener(PhoneConfModelListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void handleCallInvitationMsg(CallUserInfo[] users) {
        // Each invitation message replaces the pending list rather than adding to it. Example:
        // statuses [802, other, 802] leave two pending users and notify start; with no 802 entry,
        // state is reset and an end notification is sent.
        pendingCallUsers.clear();
        boolean notifyStart = false;
        for (CallUserInfo user : users) {
            if (user.callStatus == 802) {
                pendingCallUsers.add(user);
                notifyStart = true;
            }
        }

        if (notifyStart) {
            notifyInvitationStarted();
        } else {
            resetCallState();
            notifyInvitationEnded();
        }
    }

    @Override
    public void handleCallListMsg(CallUserInfo info) {
        //do nothing
    }

    @Override
    public void handleHangupMsg(CallUserInfo info) {
        // Hang-up messages are ignored unless an invitation made by invite is still recorded.
        if (inviteId == null) {
            return;
        }

        int index = -1;
        for (int i = 0; i < pendingCallUsers.size(); i++) {
            // Only the first user whose id equals info.id is removed; an id that is not pending
            // changes nothing.
            if (pendingCallUsers.get(i).id == info.id) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return;
        }

        pendingCallUsers.remove(index);
        if (pendingCallUsers.size() == 0) { // 所有呼叫的用户都挂断完成
            resetCallState();
            notifyInvitationEnded();
        }
    }

    @Override
    public void handleStateMsg(CallUserInfo info) {
        notifyCallUserState(info);
    }

    @Override
    public void hangUp(String inviteId) {
        if (inviteId == null) {
            return;
        }
        if (!inviteId.equals(this.inviteId)) { // 只能挂断自己发起的邀请
            return;
        }
        // Hangs up every user still pending, using the type stored by invite.
        CallUserInfo[] callUserArr = new CallUserInfo[pendingCallUsers.size()];
        pendingCallUsers.toArray(callUserArr);
        getRoomState().hangUp(callUserArr, inviteType);
        resetCallState();
    }

    @Override
    public void hangUp(CallUserInfo[] users, int type) {
        if (users == null || users.length == 0) {
            return;
        }
        getRoomState().hangUp(users, type);
        // Resets the tracked invitation even when the given users were not part of it, and sends
        // no end notification.
        resetCallState();
    }

    @Override
    public String invite(CallUserInfo[] users, int type) {
        if (users == null || users.length == 0) {
            return null;
        }
        // Any earlier invitation is hung up first, so only one is ever tracked.
        if (inviteId != null) {
            hangUp(inviteId);
        }
        // The returned id is the handle that callers pass to hangUp(String).
        this.inviteId = UUID.randomUUID().toString();
        this.inviteType = type;
        getRoomState().callInvitation(users, type);
        return this.inviteId;
    }

    @Override
    public void removeListener(PhoneConfModelListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
