/*
 * Declares the layout model's calls: it reads a MeetingInfo (getMeetingInfo, or
 * getWritableMeetingInfo for a writable copy), changes the layout type and split style, and
 * manages listeners. The broadcast and tell calls pass tab lists, video order and full-screen
 * state as RoomWndState.DataBlock values, singly or as arrays.
 */
package com.ixrodor.meeting.interfaces;

import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.listeners.LayoutModelListener;

/**
 * Room layout (tabs, split and full screen).
 */
public interface ILayoutModel {

    MeetingInfo getMeetingInfo();

    MeetingInfo getWritableMeetingInfo();

    void setMeetingLayoutType(LayoutType layoutType, RoomWndState.SplitStyle splitStyle);

    void addListener(LayoutModelListener listener);

    void removeListener(LayoutModelListener listener);

    void setLayoutModelListener(LayoutModelListener layoutModelListener);

    void tellLayoutInfoToUser(long userID);

    void broadcastLayout();

    boolean cancelFullScreen();

    /**
     * Takes the whole tab list plus the id of the active tab.
     */
    void broadcastShareTab(RoomWndState.DataBlock[] tabShareList, long currentActiveID);

    void compatibilityCX300ShareTab(RoomWndState.DataBlock[] dataBlocks);

    /**
     * The video order goes as an array of DataBlock, the same type the tab calls use.
     */
    void broadcastVideoOrder(RoomWndState.DataBlock[] videoList);

    void broadcastSingleFullState(RoomWndState.DataBlock fullUtil);

    void updateLayoutType(RoomWndState dataBlockList, boolean broadcast);
}
