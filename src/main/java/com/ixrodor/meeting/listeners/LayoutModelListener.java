/*
 * Layout callbacks with empty defaults. initLayoutType gets the starting window state, and
 * onLayoutChanged is overloaded for meeting info or window state, so a caller passing a bare null
 * must cast to pick one.
 */
package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.MeetingInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;

public interface LayoutModelListener {

    default void initLayoutType(RoomWndState wndState) {

    }

    /**
     * 用于会议信息的layoutInfo
     * @param meetingInfo 与会人员的layout
     */
    default void onLayoutChanged(MeetingInfo meetingInfo) {

    }

    /**
     * 用于大窗口使用的RoomWndState
     * @param wndState 大窗口状态
     */
    default void onLayoutChanged(RoomWndState wndState) {
    }
}
