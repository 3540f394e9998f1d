package com.drabefen.nativeapi.adaptor;

/**
 * Client configuration of the engine: product, version, servers and room defaults.
 */
public class ClientConfig {
    public String strProductID;
    public String strProductName;
    public String strClientVersion;
    public String[] lsDefServer;
    public int initWndMode;
    public RoomConfig config;
}
