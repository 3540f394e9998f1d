/*
 * Process-wide current platform, kept in a static field that defaults to ANDROID and is replaced
 * by setPlatform. isPlatform compares enum values by identity.
 */
package com.ixrodor.meeting;

import com.drabefen.nativeapi.adaptor.Platform;

public final class PlatformConfig2 {

    private static Platform platform = Platform.ANDROID;


    public static Platform getPlatform() {
        return platform;
    }

    public static void setPlatform(Platform platform) {
        PlatformConfig2.platform = platform;
    }

    public static boolean isPlatform(Platform targetPlatform) {
        return platform == targetPlatform;
    }

}
