package com.ixrodor.meeting;

import com.ixrodor.meeting.entities.MeetingInfo;

/**
 * Room-wide state the models read through MeetingModule.
 */
public abstract class ModuleContext {

    private final Settings settings = new Settings();

    public abstract MeetingInfo getMeetingInfo();

    /**
     * The room's current layout state (its active data type).
     */
    public MeetingInfo getRoomWndState() {
        return getMeetingInfo();
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        /**
         * Screen shares are received when the network in use is allowed.
         */
        public boolean canReceiveVnc() {
            return GlobalConfig.getInstance().isNetworkAllowed();
        }
    }
}
