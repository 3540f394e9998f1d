package com.drabefen.nativeapi.adaptor;

/**
 * OEM branding of the client; read from the native engine.
 */
public class OemInfo {
}
