package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.interfaces.IWatermarkModel;

/**
 * Inner side of IWatermarkModel; the same calls.
 */
public interface IWatermarkModelInner extends IWatermarkModel {

}
