/*
 * Share-area callbacks with empty defaults, covering whiteboard state and switching, the
 * no-sharing state, VNC send and receive states, and media share receiving and local render
 * states. It also has callbacks for tab changes, votes and an argument-free redraw request, plus
 * three shared integer codes.
 */
package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.WhiteBoard;

public interface ShareModelListener {

    /**
     * Interface fields are implicitly public static final, so these three codes are compile-time
     * constants visible in every implementing class without qualification.
     */
    int SHARE_ADD = 20001;
    int SHARE_REMOVE = 20002;
    int SHARE_ACTIVE = 20003;

    /**
     * 收到白板状态发生变化的通知
     *
     * @param whiteBoard 白板
     * @param status     发生状态
     */
    default void onWhiteBoardStateChanged(WhiteBoard whiteBoard, int status) {

    }

    /**
     * 当前显示白板被切换了
     *
     * @param whiteBoard 白板
     */
    default void onWhiteBoardChanged(WhiteBoard whiteBoard) {

    }

    /**
     * 当前界面没有分享了
     */
    default void onNoSharing() {

    }

    /**
     * 收到VNC发送状态发生变化的通知
     *
     * @param vncShare    当前的屏幕分享
     * @param sendState   发送状态
     */
    default void onVncSendStateChanged(BaseShareBean vncShare, int sendState) {

    }

    default void onVncReceivingStateChanged(BaseShareBean vncShare, int receivingState) {

    }

    default void onMediaShareReceivingStatusChanged(BaseShareBean avShare, int receivingState) {

    }

    default void onAvShareLocalRenderStateChanged(BaseShareBean avShare, int renderState) {

    }

    default void onShareTabChanged(int shareType, BaseShareBean share) {

    }

    /**
     * 收到投票的通知
     */
    default void onVoteChanged(int state, BaseShareBean share) {

    }

    default void againInvalidate() {

    }

}
