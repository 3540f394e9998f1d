/*
 * Receives native whiteboard callbacks and turns each one it handles into a Message posted to a
 * single Handler, so the whiteboard logic runs on that handler's thread rather than on the
 * callback thread. Each posted message gets its type from what, and every message that carries
 * data puts the board id under "WB_ID" in its Bundle. Counts, percentages, pages and owner types
 * travel in arg1, and graphics or page data travel in obj. Callbacks for actions, connection,
 * login, logout, chat messages, file sending, indicator, scroll position and board readiness are
 * only logged and post nothing.
 */
package com.ixrodor.meeting.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WbData;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroadNotify;

/**
 * 用于监听白板的回调，并把回调转成消息发给 Handler
 */
class WhiteBoardNotify implements MultiWhiteBroadNotify {

    private static final String TAG = "MultiWhiteBoardNotify";

    /**
     * Target of every message. It is fixed at construction, so all messages go to the same handler
     * and its looper.
     */
    private final Handler handler;

    WhiteBoardNotify(Handler handler) {
        this.handler = handler;
    }

    // what 为白板消息类型，复用的消息先清空旧数据
    private Message newMessage(int what, Object obj) {
        Log.i(TAG, "obtainMessage");

        // obtainMessage takes a message from the pool with its target already set to handler,
        // which lets sendToTarget deliver it without naming the handler again.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        // peekData returns the existing Bundle without creating one. The callers then use getData,
        // which creates a Bundle only when one is needed.
        Bundle data = msg.peekData();
        if (data != null) {
            data.clear();
        }
        return msg;
    }

    @Override
    public void onAction(long dwID, String wstrAction) {
        Log.i(TAG, "onAction");
    }

    @Override
    public void onActiveWB(long dwID) {
        Log.i(TAG, "onActiveWB");

        Message msg = newMessage(4, null);
        msg.getData().putLong("WB_ID", dwID);
        msg.sendToTarget();
    }

    @Override
    public void onAddWB(long dwID, long dwUserID, long dwRightIndex, String wstrName, int eWBType) {
        Log.i(TAG, "onAddWB");

        Message msg = newMessage(2, null);
        Bundle data = msg.getData();
        data.putLong("WB_ID", dwID);
        data.putLong("WB_USER_ID", dwUserID);
        // The right index is narrowed to int, so any value above Integer.MAX_VALUE wraps around.
        data.putInt("WB_RIGHT_INDEX", (int) dwRightIndex);
        data.putString("WB_NAME", wstrName);
        data.putInt("WB_TYPE", eWBType);
        msg.sendToTarget();
    }

    @Override
    public void onAddWBObject(long dwID, int eOwnerType, WBGraphics.WBGraphicsObj pWBGObj) {
        Log.i(TAG, "onAddWBObject");

        // The graphics object goes in obj as is. The owner type goes in arg1 so the handler can
        // tell it apart from the board id stored in the Bundle.
        Message msg = newMessage(13, pWBGObj);
        msg.getData().putLong("WB_ID", dwID);
        msg.arg1 = eOwnerType;

        msg.sendToTarget();
    }

    @Override
    public void onCanSendFile(long dwID, String wstFileGuid) {
        Log.i(TAG, "onCanSendFile");

        Message msg = newMessage(14, null);
        Bundle data = msg.getData();
        data.putLong("WB_ID", dwID);
        data.putString("WB_GUID", wstFileGuid);
        msg.sendToTarget();
    }

    @Override
    public void onCloseAllWB() {
        Log.i(TAG, "onCloseAllWB");

        // Closing all boards affects no single board, so this message carries no id or data.
        newMessage(1, null).sendToTarget();
    }

    @Override
    public void onCloseWB(long dwID) {
        Log.i(TAG, "onCloseWB");

        Message msg = newMessage(5, null);
        msg.getData().putLong("WB_ID", dwID);
        msg.sendToTarget();
    }

    @Override
    public void onConnectFail() {
        Log.i(TAG, "onConnectFail");

    }

    @Override
    public void onGetDocRep() {
        Log.i(TAG, "onGetDocRep");
    }

    @Override
    public void onInitWB(long dwID, WbData.PWBData stPWBData) {
        Log.i(TAG, "onInitWB");

        // The whole board data structure travels in obj, and the Bundle holds only the id.
        Message msg = newMessage(3, stPWBData);
        msg.getData().putLong("WB_ID", dwID);
        msg.sendToTarget();
    }

    @Override
    public void onLoginRep(int eResult) {
        Log.i(TAG, "onLoginRep");

    }

    @Override
    public void onLogout(boolean bLogout) {
        Log.i(TAG, "onLogout : " + bLogout);
    }

    @Override
    public void onMessage(long dwID, long dwSendID, String wstrMsg) {
        Log.i(TAG, "onMessage");
    }

    @Override
    public void onModifyWBObject(long dwID, int eOwnerType, WBGraphics.WBGraphicsObj pWBGObj) {
        Log.i(TAG, "onModifyWBObject");

        Message msg = newMessage(23, pWBGObj);
        msg.getData().putLong("WB_ID", dwID);
        msg.arg1 = eOwnerType;
        msg.sendToTarget();
    }

    @Override
    public void onRecvFileComplete(long dwID, String wstFileGuid) {
        Log.i(TAG, "onRecvFileComplete " + " wbId"
                + dwID + " " + " fileGuid" + wstFileGuid);

        Message msg = newMessage(11, null);
        Bundle data = msg.getData();
        data.putLong("WB_ID", dwID);
        data.putString("WB_GUID", wstFileGuid);
        msg.sendToTarget();
    }

    @Override
    public void onRecvFileProgress(long dwID, String wstFileGuid, int percent) {
        Log.i(TAG, "onRecvFileProgress ：fileGuid = " + wstFileGuid
                + " wbId " + dwID + ", progress = " + percent);

        Message msg = newMessage(9, null);
        Bundle data = msg.getData();
        data.putLong("WB_ID", dwID);
        data.putString("WB_GUID", wstFileGuid);
        // The percentage is passed on as reported, with no range check.
        msg.arg1 = percent;
        msg.sendToTarget();
    }

    @Override
    public void onRecvSubFileComplete(long dwID, String wstFileGuid,
                                      long dwPictureID, WBGraphics.WBPictureGraphics stPWBPictureGraphics) {
        Log.i(TAG, "onRecvSubFileComplete");

        Message msg = newMessage(10, null);
        Bundle data = msg.getData();
        data.putLong("WB_ID", dwID);
        data.putString("WB_GUID", wstFileGuid);
        // The picture id is shifted up by one before being narrowed to int. For example, picture
        // id 0 arrives as arg1 1 and id 4 as 5.
        msg.arg1 = (int) (dwPictureID + 1);
        // obj is set after newMessage, replacing the null given to it, so the picture graphics go
        // with the message.
        msg.obj = stPWBPictureGraphics;
        msg.sendToTarget();
    }

    @Override
    public void onRemoveWBObject(long dwID, int eOwnerType, long dwObjID) {
        Log.i(TAG, "onRemoveWBObject");

        Message msg = newMessage(24, null);
        Bundle data = msg.getData();
        data.putLong("WB_ID", dwID);
        msg.arg1 = eOwnerType;
        // Unlike add and modify, this callback has no graphics object, so only the object id is
        // sent in the Bundle.
        data.putLong("WB_OBJ_ID", dwObjID);
        msg.sendToTarget();
    }

    @Override
    public void onSendFileComplete(long dwID, String wstFileGuid) {
        Log.i(TAG, "onSendFileComplete : fileGuid = "
                + wstFileGuid);
    }

    @Override
    public void onSendFileProgress(long dwID, String wstFileGuid, int percent) {
        Log.i(TAG, "onSendFileProgress : fileGuid = "
                + wstFileGuid + ",progress = " + percent);
    }

    @Override
    public void onSetCurPage(long dwID, int lCurPage) {
        Log.i(TAG, "onSetCurPage");

        Message msg = newMessage(7, null);
        msg.getData().putLong("WB_ID", dwID);
        msg.arg1 = lCurPage;
        msg.sendToTarget();
    }

    @Override
    public void onSetCurZoom(long dwID, int lCurZoom) {
        Log.i(TAG, "onSetCurZoom");

        Message msg = newMessage(21, null);
        Bundle data = msg.getData();
        data.putLong("WB_ID", dwID);
        msg.arg1 = lCurZoom;
        msg.sendToTarget();
    }

    @Override
    public void onSetIndicator(long dwID, long lPosX, long lPosY) {
        Log.i(TAG, "onSetIndicator  " + " wbId"
                + dwID + " " + " pointx" + lPosX + " " + " pointy" + lPosY);
    }

    @Override
    public void onSetRotateAngle(long dwID, int lCurRotateAngle) {
        Log.i(TAG, "onSetRotateAngle");

        Message msg = newMessage(22, null);
        Bundle data = msg.getData();
        data.putLong("WB_ID", dwID);
        msg.arg1 = lCurRotateAngle;
        msg.sendToTarget();
    }

    @Override
    public void onSetScrollPosition(long dwID, long lPosX, long lPosY) {
        Log.i(TAG, "onSetScrollPosition");
    }

    @Override
    public void onSetTotalPage(long dwID, int lTotalPage) {
        Log.i(TAG, "onSetTotalPage");

        Message msg = newMessage(6, null);
        msg.getData().putLong("WB_ID", dwID);
        msg.arg1 = lTotalPage;
        msg.sendToTarget();
    }

    @Override
    public void onSetWBBkColor(long dwID, int eWBType, long dwBkColor) {
        Log.i(TAG, "onSetWBBkColor");

        Message msg = newMessage(19, null);
        msg.arg1 = eWBType;
        // Only the low 32 bits of the color are kept. For example, 0xFF00FF00L becomes the
        // negative int -16711936, and the handler must read arg2 as an unsigned ARGB value.
        msg.arg2 = (int) dwBkColor;
        msg.getData().putLong("WB_ID", dwID);
        msg.sendToTarget();
    }

    @Override
    public void onStopRecvFile(long dwID, String wstFileGuid) {
        Log.i(TAG, "onStopRecvFile");

        Message msg = newMessage(25, null);
        Bundle data = msg.getData();
        data.putLong("WB_ID", dwID);
        data.putString("WB_GUID", wstFileGuid);
        msg.sendToTarget();
    }

    @Override
    public void onWBFileConvertComplete(long dwID) {
        Log.i(TAG, "onWBFileConvertComplete : dwID = "
                + dwID);

        Message msg = newMessage(18, null);
        // Completion sends only the board id. Progress uses type 17 with the percentage in arg1,
        // and completion uses type 18.
        msg.getData().putLong("WB_ID", dwID);
        msg.sendToTarget();
    }

    @Override
    public void onWBFileConvertProgress(long dwID, int percent) {
        Log.i(TAG, "onWBFileConvertProgress : dwID = "
                + dwID + ",progress = " + percent);

        Message msg = newMessage(17, null);
        msg.getData().putLong("WB_ID", dwID);
        msg.arg1 = percent;
        msg.sendToTarget();
    }

    @Override
    public void onWBReady(long dwId) {
        Log.i(TAG, "打开白板完成:" + dwId);
    }

    @Override
    public void onWillRecvFile(long dwID, String wstFileGuid) {
        Log.i(TAG, "onWillRecvFile");

        // Sends the same "WB_ID" and "WB_GUID" pair as the progress, complete and stop messages,
        // so the handler can match one file's messages by its GUID.
        Message msg = newMessage(8, null);
        Bundle data = msg.getData();
        data.putLong("WB_ID", dwID);
        data.putString("WB_GUID", wstFileGuid);
        msg.sendToTarget();
    }
}
