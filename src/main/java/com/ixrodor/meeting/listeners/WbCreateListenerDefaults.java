/*
 * Static no-op versions of the whiteboard-creation success and failure callbacks, taking the
 * listener first.
 */
package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.WhiteBoard;

public final class WbCreateListenerDefaults {
    public static void $default$onWbCreateFailed(WbCreateListener $this, int errorCode) {
    }

    public static void $default$onWbCreated(WbCreateListener $this, WhiteBoard whiteBoard) {
    }
}
