/*
 * Two fixed action strings. Each is a concatenation of literals, so it is a compile-time constant
 * that can be used in switch case labels.
 */
package com.xiaofeng.entity;

public class AppConstants {
    public static final String MYACTION = "femto.com.deviceble.SendAndReceiveActivity" +
            ".receiveAction";//intnet匹配的唯一标识Action
    public static final String SERVICE_BROAD_ACTION="femto.com.deviceble.service.BleService" +
            ".receiveAction";
}
