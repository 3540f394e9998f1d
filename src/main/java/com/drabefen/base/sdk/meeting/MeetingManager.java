/*
 * Public meeting control entry point: every method delegates to an IMeetingCoreInterface, and
 * several are renamed on the way, such as setAllMute to setAllMuted and setRoomChatEnable to
 * enableRoomChat. Integer results from the core are returned unchanged, so their meaning is
 * whatever the underlying meeting model reports.
 */
package com.drabefen.base.sdk.meeting;

import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.listeners.LayoutModelListener;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;

public class MeetingManager extends BaseManager {

   /**
    * Always a MeetingControlCoreImpl set in the constructor. It caches the module but looks up its
    * models per call, so this manager holds no meeting state itself.
    */
   private IMeetingCoreInterface iMeetingCoreInterface;

    public MeetingManager() {
        iMeetingCoreInterface =new MeetingControlCoreImpl();
    }


    /**
     * Does nothing when no meeting model is registered, because the core checks for null.
     * removeEventListener behaves the same way, while the other calls that use the meeting model
     * throw NullPointerException in that case.
     */
    public void addEventListener(MeetingModelListener meetingModelListener) {
        iMeetingCoreInterface.addEventListener(meetingModelListener);
    }

    public void addLayoutListener(LayoutModelListener layoutModelListener) {
        iMeetingCoreInterface.addLayoutListener(layoutModelListener);
    }


    public void broadcastLayout() {
        iMeetingCoreInterface.broadcastLayout();
    }


    public void closeMeeting(int kickReason, String kickReasonMsg) {
        iMeetingCoreInterface.closeMeeting(kickReason,kickReasonMsg);
    }


    public void exitMeeting() {
        iMeetingCoreInterface.exitMeeting();
    }


    public RoomInfo getRoomInfo() {
        return iMeetingCoreInterface.getRoomInfo();
    }


    public int kickUser(long userId) {
        return iMeetingCoreInterface.kickUser(userId);
    }


    public void removeEventListener(MeetingModelListener meetingModelListener) {
        iMeetingCoreInterface.removeEventListener(meetingModelListener);
    }


    public void removeLayoutListener(LayoutModelListener layoutModelListener) {
        iMeetingCoreInterface.removeLayoutListener(layoutModelListener);
    }


    public int setAllMute(boolean isAllMute) {
        return iMeetingCoreInterface.setAllMuted(isAllMute);
    }


    public void setMeetingLayoutType(LayoutType layoutType, RoomWndState.SplitStyle splitStyle) {
        iMeetingCoreInterface.setMeetingLayoutType(layoutType,splitStyle);
    }


    public int setRoomChatEnable(boolean value) {
        return iMeetingCoreInterface.enableRoomChat(value);
    }


    /**
     * Targets one user's chat permission, whereas setRoomChatEnable switches chat for the whole
     * room.
     */
    public int setUserChatEnable(long userId,boolean value) {
        return iMeetingCoreInterface.enableChat(userId,value);
    }


    public int setVoiceIncentiveEnable(boolean value) {
        return iMeetingCoreInterface.enableVoiceIncentive(value);
    }


    public void startMeetingRoom() {
        iMeetingCoreInterface.startMeetingRoom();
    }


    public void updateAudioEnergyState(boolean statue) {
        iMeetingCoreInterface.updateAudioEnergyState(statue);
    }
}
