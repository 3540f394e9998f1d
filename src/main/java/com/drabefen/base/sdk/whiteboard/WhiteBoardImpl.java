/*
 * Implements the whiteboard interface by delegating to the meeting module's share model. The
 * module reference is taken once at construction, but the share model is looked up again on every
 * call. Tab, listener and file-opening actions call the share model directly. Per-board actions go
 * one level further, through the whiteboard operation object that the share model returns.
 */
package com.drabefen.base.sdk.whiteboard;

import android.view.MotionEvent;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.WhiteBoard;
import com.ixrodor.meeting.interfaces.IShareModel;
import com.ixrodor.meeting.interfaces.IWhiteBoardOperation;
import com.ixrodor.meeting.listeners.ShareModelListener;
import com.ixrodor.meeting.listeners.WbCreateListener;
import com.drabefen.nativeapi.adaptor.WbFileListItem;

import java.util.List;

public class WhiteBoardImpl implements IWhiteBoardInterface {
    /**
     * Set once in the constructor from MeetingModule.getInstance(); only this reference is kept,
     * and the share model itself is never cached.
     */
    private MeetingModule meetingModule;

    public WhiteBoardImpl(){
        meetingModule = MeetingModule.getInstance();
    }

    private IShareModel getShareModel(){
        // The lookup runs on every call, so whatever model is registered under this key at call
        // time is used. The cast throws ClassCastException if that entry is not an IShareModel,
        // and a null result makes each caller below fail with NullPointerException.
        return (IShareModel) meetingModule.getModel("SHARE_MODEL");
    }

    @Override
    public void addListener(ShareModelListener listener) {
        getShareModel().addListener(listener);
    }

    @Override
    public void closeAllShareTab() {
        getShareModel().closeAllShareTab();
    }

    @Override
    public int closeShareTab(long taskId) {
        return getShareModel().closeShareTab(taskId);
    }

    @Override
    public BaseShareBean getActiveShareBean() {
        return getShareModel().getActiveShareBean();
    }

    @Override
    public List<BaseShareBean> getShareBeans() {
        return getShareModel().getShareBeans();
    }

    @Override
    public <T extends IWhiteBoardOperation> T getWhiteBoardOperation() {
        // T is inferred from the caller's target type and is not checked here, so a mismatch
        // surfaces as a ClassCastException where the caller assigns the result.
        return getShareModel().getWhiteBoardOperation();
    }

    @Override
    public boolean hasMarkWbRights(WhiteBoard whiteBoard) {
        // This method, onTouch, rotateByAngle and saveWb all go through the current whiteboard
        // operation object, fetched anew on each call.
        return getShareModel().getWhiteBoardOperation().hasMarkWbRights(whiteBoard);
    }

    @Override
    public void onTouch(WhiteBoard whiteBoard, MotionEvent motionEvent, int type, int inColor, int pointWidth) {
        getShareModel().getWhiteBoardOperation().onTouch(whiteBoard, motionEvent, type, inColor, pointWidth);
    }

    @Override
    public void openEmptyWb(String whiteboardName, WbCreateListener listener) {
        getShareModel().openEmptyWb(whiteboardName, listener);
    }


    @Override
    public void openLocalWb(String filePath, WbCreateListener wbCreateListener) {
        getShareModel().openLocalWb(filePath, wbCreateListener);
    }

    @Override
    public void openServerWb(WbFileListItem wbFileListItem, WbCreateListener wbCreateListener) {
        getShareModel().openServerWb(wbFileListItem, wbCreateListener);
    }

    @Override
    public void removeListener(ShareModelListener listener) {
        getShareModel().removeListener(listener);
    }

    @Override
    public void rotateByAngle(WhiteBoard whiteBoard, int angle) {
        getShareModel().getWhiteBoardOperation().rotateByAngle(whiteBoard, angle);
    }

    @Override
    public int saveWb(WhiteBoard whiteBoard) {
        return getShareModel().getWhiteBoardOperation().saveWb(whiteBoard);
    }

    @Override
    public void switchShareTab(long taskId) {
        getShareModel().switchShareTab(taskId);
    }
}
