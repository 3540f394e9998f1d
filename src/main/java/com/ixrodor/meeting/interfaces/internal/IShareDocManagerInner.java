package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.interfaces.IShareDocManager;

/**
 * Inner side of IShareDocManager; the same calls.
 */
public interface IShareDocManagerInner extends IShareDocManager {

}
