package com.drabefen.nativeapi.adaptor;

/**
 * The terminal a user is online with; filled by the native engine.
 */
public class UserTerminalInfo {
}
