/*
 * Gives EntranceConfigNotify empty static handlers for failure codes and key/value replies;
 * neither touches its arguments.
 */
package com.drabefen.nativeapi.interfaces;

public final class EntranceConfigNotifyDefaults {
    public static void $default$onEntranceConfigFailed(EntranceConfigNotify notify, int errorCode) {
    }

    public static void $default$onEntranceConfigRep(EntranceConfigNotify notify, String key, String value, String extra) {
    }
}
