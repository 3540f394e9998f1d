/*
 * Receives member and room events from the native engine and forwards each one to the user and
 * meeting models. Every handler wraps its work in MeetingModule.post, so model updates run on the
 * thread post uses rather than on the engine callback's thread. The models are looked up by string
 * key inside each posted task, not cached.
 */
package com.ixrodor.meeting;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.internal.IMeetingModelInner;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;

/**
 * Takes the room events of the engine into the models: the member list and the meeting
 * listeners. Runs the work on the main thread.
 */
public class MeetingRoomNotify implements MeetingRoomConfStateNotify {

    private final MeetingModule module = MeetingModule.getInstance();

    private IUserModelInner userModel() {
        // Looked up when the task runs, so a model registered after this object was built is still
        // found. The cast fails if the key maps to a model of another type.
        return (IUserModelInner) module.getModel("USER_MODEL");
    }

    private IMeetingModelInner meetingModel() {
        return (IMeetingModelInner) module.getModel("MEETING_MODEL");
    }

    @Override
    public void onUserEnter(RoomUserInfo[] users) {
        module.post(() -> {
            // Users are added to the model before listeners hear of them, so a listener that
            // queries the user model already sees the new members.
            userModel().addUsers(users);
            meetingModel().getMeetingModelNotifier().notifyUserEnter(users);
        });
    }

    @Override
    public void onUserLeave(long userId) {
        module.post(() -> {
            BaseUser user = userModel().removeUser(userId);
            // If the model holds no user with this id, removeUser returns null and no leave event
            // is sent.
            if (user != null) {
                meetingModel().getMeetingModelNotifier().notifyUserLeft(user);
            }
        });
    }

    @Override
    public void onRoomClosed(int reason) {
        module.post(() -> meetingModel().getMeetingModelNotifier().notifyRoomClosed(reason));
    }
}
