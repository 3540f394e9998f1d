/*
 * Wraps a native screen-share viewer behind an eagerly created singleton that tracks the current
 * native object number in objId, where zero means nothing is running. startVncMP tears down any
 * existing object before asking native code for a new one, and stopVncMP stops and destroys it.
 * setVncView only rebinds the surface while an object exists. Those three are synchronized on the
 * singleton; getObjId and setObjId are not. Most other operations are native methods called
 * directly with no Java-side state.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceView;

import java.nio.ByteBuffer;

public class VncViewMP {

    private static VncViewMP instance = new VncViewMP();

    public static VncViewMP getInstance() {
        return instance;
    }

    private VncViewMP() {}

    /**
     * Zero is the idle marker: the start, stop and view methods check it, and destroy receives
     * this number.
     */
    private int objId = 0;

    public synchronized void setVncView(SurfaceView surfaceView) {
        if (objId != 0) {
            Log.i("VncViewMP_JAVA", "setVncView " + surfaceView +", " + Thread.currentThread().getName() +
                    "   " + objId);

            setView(surfaceView);
        }
    }


    public synchronized void startVncMP(long meetingID, SurfaceView surfaceView, VncViewMPNotify listener) {
        if (objId != 0) {
            Log.i("VncViewMP_JAVA", "stopVncMP , " + Thread.currentThread().getName());
            // Stops and destroys the previous viewer first, so only the newest native number is
            // kept; without this the old number would be overwritten while its object stayed
            // alive.
            stopVncViewMP();
            destroy(objId);
            objId = 0;
        }
        objId = startVncViewMP(meetingID, surfaceView, listener);

        Log.i("VncViewMP_JAVA", "startVncMP , " + Thread.currentThread().getName()
                + "   " + objId +"   "+surfaceView.hashCode());
    }

    public synchronized void stopVncMP() {
        if (objId != 0) {
            Log.i("VncViewMP_JAVA", "stopVncMP , " + Thread.currentThread().getName() +"   "+objId);
            stopVncViewMP();
            destroy(objId);
            objId = 0;
            Log.e("Debug", "停止接收屏幕共享");
        }
    }

    public int getObjId() {
        return objId;
    }

    /**
     * Overwrites the tracked number without stopping or destroying anything, outside the lock used
     * by start and stop.
     */
    public void setObjId(int objId) {
        this.objId = objId;
    }

    /**
     * 创建VncViewMP
     * @return VncViewMP对象编号
     */
    public native int startVncViewMP(long meetingID, SurfaceView surfaceView, VncViewMPNotify listener);

    public native void stopVncViewMP();

    public native void setVncConfig(int viewConfig, int flag);

    /**
     * 设置VncViewMP的配置信息
     */
    public native void setVncConfigWithMode(int viewConfig, int flag, int VncViewMP_Obj_ID);


    public native void setBuff(ByteBuffer byteBuffer, int length, int width, int height);

    public native void setData(byte[] buff);

    public native void setView(SurfaceView surfaceView);

    /**
     * 销毁整个VncViewMP
     */
    public native void destroy(int VncViewMP_Obj_ID);

    /**
     * 设置会议视频内容的显示区域的大小
     */
    public native void setViewRect(Rect rect);

    public native void moveViewPos(int x, int y, int left, int top);

    public native void zoomViewSize(int x, int y, int left, int top);

    public native Rect getViewRect();

    // 打开虚拟主机
    public native void startVncHost(int port, int sessionId);

    // 关闭虚拟主机
    public native void stopVncHost();

    //设置虚拟主机Socket传入的Buffery类型size =width * height *2
    public native void startVncHostWithMode(int port, int sessionId, int hostModel);

    public native void startVncHostPlatform(int port, int platform, int hostModel);
}
