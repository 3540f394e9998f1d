/*
 * Collects device and app facts as strings: a device identifier, CPU, memory, OS, camera count and
 * app version. getDeviceId walks a fallback chain from IMEI to serial to ANDROID_ID and finally to
 * a random ID persisted through SharedPreferencesUtils, so later calls return the same value.
 * getAppVersionName reads its context from SdkMeetingEntrance instead of taking one as a
 * parameter.
 */
package com.drabefen.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.drabefen.log.Logger;
import com.drabefen.sdk.SdkMeetingEntrance;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * @Description: 获取设备信息的工具类
 */
public final class DeviceUtils {

    private final static String TAG = "DeviceUtils";

    private static final String OS_PREFIX = "Android ";

    /**
     * 本地保存生成的设备ID所用的键
     */
    private final static String SHARED_PREFERENCES_DEVICE_ID = "MEETING_DEVICE_ID";

    /**
     * 获取设备ID，优先使用IMEI
     *
     * @return 设备ID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The IMEI is read only when READ_PHONE_STATE is granted; any exception is logged and
            // leaves deviceId null, so the next source is tried.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            Logger.info(TAG, "error getDeviceId", e);
        }

        // 获取硬件序列号
        if (TextUtils.isEmpty(deviceId)) {
            deviceId =  Build.SERIAL;
        }

        // 获取安全设置
        if(TextUtils.isEmpty(deviceId) || deviceId.equals("unknown")) {
            try {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                Logger.info(TAG, "error getDeviceId", e);
            }

            // The persisted random ID is used only when ANDROID_ID is also empty.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getIdentity(context);
            }
        }

        return deviceId;
    }

    private static String getIdentity(Context context) {
        SharedPreferencesUtils.init(context);
        // A stored ID is reused, so the identifier stays stable across calls and restarts; only
        // the first call generates one.
        String savedDeviceId = SharedPreferencesUtils.getString(SHARED_PREFERENCES_DEVICE_ID, null);
        if (savedDeviceId != null) {
            return savedDeviceId;
        }

        // A UUID with its dashes removed is 32 hexadecimal characters.
        String generateDeviceId = UUID.randomUUID().toString().replace("-", "");
        SharedPreferencesUtils.putString(SHARED_PREFERENCES_DEVICE_ID, generateDeviceId);
        return generateDeviceId;
    }

    /**
     * 获取 CPU 信息
     *
     * @return /proc/cpuinfo 首行冒号后的内容
     */
    public static String getCPUInfo() {
        String cpuInfo = null;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String line = br.readLine();
            // Splits the first line at the first colon and the whitespace after it; for example
            // "Processor\t: ARMv7" yields "ARMv7". An IOException leaves the result null.
            String[] arrayOfString = line.split(":\\s+", 2);
            cpuInfo = arrayOfString[1];
        } catch (IOException e) {
            Logger.info("CrashUtil", "catch exception");
        } finally {
            IoUtils.closeIo(fr);
            IoUtils.closeIo(br);
        }
        return cpuInfo;
    }

    /**
     * 获取当前手机可供使用的内存信息
     *
     * @return 当前手机可供使用的内存信息（格式："Total:1655546;Avail:234567"）
     */
    public static String getMemoryInfo(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Fills info in place; totalMem and availMem are in bytes.
        manager.getMemoryInfo(info);

        StringBuilder builder = new StringBuilder();
        builder.append("Total:")
                .append(info.totalMem)
                .append(";Avail:")
                .append(info.availMem);
        return builder.toString();
    }

    /**
     * 获取系统版本号信息
     */
    public static String getOSVersion() {

        // The fields are joined into one semicolon-separated string, for example
        // "SDK_INT:30;RELEASE:11;DISPLAY:..." followed by the model.
        return "SDK_INT:" +
                Build.VERSION.SDK_INT +
                ";RELEASE:" +
                Build.VERSION.RELEASE +
                ";DISPLAY:" +
                Build.DISPLAY +
                ";MODEL" +
                Build.MODEL;
    }

    public static String getCameraNumberToString() {
        // Counted through the android.hardware.Camera API.
        return "Number:" + Camera.getNumberOfCameras();
    }

    public static String getAppVersionName() {
        String versionName = "";
        Context context = SdkMeetingEntrance.getInstance().getContext();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取带 "Android " 前缀的系统版本
     *
     * @return  Android sdk_int
     */
    public static String getOsWithPrefix() {
        // SDK_INT 30 gives "Android 30", the API level, not the release name.
        return OS_PREFIX + Build.VERSION.SDK_INT;
    }
}
