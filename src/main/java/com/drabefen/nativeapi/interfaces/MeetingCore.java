/*
 * Process-wide singleton whose init does all setup in a fixed order. It records the platform and
 * loads the native libraries for the Android and D1 platforms, then initialises JNI. Next it
 * starts a HandlerThread whose Looper backs MeetingCoreMessage, and last it configures the
 * connection data. The order matters, because initJNI needs the libraries loaded and
 * MeetingCoreMessage.getInstance returns null until initMessageLooper has run.
 */
package com.drabefen.nativeapi.interfaces;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * 类描述:Sdk管理器
 */
public class MeetingCore {

    public static final int PLATFORM_ANDROID = 1;
    public static final int PLATFORM_TV = 2;
    public static final int PLATFORM_D1 = 3;
    public static final int PLATFORM_A3 = 4;

    public static MeetingCore instance = new MeetingCore();

    private int platform;

    public static MeetingCore getInstance() {
        return instance;
    }

    /**
     * 初始化sdk
     *
     * @param p_platform  平台类型
     */
    public void init(String bianAddress, String boardId, String bianPort, String strDns, int p_platform) {
        platform = p_platform;
        // 加载so库
        if (platform == PLATFORM_ANDROID) {
            System.loadLibrary("avdevice");
            System.loadLibrary("avnet");
            System.loadLibrary("vcodecwrapper");
            System.loadLibrary("vncmp");
            System.loadLibrary("audio_processing");
        } else if (platform == PLATFORM_D1) {
            System.loadLibrary("avdevice");
            System.loadLibrary("avnet");
            System.loadLibrary("vcodecwrapper");
            System.loadLibrary("vncmp");
        }
        // The TV and A3 platform values load no libraries in this method.
        if (p_platform == PLATFORM_ANDROID || p_platform == PLATFORM_D1) {
            System.loadLibrary("framecore");
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("filemanager");
            System.loadLibrary("filemp");
            System.loadLibrary("fmclientcommon");
            System.loadLibrary("wmultiwhiteboard");
        }
        initJNI();
        // 创建本地线程
        HandlerThread hThread = new HandlerThread("native_thread");
        // 启动线程
        hThread.start();
        // 获取Looper实例
        Looper mainLooper = hThread.getLooper();
        MeetingCoreMessage.initMessageLooper(mainLooper);
        MeetingCoreMessage.getInstance().init();
        // 开始配置连接程序
        ConfDataContainer.getInstance().init(bianAddress, boardId, bianPort, strDns);
    }

    public native String[] getIdAndKey();

    public static native void initJNI();

    public int getPlatform() {
        return platform;
    }

    public static native void releaseJNIObject(Object pJniObj);
}
