/*
 * Declares the meeting calls of the SDK layer: adding and removing meeting and layout listeners in
 * matching pairs, starting, exiting or closing the room, reading its RoomInfo, and room-wide or
 * per-user switches. The switches and kickUser return an int, while the lifecycle and layout calls
 * return nothing.
 */
package com.drabefen.base.sdk.meeting;

import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.listeners.LayoutModelListener;
import com.ixrodor.meeting.listeners.MeetingModelListener;

/**
 * Calls of the SDK layer, implemented by MeetingControlCoreImpl.
 */
public interface IMeetingCoreInterface {

    void addEventListener(MeetingModelListener meetingModelListener);

    void addLayoutListener(LayoutModelListener layoutModelListener);

    void broadcastLayout();

    /**
     * Unlike exitMeeting, closing carries a kick reason code and its text.
     */
    void closeMeeting(int kickReason, String kickReasonMsg);

    int enableChat(long userId, boolean value);

    int enableRoomChat(boolean value);

    int enableVoiceIncentive(boolean value);

    void exitMeeting();

    RoomInfo getRoomInfo();

    int kickUser(long userId);

    void removeEventListener(MeetingModelListener meetingModelListener);

    void removeLayoutListener(LayoutModelListener layoutModelListener);

    int setAllMuted(boolean isAllMuted);

    /**
     * SplitStyle.setValue turns unknown codes into SPLIT_STYLE_AUTO, so a style built from a raw
     * number may not be the one asked for.
     */
    void setMeetingLayoutType(LayoutType layoutType, RoomWndState.SplitStyle splitStyle);

    void startMeetingRoom();

    void updateAudioEnergyState(boolean statue);
}
