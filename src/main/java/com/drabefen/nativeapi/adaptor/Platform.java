/*
 * Pairs each platform with a lowercase name and a numeric type code. The codes are not the
 * ordinals: X6 has type 6 but ordinal 1, so getPlatformType is the value to store, not ordinal().
 */
package com.drabefen.nativeapi.adaptor;

/**
 * Device platforms the engine knows.
 */
public enum Platform {
    ANDROID("android", 2),
    X6("x6", 6),
    A3("a3", 7),
    CX3("cx3", 8),
    D1("d1", 9),
    TX4("tx4", 10);

    private final String platformName;
    private final int platformType;

    Platform(String platformName, int platformType) {
        this.platformName = platformName;
        this.platformType = platformType;
    }

    public String getPlatformName() {
        return platformName;
    }

    public int getPlatformType() {
        return platformType;
    }
}
