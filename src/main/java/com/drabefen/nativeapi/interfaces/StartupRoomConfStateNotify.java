/*
 * Receives room startup events: password prompts with a retry flag, the action result, component
 * failures, update notices with a version and item list, a session closed or failing to be
 * created, state changes and user cancel. Every method is a default that forwards itself and its
 * arguments to StartupRoomConfStateNotifyDefaults, so implementers override only the events they
 * need.
 */
package com.drabefen.nativeapi.interfaces;



/**
 * Callbacks while a room is being started up.
 */
public interface StartupRoomConfStateNotify {

    default void inputRoomPassword(boolean retry) {
        StartupRoomConfStateNotifyDefaults.$default$inputRoomPassword(this, retry);
    }

    default void onActionResult(int result) {
        StartupRoomConfStateNotifyDefaults.$default$onActionResult(this, result);
    }

    default void onComponentFail(int component, int error) {
        StartupRoomConfStateNotifyDefaults.$default$onComponentFail(this, component, error);
    }

    default void onNeedUpdate(boolean force, String version, String[] items) {
        StartupRoomConfStateNotifyDefaults.$default$onNeedUpdate(this, force, version, items);
    }

    default void onSessionClosed() {
        StartupRoomConfStateNotifyDefaults.$default$onSessionClosed(this);
    }

    default void onSessionCreateFailed() {
        StartupRoomConfStateNotifyDefaults.$default$onSessionCreateFailed(this);
    }

    default void onState(int state) {
        StartupRoomConfStateNotifyDefaults.$default$onState(this, state);
    }

    default void onUserCancel() {
        StartupRoomConfStateNotifyDefaults.$default$onUserCancel(this);
    }
}
