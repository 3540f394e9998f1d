package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.interfaces.ILayoutModel;

/**
 * Inner side of ILayoutModel; the same calls.
 */
public interface IMeetingLayoutModelInner extends ILayoutModel {

}
