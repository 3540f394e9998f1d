/*
 * Process-wide front end for native video renderers. Local renderers are tracked per channel type
 * in localRenderMap, so setLocalRender replaces any existing one and removeLocalDisplayRender
 * removes only the current one; remote renderers and the display, visibility, pause and
 * frame-capture calls go straight to native code by render ID.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Bitmap;
import android.util.SparseLongArray;
import android.view.SurfaceView;

import com.drabefen.nativeapi.adaptor.BitmapInfoHeader;

public class VideoRenderManager {
    private static VideoRenderManager videoRenderManager = new VideoRenderManager();
    /**
     * Maps channel type to the current local render ID; get returns 0 for a missing key, which is
     * read as no renderer.
     */
    private SparseLongArray localRenderMap = new SparseLongArray();

    public static VideoRenderManager getInstance() {
        return videoRenderManager;
    }

    public native long addLocalRender(byte channelType, SurfaceView surfaceView, VideoRenderNotify renderNotify);

    public native void removeLocalRender(byte channelType, long renderId);

    /**
     * 该方法将会删除当前 channelType 已存在的渲染对象
     * @param channelType
     * @param videoRenderNotify
     * @return
     */
    public long setLocalRender(byte channelType, SurfaceView surfaceView, VideoRenderNotify videoRenderNotify) {
        // The old renderer leaves the map and is destroyed natively before the new one is added,
        // so at most one local renderer per channel type is tracked.
        long localRenderId = localRenderMap.get(channelType);
        if (localRenderId != 0) {
            localRenderMap.delete(channelType);
            removeLocalRender(channelType, localRenderId);
        }

        long newLocalRenderId = addLocalRender(channelType, surfaceView, videoRenderNotify);
        // A returned ID of 0 is stored as well, but on the next lookup it reads the same as no
        // entry.
        localRenderMap.put(channelType, newLocalRenderId);
        return newLocalRenderId;
    }

    /**
     * 只有当前 channelType 存在，并且 renderId 对应上，才会删除渲染对象
     */
    public void removeLocalDisplayRender(byte channelType, long renderId) {
        // Without this check an ID of 0 would match an empty slot, because get returns 0 for
        // missing channels.
        if (renderId == 0) {
            return;
        }

        long currentLocalRenderId = localRenderMap.get(channelType);
        // A stale ID, such as one from a renderer already replaced by setLocalRender, does not
        // match and leaves the current renderer alone.
        if (renderId == currentLocalRenderId) {
            localRenderMap.delete(channelType);
            removeLocalRender(channelType, renderId);
        }
    }

    public native long addRemoteRender(long userId, byte channleType, SurfaceView surfaceView, VideoRenderNotify videoRenderNotify);

    public native void removeRemoteRender(long renderId);

    public native void setDisplayMode(long renderId, int mode);

    public native void show(long renderId, boolean show);

    public native void onDraw(byte channelType, long renderId);

    public native void setRemoteRenderDisplayMode(long renderId, int type);

    public native void setLocalRenderDisplayMode(byte channelType, long renderId, int type);

    public native void setLocalRenderWnd(long renderId, byte channelType, SurfaceView surfaceView, VideoRenderNotify notify);

    public native void setRemoteRenderWnd(long renderId, SurfaceView surfaceView, VideoRenderNotify notify);

    public native Bitmap getRemoteRenderPicture(long renderId);

    public native void pauseRender(long renderId, boolean isPause);

    public native BitmapInfoHeader readLastFrame(long renderId, byte[] byteArrayBuffer);
}
