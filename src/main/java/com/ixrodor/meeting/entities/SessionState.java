package com.ixrodor.meeting.entities;

/**
 * State of the meeting session.
 */
public enum SessionState {
    CONNECTED,
    DISCONNECTED,
    RECONNECTED
}
