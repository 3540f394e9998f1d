/*
 * Turns meeting events into MeetingModelListener callbacks. Each notify method prepares its
 * arguments at call time, then hands a lambda to dispatch. dispatch posts one task to
 * MeetingModule, and that task walks the listener list shared with MeetingModelImpl. Because
 * CopyOnWriteArrayList iterates over the contents present when the loop starts, a listener
 * registered after notify but before the task runs still receives the event.
 */
package com.ixrodor.meeting.model;

import android.util.Log;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingRoomSubtitle;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingModelNotifier {
    private CopyOnWriteArrayList<MeetingModelListener> listeners;

    private interface ListenerCall {
        void invoke(MeetingModelListener listener);
    }

    public MeetingModelNotifier(CopyOnWriteArrayList<MeetingModelListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * Posts one task per event rather than one per listener, so all listeners receive an event
     * within the same posted run.
     */
    private void dispatch(ListenerCall call) {
        MeetingModule.getInstance().post(() -> {
            for (MeetingModelListener listener : listeners) {
                call.invoke(listener);
            }
        });
    }

    public void notifyMeetingSubtitlesClosed() {
        dispatch(MeetingModelListener::onMeetingSubtitlesClose);
    }

    public void notifyCloudRecordStateChanged(byte state){
        // Only state 2 counts as recording; for example, 0 or 1 gives false.
        boolean isRecording = state == 2;
        dispatch(listener -> listener.onCloudRecordStateChanged(isRecording));
    }

    public void notifyRoomClosed(int reason) {
        dispatch(listener -> listener.onMeetingRoomClosed(reason));
    }

    public void notifySubtitleReceived(int type, int align, String content, int rollTime, int color, int size) {
        // The user list and duration are not set on this subtitle; only the six received values
        // are.
        MeetingRoomSubtitle subtitle = new MeetingRoomSubtitle.Builder()
                .align(align)
                .type(type)
                .content(content)
                .rollTime(rollTime)
                .setTextColor(color)
                .setTextSize(size)
                .build();
        dispatch(listener -> listener.onReceiveMeetingSubtitles(subtitle));
    }

    public void notifySystemMsg(int type, String msg) {
        dispatch(listener -> listener.onReceiveSystemMsg(type, msg));
    }

    public void notifyUserKicked(long userId) {
        dispatch(listener -> listener.onUserKicked(userId));
    }

    public void notifyQuickRollCallStopped(long rollCallId, String rollCallTag) {
        dispatch(listener -> listener.onStopQuickRollCall(rollCallId, rollCallTag));
    }

    public void notifyQuickRollCallStarted(long rollCallId, String rollCallTag, long msgId) {
        dispatch(listener -> listener.onStartQuickRollCall(rollCallId, rollCallTag, msgId));
    }

    public void notifyMainSpeakerChanged(BaseUser user) {
        dispatch(listener -> listener.onMainSpeakerChanged(user));
    }

    public void notifyMeetingRenamed(String name) {
        dispatch(listener -> listener.onMeetingRename(name));
    }

    public void notifyRoomLockStateChanged(boolean isLock) {
        dispatch(listener -> listener.onRoomLockStateChanged(isLock));
    }

    public void notifyUserEnter(RoomUserInfo[] users) {
        // A null or empty array logs a warning and dispatches nothing.
        if (users == null || users.length == 0) {
            Log.w("MeetingModelNotify", "notifyUserEnter: 0 user");
            return;
        }

        // The id list is built before posting, so listeners see the ids as they were at call time.
        List<Long> result = new ArrayList<>();

        // Null entries are skipped: [a, null, b] yields [a.dwUserID, b.dwUserID]. If every entry
        // is null, an empty list is still dispatched.
        for (RoomUserInfo userInfo : users) {
            if (userInfo == null) {
                continue;
            }
            result.add(userInfo.dwUserID);
        }

        dispatch(listener -> listener.onUserEnter(result));
    }

    public void notifyUserLeft(BaseUser user) {
        dispatch(listener -> listener.onUserLeave(user));
    }

    public void notifyVoiceIncentiveChanged(boolean isEnable) {
        dispatch(listener -> listener.onVoiceIncentiveStateChanged(isEnable));
    }
}
