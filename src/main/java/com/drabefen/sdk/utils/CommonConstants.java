/*
 * Holds the app's log, crash and config directory paths as static fields, which init fills from
 * the app's external files directory or, if that is unavailable, its internal one. Call init
 * before reading the fields or getConfigDir; getDeviceLogDir calls init itself while FSMEETING_DIR
 * is still null. init calls DeviceUtils.getAppVersionName, so SdkMeetingEntrance must already hold
 * a context.
 */
package com.drabefen.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.drabefen.log.Logger;
import com.drabefen.sdk.DevicePlatform;

import java.io.File;

/**
 * @Description: 公用常量
 */
public final class CommonConstants {

    public static String FSMEETING_DIR;
    public static String FSMEETING_NATIVE_CRASH_PATH;

    public static String APP_LOG_DIR;

    public static String PLATFORM_LOG_DIR;

    /**
     * Evaluated once when the class loads, independently of init.
     */
    public static String SD_DIR = Environment.getExternalStorageDirectory().getPath();

    public static String getConfigDir() {
        String configPath = FSMEETING_DIR + File.separator + "config" + File.separator + DevicePlatform.getPlatformName();
        File localConfigDir = new File(configPath);
        // Creates the config directory on demand, but the mkdirs result is ignored, so the
        // returned path may not exist if creation failed.
        if (!localConfigDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            localConfigDir.mkdirs();
        }

        return localConfigDir.getPath();
    }

    public static String getDeviceLogDir(Context context) {
        if(FSMEETING_DIR == null) {
            init(context);
        }
        return APP_LOG_DIR;
    }

    /**
     * 初始化创建目录
     */
    public static void init(Context context) {
        File exAppDir = context.getExternalFilesDir(null);
        if (null == exAppDir) {
            exAppDir = context.getFilesDir();
        }
        if (null == exAppDir) {
            // With neither directory available, every path field keeps its previous value.
            return;
        }

        FSMEETING_DIR = exAppDir.getAbsolutePath() + File.separator + "meetinglog";

        Logger.info("CommonConstants", "EX_APP_DIR = " + FSMEETING_DIR);
        PLATFORM_LOG_DIR = FSMEETING_DIR
                + File.separator
                + "app-log";
        APP_LOG_DIR = PLATFORM_LOG_DIR
                + File.separator + DevicePlatform.getPlatformName();

        // Example: version name "1.2" on Android release "11" gives
        // <FSMEETING_DIR>/<platform>/crash/native1.2_11.
        FSMEETING_NATIVE_CRASH_PATH = FSMEETING_DIR
                + File.separator + DevicePlatform.getPlatformName()
                + File.separator + "crash"
                + File.separator + "native" + DeviceUtils.getAppVersionName() + "_" + Build.VERSION.RELEASE;


        // Only the two log directories are created here; the crash and config paths are not.
        File platformDir = new File(PLATFORM_LOG_DIR);
        if (!platformDir.exists()) {
            boolean res = platformDir.mkdirs();
            Log.i("CommonConstants", "make PLATFORM_LOG_DIR : " + res);
        }
        File logDir = new File(APP_LOG_DIR);
        if (!logDir.exists()) {
            boolean res = logDir.mkdirs();
            Log.i("CommonConstants", "make APP_LOG_DIR : " + res);
        }
    }
}
