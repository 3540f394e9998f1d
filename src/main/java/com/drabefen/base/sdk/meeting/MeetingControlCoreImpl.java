/*
 * Meeting control back end that forwards calls to two models fetched from MeetingModule by key:
 * MEETING_MODEL for room, chat, mute and exit operations, and LAYOUT_MODEL for layout and its
 * listeners. Both models are looked up on every call rather than cached, so a model registered
 * after construction is still found. Starting the meeting is the one call that goes to the module
 * itself instead of to a model.
 */
package com.drabefen.base.sdk.meeting;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.interfaces.ILayoutModel;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.listeners.LayoutModelListener;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;

public class MeetingControlCoreImpl implements IMeetingCoreInterface {

    /**
     * Captured once in the constructor; later calls reuse this reference, while the models inside
     * it are fetched again each time.
     */
    private MeetingModule meetingModule;

    public MeetingControlCoreImpl() {
        meetingModule =MeetingModule.getInstance();
    }

    private ILayoutModel getLayoutModel(){
        return (ILayoutModel) meetingModule.getModel("LAYOUT_MODEL");
    }

    private IMeetingModel getMeetingModel(){
        return (IMeetingModel) meetingModule.getModel("MEETING_MODEL");
    }

    @Override
    public void addEventListener(MeetingModelListener meetingModelListener) {
        // Adding and removing meeting listeners are the only calls that tolerate a missing meeting
        // model, silently doing nothing. The other meeting-model calls throw NullPointerException
        // when the key has no model.
        if(getMeetingModel() == null) return;
        getMeetingModel().addMeetingModelListener(meetingModelListener);
    }

    @Override
    public void addLayoutListener(LayoutModelListener layoutModelListener) {
        // Layout calls have no null check, so LAYOUT_MODEL must be registered before any of them
        // is used.
        getLayoutModel().addListener(layoutModelListener);
    }

    @Override
    public void broadcastLayout() {
        getLayoutModel().broadcastLayout();
    }

    @Override
    public void closeMeeting(int kickReason, String kickReasonMsg) {
        getMeetingModel().closeMeeting(kickReason,kickReasonMsg);
    }

    @Override
    public int enableChat(long userId, boolean value) {
        return getMeetingModel().enableChat(userId,value);
    }

    @Override
    public int enableRoomChat(boolean value) {
        return getMeetingModel().enableRoomChat(value);
    }

    @Override
    public int enableVoiceIncentive(boolean value) {
        return getMeetingModel().enableVoiceIncentive(value);
    }

    @Override
    public void exitMeeting() {
        getMeetingModel().exitMeeting();
    }

    @Override
    public RoomInfo getRoomInfo() {
        return getMeetingModel().getRoomInfo();
    }

    @Override
    public int kickUser(long userId) {
        return getMeetingModel().kickUser(userId);
    }

    @Override
    public void removeEventListener(MeetingModelListener meetingModelListener) {
        if(getMeetingModel() == null) return;
        getMeetingModel().removeMeetingModelListener(meetingModelListener);
    }

    @Override
    public void removeLayoutListener(LayoutModelListener layoutModelListener) {
        getLayoutModel().removeListener(layoutModelListener);
    }

    @Override
    public int setAllMuted(boolean isAllMuted) {
        return getMeetingModel().setAllMuted(isAllMuted);
    }

    @Override
    public void setMeetingLayoutType(LayoutType layoutType, RoomWndState.SplitStyle splitStyle) {
        getLayoutModel().setMeetingLayoutType(layoutType,splitStyle);
    }

    @Override
    public void startMeetingRoom() {
            // Calls the module directly, so it does not depend on either model being registered.
            meetingModule.startMeeting();
    }

    @Override
    public void updateAudioEnergyState(boolean statue) {
        getMeetingModel().updateAudioEnergyState(statue);
    }

}
