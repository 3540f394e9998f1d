package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.interfaces.IVideoModel;

/**
 * Inner side of IVideoModel; the same calls.
 */
public interface IVideoModelInner extends IVideoModel {

}
