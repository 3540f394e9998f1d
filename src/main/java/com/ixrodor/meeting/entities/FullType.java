package com.ixrodor.meeting.entities;

/**
 * What is shown full screen.
 */
public enum FullType {
    NOT_FULL_SCREEN,
    VIDEO_FULL_SCREEN,
    DATA_FULL_SCREEN,
    DATA_AND_VIDEO_FULL_SCREEN
}
