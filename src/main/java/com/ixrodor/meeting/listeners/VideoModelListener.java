/*
 * Receives video list changes; all four defaults do nothing, so implementers override only what
 * they need.
 */
package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.VideoInfo;

import java.util.ArrayList;

/**
 * Changes of the videos shown in the room.
 */
public interface VideoModelListener {
    /**
     * Gets the current video list together with the single entry added or removed.
     */
    default void onVideoAdded(ArrayList<VideoInfo> videos, VideoInfo added) {
    }

    default void onVideoRemoved(ArrayList<VideoInfo> videos, VideoInfo removed) {
    }

    default void onVideoPositionChanged(ArrayList<VideoInfo> videos) {
    }

    default void onVideoFullStateChanged(VideoInfo videoInfo) {
    }
}
