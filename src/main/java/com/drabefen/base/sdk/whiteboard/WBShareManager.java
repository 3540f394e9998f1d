/*
 * Offers the whiteboard-sharing calls of the SDK through one public entry point. Each method
 * forwards its arguments unchanged to a WhiteBoardImpl created with the manager and hands back
 * that object's result as is. Listener registration, opening empty, local or server boards,
 * switching and closing share tabs, and per-board actions such as rotating, saving and checking
 * mark rights all take this path. The manager therefore keeps no state of its own beyond that
 * single delegate reference.
 */
package com.drabefen.base.sdk.whiteboard;

import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.WhiteBoard;
import com.ixrodor.meeting.interfaces.IWhiteBoardOperation;
import com.ixrodor.meeting.listeners.ShareModelListener;
import com.ixrodor.meeting.listeners.WbCreateListener;
import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.nativeapi.adaptor.WbFileListItem;

import java.util.List;

public class WBShareManager extends BaseManager {

    /**
     * Created once per manager and never reassigned, so every call below reaches the same
     * WhiteBoardImpl instance.
     */
    private IWhiteBoardInterface iWhiteBoardInterface = new WhiteBoardImpl();

    /**
     * 添加监听
     * @param listener
     */
    public void addWhiteBoardListener(ShareModelListener listener){
        iWhiteBoardInterface.addListener(listener);
    }

    public int closeWhiteBoard(long taskId){
        // The int status comes straight from the share model's closeShareTab and is not
        // interpreted here.
        return iWhiteBoardInterface.closeShareTab(taskId);
    }

    /**
     * 打开空白白板
     * @param whiteboardName
     * @param listener
     */
    public void createEmptyWhiteBoard(String whiteboardName, WbCreateListener listener){
        // Completion is reported through the listener rather than a return value, so callers must
        // wait for it before using the new board.
        iWhiteBoardInterface.openEmptyWb(whiteboardName, listener);
    }

    /**
     * 当前的共享Bean
     * @return
     */
    public BaseShareBean getActiveShareBean(){
        return iWhiteBoardInterface.getActiveShareBean();
    }

    /**
     * 获取IWhiteBoardOperation 简化对WhiteBoard操作
     * @return
     */
    public IWhiteBoardOperation getCurrentWhiteBoardOperation(){
        return iWhiteBoardInterface.getWhiteBoardOperation();
    }

    /**
     * 获取细分Bean类
     * @return
     */
    public List<BaseShareBean> getShareBeans(){
        return iWhiteBoardInterface.getShareBeans();
    }

    /**
     * 用于判断当前白板是否具有添加标注的权限
     * @param whiteBoard
     * @return
     */
    public boolean hasMarkWbRights(WhiteBoard whiteBoard) {
        return iWhiteBoardInterface.hasMarkWbRights(whiteBoard);
    }

    /**
     * 用于查看某一个本地白板
     * @param filePath
     * @param wbCreateListener
     */
    public void openLocalWb(String filePath, WbCreateListener wbCreateListener) {
        iWhiteBoardInterface.openLocalWb(filePath, wbCreateListener);
    }

    /**
     * 用于查看服务器上面的白板
     * @param item
     * @param wbCreateListener
     */
    public void openServerWb(WbFileListItem item, WbCreateListener wbCreateListener) {
        iWhiteBoardInterface.openServerWb(item, wbCreateListener);
    }

    /**
     * 取消对于WhiteBoardListener
     * @param listener
     */
    public void removeWhiteBoardListener(ShareModelListener listener){
        iWhiteBoardInterface.removeListener(listener);
    }

    /**
     * 旋转某一个白板
     * @param whiteBoard
     * @param angle
     */
    public void rotateByAngle(WhiteBoard whiteBoard, int angle) {
        // The angle is passed through as given, with no range check or normalisation in this
        // class.
        iWhiteBoardInterface.rotateByAngle(whiteBoard, angle);
    }

    /**
     * 保存白板
     * @param whiteBoard
     */
    public int saveWb(WhiteBoard whiteBoard){
        // The int status returned by the whiteboard operation's saveWb is passed back unchanged.
        return iWhiteBoardInterface.saveWb(whiteBoard);
    }

    /**
     * 停止共享白板
     */
    public void stopShareWhiteBoard(){
        // Closes every share tab, unlike closeWhiteBoard, which closes only the tab of one task
        // id.
        iWhiteBoardInterface.closeAllShareTab();
    }

    /**
     * 切换白板
     * @param taskId
     */
    public void switchShareTab(long taskId){
        iWhiteBoardInterface.switchShareTab(taskId);
    }
}
