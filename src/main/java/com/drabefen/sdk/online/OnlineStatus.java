/*
 * The connection states of the online service, each paired with an int code from 1 (OFFLINE) to 5
 * (ONLINE).
 */
package com.drabefen.sdk.online;

public enum OnlineStatus {
    //离线
    OFFLINE(1),
    //准备开始重连
    RECONNECTING_READY(2),
    //正在重连
    CONNECTING(3),
    //重连失败
    RECONNECT_FAILED(4),


    //已在线
    ONLINE(5);
    private int value;

    OnlineStatus(int value) {
        this.value = value;
    }

    /**
     * Finds the constant for a code by linear search. Unknown codes such as 0 or 6 give OFFLINE.
     */
    public static OnlineStatus setValue(int value) {
        for (OnlineStatus sstate : OnlineStatus.values()
        ) {
            if (value == sstate.getValue()) {
                return sstate;
            }
        }
       //默认返回 离线
        return OFFLINE;

    }

    public int getValue() {
        return this.value;
    }
}
