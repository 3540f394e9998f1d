package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.interfaces.IWhiteBoardOperation;

/**
 * Inner side of IWhiteBoardOperation; the same calls.
 */
public interface IWhiteBoardOperationInner extends IWhiteBoardOperation {

}
