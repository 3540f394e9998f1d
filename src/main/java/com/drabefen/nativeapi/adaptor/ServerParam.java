package com.drabefen.nativeapi.adaptor;

/**
 * Address of an AI server; filled and read by the native engine.
 */
public class ServerParam {
}
