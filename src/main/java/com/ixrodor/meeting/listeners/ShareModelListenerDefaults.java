/*
 * Static no-op counterparts of the ten default callbacks in ShareModelListener, each taking the
 * listener first. None reads its arguments, so any null share bean, whiteboard or state code
 * passes through without effect.
 */
package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.WhiteBoard;

public final class ShareModelListenerDefaults {
    /**
     * Along with onNoSharing, this is one of two callbacks that take nothing but the listener.
     */
    public static void $default$againInvalidate(ShareModelListener $this) {
    }

    public static void $default$onAvShareLocalRenderStateChanged(ShareModelListener $this, BaseShareBean avShare, int renderState) {
    }

    /**
     * The parameter is named avWbShare while the interface says avShare; Java matches by position
     * and type, so the name has no effect.
     */
    public static void $default$onMediaShareReceivingStatusChanged(ShareModelListener $this, BaseShareBean avWbShare, int receivingState) {
    }

    public static void $default$onNoSharing(ShareModelListener $this) {
    }

    public static void $default$onShareTabChanged(ShareModelListener $this, int shareType, BaseShareBean share) {
    }

    public static void $default$onVncReceivingStateChanged(ShareModelListener $this, BaseShareBean vncShare, int receivingState) {
    }

    public static void $default$onVncSendStateChanged(ShareModelListener $this, BaseShareBean vncShare, int sendState) {
    }

    public static void $default$onVoteChanged(ShareModelListener $this, int state, BaseShareBean share) {
    }

    public static void $default$onWhiteBoardChanged(ShareModelListener $this, WhiteBoard whiteBoard) {
    }

    public static void $default$onWhiteBoardStateChanged(ShareModelListener $this, WhiteBoard whiteBoard, int status) {
    }
}
