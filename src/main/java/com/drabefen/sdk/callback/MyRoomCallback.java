package com.drabefen.sdk.callback;

import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.repository.bean.RoomInfo;

/**
 * Result of fetching the user's own room.
 */
public interface MyRoomCallback {
    void onSuccess(RoomInfo roomInfo);

    void onBlockFailed(ProcessStep step, int code, String desc);

    void onState(ProcessStep step);
}
