/*
 * Base for the feature models that MeetingModule creates. It gives each model the singleton
 * module, the shared room state, a main-thread poster and the user model. Its constructor caches
 * the room state, so models must be built after the module has created it.
 */
package com.ixrodor.meeting;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IModel;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;

public abstract class ModelBase implements IModel {
    protected MeetingModule meetingModule;
    protected MeetingRoomConfState roomState;

    protected ModelBase() {
        // Models are built inside MeetingModule.initModels, after roomState exists, so the cached
        // field is filled at construction.
        getRoomState();
    }

    public MeetingRoomConfState getRoomState() {
        return fetchRoomState();
    }
    protected void postToMain(Runnable runnable) {
        if (getMeetingModule() == null) {
            return;
        }
        getMeetingModule().post(runnable);
    }

    public MeetingModule getMeetingModule() {
        return MeetingModule.getInstance();
    }


    /**
     * Each call refreshes both cached fields from the singleton, picking up whatever room state
     * the module currently holds.
     */
    public MeetingRoomConfState fetchRoomState() {
        meetingModule = MeetingModule.getInstance();
        roomState = meetingModule.getRoomState();
        return roomState;
    }

    protected IUserModelInner getUserModel() {
        return (IUserModelInner) getMeetingModule().getModel("USER_MODEL");
    }

    /**
     * Default no-op; MeetingModule calls it on every model only after all onAttach calls have run.
     */
    public void onPrepare() {
    }

    public void onAttach() {
    }

    /**
     * Relies on the user model being registered, so it must be called only after
     * MeetingModule.init.
     */
    protected BaseUser getLocalUser() {
        IUserModelInner iUserModelInner = (IUserModelInner) getMeetingModule().getModel("USER_MODEL");
        return iUserModelInner.getLocalUser();
    }
}
