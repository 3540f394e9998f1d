package com.drabefen.nativeapi.adaptor;

/**
 * Network parameters of the login: a fixed server port or none.
 */
public class NetworkParam {
    public boolean isSetServerPort;
    public int dwServerPort;
}
