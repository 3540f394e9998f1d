/*
 * Holds no-op static bodies for the two AVShareDevManagerNotify callbacks, each ignoring the
 * notify object and its codes.
 */
package com.drabefen.nativeapi.interfaces;

public final class AVShareDevManagerNotifyDefaults {
    public static void $default$onActionResult(AVShareDevManagerNotify notify, int action, int result) {
    }

    public static void $default$onEvent(AVShareDevManagerNotify notify, int event, int arg1, int arg2) {
    }
}
