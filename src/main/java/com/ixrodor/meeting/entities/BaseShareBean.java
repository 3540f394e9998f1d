/*
 * Common state for one share shown in a meeting: id, owner user id, title, data type, progress, an
 * active flag, a right index and an integer state drawn from the STATE_ constants. Fields are
 * plain mutable values with no synchronization or validation. release is an empty hook for
 * subclasses.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomWndState;

public class BaseShareBean {

    //  公共状态
    public static final int STATE_IDLE = 0;
    /**
     * Per the section comments, the common upload and convert codes run 1 to 4, local media 5 to
     * 6, remote media 7 to 14 and VNC 15.
     */
    public static final int STATE_UPLOAD_WAITING = 1;
    public static final int STATE_UPLOADING = 2;
    public static final int STATE_COVERT_WAITING = 3;
    public static final int STATE_CONVERTING = 4;
    //  本地媒体状态
    public static final int STATE_COVERT_FAILED = 5;
    public static final int STATE_LOADING = 6;
    //  远程媒体状态
    public static final int STATE_WB_RECEIVE_FAILED = 7;
    public static final int STATE_LOADED = 8;
    public static final int STATE_LOADED_UNSUPPORTED_FILE = 9;
    public static final int STATE_UPLOAD_IMAGE_FAILED = 10;
    public static final int STATE_VIDEO_LOADING = 11;
    public static final int STATE_WAITING_VIDEO_SURFACE = 12;
    public static final int STATE_VIDEO_LOADED = 13;
    public static final int STATE_PAUSE = 14;
    // VNC 媒体状态
    public static final int STATE_STOP_RECEIVE = 15;

    public static final int STATE_AUDIO_START = 10;


    /**
     * Vote states sit at 20 to 22, above the media range, and STATE_ERROR is the only negative
     * code.
     */
    public static final int STATE_VOTE_START = 20;
    public static final int STATE_VOTE_STOP = 21;
    public static final int STATE_VOTE_RESULT = 22;
    public static final int STATE_ERROR = -1;
    /**
     * A new bean starts in STATE_IDLE, 0.
     */
    private int state = STATE_IDLE;

    private int rightIndex;

    private long userId;
    //  共享名称，可能是名称，可能是桌面共享的窗口标题等。
    private String title;
    private RoomWndState.DataType type;
    private long id;
    private int progress;

    /**
     * Fixed ids that share subclasses assign in their constructors; for example, AvShareBean sets
     * AV_SHARE_ID, 3.
     */
    public static final int MEDIA_ID = 1;
    public static final int VNC_ID = 2;
    public static final int AV_SHARE_ID = 3;
    private boolean active;

    public long getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public RoomWndState.DataType getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Empty in the base class, and the kick flag is ignored here; subclasses may override it.
     */
    public void release(boolean kick) {

    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRightIndex(int rightIndex) {
        this.rightIndex = rightIndex;
    }

    /**
     * Accepts any int; nothing checks it against the STATE_ constants.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(RoomWndState.DataType type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
