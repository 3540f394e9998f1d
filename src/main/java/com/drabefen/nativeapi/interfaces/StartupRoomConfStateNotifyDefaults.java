/*
 * Supplies no-op static bodies for StartupRoomConfStateNotify callbacks: password prompts, action
 * results, component failures, update notices, session lifecycle, state changes and user
 * cancellation. Every method ignores the notify object and its other arguments.
 */
package com.drabefen.nativeapi.interfaces;

public final class StartupRoomConfStateNotifyDefaults {
    public static void $default$inputRoomPassword(StartupRoomConfStateNotify notify, boolean retry) {
    }

    public static void $default$onActionResult(StartupRoomConfStateNotify notify, int result) {
    }

    public static void $default$onComponentFail(StartupRoomConfStateNotify notify, int component, int error) {
    }

    public static void $default$onNeedUpdate(StartupRoomConfStateNotify notify, boolean force, String version, String[] items) {
    }

    public static void $default$onSessionClosed(StartupRoomConfStateNotify notify) {
    }

    public static void $default$onSessionCreateFailed(StartupRoomConfStateNotify notify) {
    }

    public static void $default$onState(StartupRoomConfStateNotify notify, int state) {
    }

    public static void $default$onUserCancel(StartupRoomConfStateNotify notify) {
    }
}
