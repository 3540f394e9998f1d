/*
 * Callback type that WBCore.setNotify accepts, with 32 abstract methods, so an implementer must
 * provide every one. Most events carry the board id dwID first; five do not: close-all, connect
 * failure, doc reply, login reply and logout. The events cover the board lifecycle, graphics
 * objects added, modified or removed per owner type, page, zoom, rotation, scroll and indicator
 * changes, file send, receive and conversion progress, and session login, logout and messages.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WbData;

/**
 * White board events from the native engine.
 */
public interface MultiWhiteBroadNotify {

    void onAction(long dwID, String wstrAction);

    void onActiveWB(long dwID);

    void onAddWB(long dwID, long dwUserID, long dwRightIndex, String wstrName, int eWBType);

    /**
     * The object arrives as a WBGraphics.WBGraphicsObj, as in onModifyWBObject, while
     * onRemoveWBObject identifies it only by dwObjID.
     */
    void onAddWBObject(long dwID, int eOwnerType, WBGraphics.WBGraphicsObj pWBGObj);

    void onCanSendFile(long dwID, String wstFileGuid);

    void onCloseAllWB();

    void onCloseWB(long dwID);

    void onConnectFail();

    void onGetDocRep();

    void onInitWB(long dwID, WbData.PWBData stPWBData);

    void onLoginRep(int eResult);

    void onLogout(boolean bLogout);

    void onMessage(long dwID, long dwSendID, String wstrMsg);

    void onModifyWBObject(long dwID, int eOwnerType, WBGraphics.WBGraphicsObj pWBGObj);

    void onRecvFileComplete(long dwID, String wstFileGuid);

    void onRecvFileProgress(long dwID, String wstFileGuid, int percent);

    /**
     * Besides the board and file ids, delivers one picture id with its WBPictureGraphics.
     */
    void onRecvSubFileComplete(long dwID, String wstFileGuid, long dwPictureID, WBGraphics.WBPictureGraphics stPWBPictureGraphics);

    void onRemoveWBObject(long dwID, int eOwnerType, long dwObjID);

    void onSendFileComplete(long dwID, String wstFileGuid);

    void onSendFileProgress(long dwID, String wstFileGuid, int percent);

    void onSetCurPage(long dwID, int lCurPage);

    void onSetCurZoom(long dwID, int lCurZoom);

    /**
     * Position is a pair of longs, as in onSetScrollPosition.
     */
    void onSetIndicator(long dwID, long lPosX, long lPosY);

    void onSetRotateAngle(long dwID, int lCurRotateAngle);

    void onSetScrollPosition(long dwID, long lPosX, long lPosY);

    void onSetTotalPage(long dwID, int lTotalPage);

    void onSetWBBkColor(long dwID, int eWBType, long dwBkColor);

    void onStopRecvFile(long dwID, String wstFileGuid);

    void onWBFileConvertComplete(long dwID);

    void onWBFileConvertProgress(long dwID, int percent);

    void onWBReady(long dwId);

    void onWillRecvFile(long dwID, String wstFileGuid);
}
