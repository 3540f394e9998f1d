package com.ixrodor.meeting.listeners;

/**
 * Connection state of the meeting session.
 */
public interface IConnectStateListener {
}
