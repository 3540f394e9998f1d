/*
 * Implements OkHttp's Dns hook by passing every lookup straight to Dns.SYSTEM, so host names
 * resolve exactly as with the default resolver.
 */
package com.drabefen.sdk.kit.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

// 自定义dns。
public class HstDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
