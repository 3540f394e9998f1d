package com.drabefen.base.sdk.util;

/**
 * Fixed names of the SDK.
 */
public final class ManagerFlag {

    /** Folder of the SDK's files under external storage. */
    public static final String FSMEETING_DIR = "fsmeeting";

    private ManagerFlag() {
    }
}
