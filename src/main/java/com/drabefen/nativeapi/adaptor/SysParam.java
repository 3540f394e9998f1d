package com.drabefen.nativeapi.adaptor;

/**
 * System parameters of the client; passed through to the native engine.
 */
public class SysParam {
}
