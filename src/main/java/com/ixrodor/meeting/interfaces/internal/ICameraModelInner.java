package com.ixrodor.meeting.interfaces.internal;

import com.drabefen.nativeapi.adaptor.VideoParam;
import com.ixrodor.meeting.interfaces.ICameraModel;

/**
 * Camera calls used inside the meeting module.
 */
public interface ICameraModelInner extends ICameraModel {

    void onReceiveVideoParam(VideoParam videoParam);
}
