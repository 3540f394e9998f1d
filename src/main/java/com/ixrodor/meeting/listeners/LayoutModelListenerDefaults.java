/*
 * Static no-op versions of the three layout callbacks, each taking the listener first. The two
 * onLayoutChanged overloads differ only in their second parameter's type.
 */
package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.MeetingInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;

public final class LayoutModelListenerDefaults {
    public static void $default$initLayoutType(LayoutModelListener $this, RoomWndState wndState) {
    }

    public static void $default$onLayoutChanged(LayoutModelListener $this, MeetingInfo meetingInfo) {
    }

    public static void $default$onLayoutChanged(LayoutModelListener $this, RoomWndState wndState) {
    }
}
