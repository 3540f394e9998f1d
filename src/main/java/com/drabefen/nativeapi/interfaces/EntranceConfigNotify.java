/*
 * Receives the entrance configuration result: three strings on success, or an error code. Both
 * methods are defaults that forward to EntranceConfigNotifyDefaults.
 */
package com.drabefen.nativeapi.interfaces;



/**
 * Result of the entrance configuration request.
 */
public interface EntranceConfigNotify {

    default void onEntranceConfigFailed(int errorCode) {
        EntranceConfigNotifyDefaults.$default$onEntranceConfigFailed(this, errorCode);
    }

    default void onEntranceConfigRep(String key, String value, String extra) {
        EntranceConfigNotifyDefaults.$default$onEntranceConfigRep(this, key, value, extra);
    }
}
