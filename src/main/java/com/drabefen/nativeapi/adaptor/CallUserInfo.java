package com.drabefen.nativeapi.adaptor;

/**
 * A phone participant of the meeting.
 */
public class CallUserInfo {
    public long id;
    public int callStatus;
}
