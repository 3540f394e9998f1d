/*
 * Declares the native white board core; callers construct it. setNotify registers the
 * MultiWhiteBroadNotify that receives events, and the setters configure the folder, parent guid
 * and access mode. openLocalFile and openServerFile return a long, the type of the wbId that
 * close, setActive, the page and rotation setters and the object methods take. addObject also
 * returns a long, the type delObject takes as objId.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WbData;
import com.drabefen.nativeapi.adaptor.WbFileListItem;

/**
 * The engine's white board core: opening boards and editing their objects.
 */
public class WBCore {

    public native void setNotify(MultiWhiteBroadNotify notify);

    public native void setWBFolder(String folder);

    public native void setParentGuid(String parentGuid);

    public native void setAccessMode(long mode);

    public native long openLocalFile(long userId, long rightIndex, String fileName, WbData.Size size, int bufferSize);

    public native long openServerFile(long userId, long rightIndex, WbFileListItem fileItem);

    public native void close(long wbId);

    public native void setActive(long wbId, boolean active);

    public native void setCurPage(long wbId, int page);

    public native void setRotateAngle(long wbId, int angle);

    public native long addObject(long wbId, int pageIndex, WBGraphics.WBGraphicsObj obj);

    public native void modifyObject(long wbId, int pageIndex, WBGraphics.WBGraphicsObj obj);

    public native void delObject(long wbId, int pageIndex, long objId);

    public native void uploadDocument(long wbId, boolean force);
}
