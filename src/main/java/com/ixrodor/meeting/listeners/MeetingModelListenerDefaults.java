/*
 * Static no-op counterparts of every default callback in MeetingModelListener, one per callback.
 * Each takes the listener as its first parameter, followed by that callback's own arguments. The
 * class holds no fields, so the methods share no state and can be called in any order. Since each
 * body is empty, delegating to one leaves the listener unchanged and discards the event data.
 */
package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingRoomSubtitle;
import com.drabefen.nativeapi.adaptor.VoteInfo;
import com.drabefen.nativeapi.adaptor.VoteItemResult;

import java.util.List;

/**
 * Final, so it cannot be subclassed; members are reached statically, as in
 * MeetingModelListenerDefaults.$default$onUserLeave(listener, user).
 */
public final class MeetingModelListenerDefaults {
    public static void $default$onBroadcastVoteResult(MeetingModelListener $this, long voteId, VoteInfo voteInfo) {
    }

    public static void $default$onCloseVote(MeetingModelListener $this, long voteId, long presenterId) {
    }

    public static void $default$onCloudRecordStateChanged(MeetingModelListener $this, boolean recording) {
    }

    public static void $default$onMainSpeakerChanged(MeetingModelListener $this, BaseUser newSpeaker) {
    }

    public static void $default$onMeetingRename(MeetingModelListener $this, String newName) {
    }

    public static void $default$onMeetingRoomClosed(MeetingModelListener $this, int reason) {
    }

    public static void $default$onMeetingSubtitlesClose(MeetingModelListener $this) {
    }

    public static void $default$onReceiveMeetingSubtitles(MeetingModelListener $this, MeetingRoomSubtitle subtitle) {
    }

    public static void $default$onReceiveSystemMsg(MeetingModelListener $this, int type, String msg) {
    }

    public static void $default$onReceiveVote(MeetingModelListener $this, long voteId, VoteInfo voteInfo) {
    }

    /**
     * The anonymous flag and the per-item results array are both ignored, so a null array is
     * accepted here.
     */
    public static void $default$onReceiveVoteResult(MeetingModelListener $this, long voteId, long userId, boolean anonymous, VoteItemResult[] itemResults) {
    }

    public static void $default$onRoomLockStateChanged(MeetingModelListener $this, boolean locked) {
    }

    public static void $default$onStartQuickRollCall(MeetingModelListener $this, long rollCallID, String requesterID, long requesterRtp) {
    }

    public static void $default$onStopQuickRollCall(MeetingModelListener $this, long rollCallID, String requesterID) {
    }

    public static void $default$onStopVote(MeetingModelListener $this, long voteId, long presenterId) {
    }

    /**
     * Declared with a raw List where the interface uses List<Long>; the elements are never read.
     */
    public static void $default$onUserEnter(MeetingModelListener $this, List recursiveUserList) {
    }

    public static void $default$onUserKicked(MeetingModelListener $this, long userId) {
    }

    public static void $default$onUserLeave(MeetingModelListener $this, BaseUser user) {
    }

    public static void $default$onVoiceIncentiveStateChanged(MeetingModelListener $this, boolean start) {
    }
}
