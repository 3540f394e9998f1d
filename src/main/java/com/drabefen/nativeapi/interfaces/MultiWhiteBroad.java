/*
 * Eager singleton over the native whiteboard engine. initWB registers a notify object and a
 * custom-tools path and stores the returned id; releaseJniObj destroys that object once and sets
 * the id back to 0. Each board is identified by a long handle returned from openNew, openFromLocal
 * or openFromSvr, and that handle is passed back into the page, zoom, tool, touch and drawing
 * calls.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceView;

import com.drabefen.nativeapi.adaptor.WbFileListItem;

/**
 * 类描述:电子白板管理器<br/>打开电子白板<br/>同步电子白板
 */
public class MultiWhiteBroad {
    /**
     * 0 means initWB has not run or the native object was released.
     */
    private int jniObjID = 0;
    private static MultiWhiteBroad s_MultiWhiteBroad = new MultiWhiteBroad();

    private MultiWhiteBroad() {
    }

    public static MultiWhiteBroad getInstance() {
        return s_MultiWhiteBroad;
    }

    private native int init(MultiWhiteBroadNotify pUINotify, String szCostomToolsPath);

    public native void selectWB(long wbPointer);

    /**
     * 释放jni对象
     */
    private native void destroy(int pJniObj);

    public void releaseJniObj() {
        if (0 != jniObjID) {
            destroy(jniObjID);
            jniObjID = 0;
        }
    }

    /**
     * 关闭WB
     */
    public native void closeWB(long wbPointer);

    public native long openNew();

    public native long openFromLocal(String szFilePath);

    public native long openFromSvr(WbFileListItem itemSvr);

    public native void setCurrPage(long wbPointer, int nPage);

    public native void setLineWidth(long wbPointer, int nLineWidth);

    public native void setColor(long wbPointer, int nColor);

    public native void zoomViewSize(long wbPointer, int nWidth, int nHeight);

    public native void moveViewPos(long wbPointer, int nXDelta, int nYDelta, int nSelectWidth, int nSelectHeight);

    public native void resetZoom(long wbPointer);

    public native void selectTool(long wbPointer, int nToolFlag);

    public native void setDefaultWBName(long wbPointer, String wbName);

    public native void touchDown(long wbPointer, int x, int y);

    public native void touchMove(long wbPointer, int x, int y);

    public native void touchUp(long wbPointer, int x, int y);

    public native void sizeChanged(long wbPointer, Rect rect);

    public native void setParentGuid(String strGuid);

    public native boolean isCanvasOnEdge(long wbPointer, int nDirection);

    public native int getTotalPage(long wbPointer);

    public native int getCurrPage(long wbPointer);

    public native void drawImage(long wbPointer, Canvas canvas, Rect rcInvalid);

    /**
     * Unlike the other drawing calls, draw takes a screen handle and a SurfaceView rather than a
     * board handle.
     */
    public native void draw(long screenHandle, SurfaceView surfaceView, Rect rcInvalid);

    public void initWB(MultiWhiteBroadNotify pUINotify, String szCostomToolsPath) {
        jniObjID = init(pUINotify, szCostomToolsPath);
    }

}
