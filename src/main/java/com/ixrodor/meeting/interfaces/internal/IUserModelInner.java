package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.interfaces.IUserModel;

/**
 * Inner side of IUserModel; the same calls.
 */
public interface IUserModelInner extends IUserModel {

}
