package com.ixrodor.meeting.listeners;

import com.drabefen.nativeapi.adaptor.AudioParam;

/**
 * Changes of the audio parameters.
 */
public interface AudioModelListener {
    void onAudioParamChanged(AudioParam audioParam);
}
