package com.drabefen.sdk.repository.bean;

/**
 * A cloud meeting room in the server's room list (handed on whole to the list's listener).
 */
public class CloudRoomInfo {
}
