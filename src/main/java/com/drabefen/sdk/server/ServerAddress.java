/*
 * Holds one login server entry (host, port, type, version and base URL) as kept in the server
 * history. Identity is by host: equals compares hosts, and hashCode uses the host's hash, falling
 * back to the object hash when the host is empty.
 */
package com.drabefen.sdk.server;

import android.text.TextUtils;

public class ServerAddress {
    private String host;
    private int port;
    private String serverType;
    private String serverVersion;

    private String baseUrl;

    public ServerAddress(String host, int port) {
        // The two-argument form sets type, version and base URL to empty strings rather than null.
        this(host, port, "", "", "");
    }

    public ServerAddress(String host, int port, String serverType, String serverVersion, String baseUrl) {
        this.host = host;
        this.port = port;
        this.serverType = serverType;
        this.serverVersion = serverVersion;
        this.baseUrl = baseUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ServerAddress)) {
            return false;
        }
        ServerAddress address = (ServerAddress) obj;
        // Two entries with the same host but different ports count as equal.
        return this.host.equals(address.host);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getServerType() {
        return serverType;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(host)) {
            return super.hashCode();
        }
        return host.hashCode();
    }
}
