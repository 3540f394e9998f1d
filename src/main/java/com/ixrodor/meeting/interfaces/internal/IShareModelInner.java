package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.interfaces.IShareModel;

/**
 * Inner side of IShareModel; the same calls.
 */
public interface IShareModelInner extends IShareModel {

}
