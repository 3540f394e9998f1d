/*
 * Base class for the managers; getMeetingModule returns MeetingModule.getInstance() on each call.
 */
package com.drabefen.base.sdk.base;

import com.ixrodor.meeting.MeetingModule;

public abstract class BaseManager {

    public MeetingModule getMeetingModule() {
        return MeetingModule.getInstance();
    }
}
