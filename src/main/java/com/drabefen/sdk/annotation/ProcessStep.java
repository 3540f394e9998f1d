package com.drabefen.sdk.annotation;

/**
 * Steps of the login and enter-room flows, reported to the flow listeners.
 */
public enum ProcessStep {
    CHECK_UPDATE,
    GET_ADDRESS,
    GET_LOCAL_CONFIG,
    GET_NET_CONFIG,
    CONFIG_CENTER,
    GET_LOCAL_USER_INFO,
    PRIVATE_LOGIN,
    LOGIN,
    GET_PAAS_OAUTH,
    PAAS_LOGIN,
    ACTIVE,
    DEVICE_UPLOAD_LOG,
    UPDATE_USER_INFO,
    GET_ROOM,
    GET_ROOM_INFO,
    ENTER_MEETING_ROOM
}
