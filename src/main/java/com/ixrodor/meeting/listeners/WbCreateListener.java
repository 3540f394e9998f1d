/*
 * Receives the result of opening a white board; both defaults hand this listener and the argument
 * to WbCreateListenerDefaults.
 */
package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.WhiteBoard;

/**
 * Result of opening a white board.
 */
public interface WbCreateListener {

    default void onWbCreateFailed(int errorCode) {
        WbCreateListenerDefaults.$default$onWbCreateFailed(this, errorCode);
    }

    default void onWbCreated(WhiteBoard whiteBoard) {
        WbCreateListenerDefaults.$default$onWbCreated(this, whiteBoard);
    }
}
