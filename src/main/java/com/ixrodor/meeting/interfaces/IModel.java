package com.ixrodor.meeting.interfaces;

/**
 * Marker of the models MeetingModule builds.
 */
public interface IModel {
}
