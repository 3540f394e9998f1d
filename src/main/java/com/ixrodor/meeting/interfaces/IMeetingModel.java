/*
 * Declares the meeting model's room-wide controls. Most control calls return an int result code.
 * Exit, close, roll-call acknowledgement, audio-energy update, subtitle writing and the listener
 * calls return nothing. Listeners are added and removed through a matching pair of calls.
 */
package com.ixrodor.meeting.interfaces;

import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.ixrodor.meeting.entities.MeetingRoomSubtitle;
import com.ixrodor.meeting.listeners.MeetingModelListener;

/**
 * Meeting control: exit, close, kick, mute, chat rights.
 */
public interface IMeetingModel {

    /**
     * Takes the roll call's id, a message serial number and a tag string.
     */
    void ackQuickRollCall(long rollCallId, long msgSn, String rollCallTag);

    void addMeetingModelListener(MeetingModelListener listener);

    void closeMeeting(int nReason, String eMsg);

    int closeMeetingSubtitles();

    int cloudRecord(boolean record);

    /**
     * recvID picks one member, whereas enableRoomChat takes only the flag.
     */
    int enableChat(long recvID, boolean enable);

    int enableMeetingSubtitles(boolean enable);

    int enableRoomChat(boolean enable);

    int enableVoiceIncentive(boolean enable);

    int enableVoiceTrack(boolean enable);

    void exitMeeting();

    RoomInfo getRoomInfo();

    int kickUser(long userId);

    void removeMeetingModelListener(MeetingModelListener listener);

    int roomLock(boolean lock);

    int setAllMuted(boolean muteAll);

    void updateAudioEnergyState(boolean isStart);

    void writeMeetingSubtitles(MeetingRoomSubtitle subtitle);
}
