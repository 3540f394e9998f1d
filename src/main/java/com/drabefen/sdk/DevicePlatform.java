/*
 * Keeps a process-wide Platform value, ANDROID until setPlatform changes it, and derives the
 * terminal type and platform name from it.
 */
package com.drabefen.sdk;

import com.drabefen.nativeapi.adaptor.Platform;

public class DevicePlatform {

    private static Platform platform = Platform.ANDROID;

    public static void setPlatform(Platform platform) {
        DevicePlatform.platform = platform;
    }

    public static Platform platform() {
        return platform;
    }

    public static boolean isPlatform(Platform platform) {
        return DevicePlatform.platform == platform;
    }

    public static String terminalType() {
        // A3 and CX3 map to "1"; every other platform, including the default ANDROID, maps to "2".
        if (platform != Platform.A3 && platform != Platform.CX3) {
            return "2";
        }
        return "1";
    }

    public static String getPlatformName() {
        return platform.getPlatformName();
    }
}
