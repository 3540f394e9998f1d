/*
 * Static feature checks that read PlatformConfig2 on every call, so they follow later setPlatform
 * changes. isNeverSupported and isAlwaysEnabled return constants for every platform. isCxOrTx is
 * true only for CX3 and TX4, and the four X6 checks only for X6. The four support checks are true
 * for any of CX3, TX4 and X6.
 */
package com.ixrodor.meeting;

import com.drabefen.nativeapi.adaptor.Platform;

/**
 * 服务端功能支持相关
 */
public class PlatformFeatures {
    public static boolean isNeverSupported() {
        return false;
    }

    public static boolean isAlwaysEnabled() {
        return true;
    }

    public static boolean isX6Mode() {
        return PlatformConfig2.getPlatform() == Platform.X6;
    }

    /**
     * With the default ANDROID platform this and every platform-based check here returns false.
     */
    public static boolean isCxOrTx() {
        return (PlatformConfig2.getPlatform() == Platform.CX3)
                || (PlatformConfig2.getPlatform() == Platform.TX4);
    }

    public static boolean isX6Platform() {
        return PlatformConfig2.getPlatform() == Platform.X6;
    }

    public static boolean isX6Variant() {
        return PlatformConfig2.getPlatform() == Platform.X6;
    }

    public static boolean isPremiumSupport() {
        return isCxOrTx() || PlatformConfig2.getPlatform() == Platform.X6;
    }

    public static boolean isSpecialSupport() {
        return isCxOrTx() || PlatformConfig2.getPlatform() == Platform.X6;
    }

    public static boolean isLimitedSupport() {
        return isCxOrTx() || PlatformConfig2.getPlatform() == Platform.X6;
    }

    public static boolean isExtendedSupport() {
        return isCxOrTx() || PlatformConfig2.getPlatform() == Platform.X6;
    }

    public static boolean isX6Only() {
        return PlatformConfig2.getPlatform() == Platform.X6;
    }
}
