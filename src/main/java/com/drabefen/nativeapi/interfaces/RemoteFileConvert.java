/*
 * Holds one process-wide native converter object: init releases any earlier object before creating
 * one bound to the notify callback, and release destroys it once and zeroes the handle.
 */
package com.drabefen.nativeapi.interfaces;

public class RemoteFileConvert {
    public static RemoteFileConvert remoteFileConvert = new RemoteFileConvert();

    public static RemoteFileConvert getInstance() {
        return remoteFileConvert;
    }

    private int objId = 0;

    public void init(RemoteFileConvertNotify notify) {
        // Releasing first means a second init leaves only one native object alive.
        release();

        objId = create(notify);
    }

    public native int create(RemoteFileConvertNotify notify);

    public void release() {
        if (objId != 0) {
            destroy(objId);
            objId = 0;
        }
    }

    public native void destroy(int objId);

    public native void cancel(long ltaskID);

    public native long convert(String firstFileName, String lastFileName, boolean hyperlinks, String pmvarFile, int id0);
}
