package com.ixrodor.meeting.entities;

/**
 * Title and sharpness of a screen share.
 */
public class ScreenShareOptions {
    public String title;
    public int sharpness;
}
