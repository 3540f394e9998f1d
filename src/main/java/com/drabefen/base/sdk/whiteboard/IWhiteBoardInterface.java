/*
 * Declares the sharing of white boards and tabs: opening an empty, local-file or server-listed
 * board with a WbCreateListener, switching and closing share tabs by task id, drawing through
 * onTouch, rotating and saving a board, and ShareModelListener registration.
 */
package com.drabefen.base.sdk.whiteboard;

import android.view.MotionEvent;
import com.drabefen.nativeapi.adaptor.WbFileListItem;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.WhiteBoard;
import com.ixrodor.meeting.interfaces.IWhiteBoardOperation;
import com.ixrodor.meeting.listeners.ShareModelListener;
import com.ixrodor.meeting.listeners.WbCreateListener;
import java.util.List;

/**
 * Calls of the SDK layer, implemented by WhiteBoardImpl.
 */
public interface IWhiteBoardInterface {

    void addListener(ShareModelListener listener);

    void closeAllShareTab();

    int closeShareTab(long taskId);

    BaseShareBean getActiveShareBean();

    List<BaseShareBean> getShareBeans();

    <T extends IWhiteBoardOperation> T getWhiteBoardOperation();

    boolean hasMarkWbRights(WhiteBoard whiteBoard);

    /**
     * The type, inColor and pointWidth values travel with each MotionEvent, so the tool, colour
     * and width are given again on every touch call.
     */
    void onTouch(WhiteBoard whiteBoard, MotionEvent motionEvent, int type, int inColor, int pointWidth);

    void openEmptyWb(String whiteboardName, WbCreateListener listener);

    void openLocalWb(String filePath, WbCreateListener wbCreateListener);

    /**
     * Takes a WbFileListItem, the entry type of the room's document list.
     */
    void openServerWb(WbFileListItem wbFileListItem, WbCreateListener wbCreateListener);

    void removeListener(ShareModelListener listener);

    void rotateByAngle(WhiteBoard whiteBoard, int angle);

    int saveWb(WhiteBoard whiteBoard);

    void switchShareTab(long taskId);
}
