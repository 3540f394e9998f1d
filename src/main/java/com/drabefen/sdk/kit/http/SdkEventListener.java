/*
 * An OkHttp EventListener that records wall-clock timestamps for the phases of one call: the call
 * itself, DNS, connect, request headers and body, and response headers and body. Each field is
 * written only by the callback for its phase. callEnd and callFailed both set the end time and
 * then call printEvent. The connection acquire and release, TLS and connect-failure callbacks
 * record nothing.
 */
package com.drabefen.sdk.kit.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class SdkEventListener extends EventListener {
    private Call call;

    /**
     * Each start and end pair gives a phase duration. For example, callStart 1000 and callEnd 1250
     * mean the call took 250 ms. currentTimeMillis is wall-clock time, so a clock change during a
     * call shifts the difference.
     */
    private long callStart;
    private long callEnd;

    private long requestHeaderStart;
    private long requestHeaderEnd;

    private long requestBodyStart;
    private long requestBodyEnd;

    private long responseHeaderStart;
    private long responseHeaderEnd;

    private long responseBodyStart;
    private long responseBodyEnd;

    /**
     * OkHttp fires connect events only when it opens a new connection, so these stay 0 when a
     * pooled connection is reused.
     */
    private long connectStart;
    private long connectEnd;

    /**
     * Like the connect pair, DNS events fire only for a new connection, so both fields stay 0 on a
     * reused connection.
     */
    private long dnsStart;
    private long dnsEnd;

    public SdkEventListener(Call call) {
        this.call = call;
    }

    @Override
    public void callStart(Call call) {
        callStart = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        callEnd = System.currentTimeMillis();
        printEvent();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // A failed call ends the same way as a completed one, so callEnd holds the time of either
        // outcome.
        callEnd = System.currentTimeMillis();
        printEvent();
    }

    @Override
    public void requestHeadersStart(Call call) {
        requestHeaderStart = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        requestHeaderEnd = System.currentTimeMillis();
    }

    @Override
    public void requestBodyStart(Call call) {
        requestBodyStart = System.currentTimeMillis();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        requestBodyEnd = System.currentTimeMillis();
    }

    @Override
    public void requestFailed(Call call, IOException ioe) {
        // A request failure writes the body end time, so the request-body phase ends at the moment
        // of failure even if no body was sent.
        requestBodyEnd = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersStart(Call call) {
        responseHeaderStart = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        responseHeaderEnd = System.currentTimeMillis();
    }

    @Override
    public void responseBodyStart(Call call) {
        responseBodyStart = System.currentTimeMillis();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        responseBodyEnd = System.currentTimeMillis();
    }

    @Override
    public void responseFailed(Call call, IOException ioe) {
        // A response failure writes the body end time, so the response-body phase ends at the
        // moment of failure.
        responseBodyEnd = System.currentTimeMillis();
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStart = System.currentTimeMillis();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStart = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        dnsEnd = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        connectEnd = System.currentTimeMillis();
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {

    }

    @Override
    public void secureConnectStart(Call call) {

    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {

    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {

    }

    @Override
    public void connectionReleased(Call call, Connection connection) {

    }

    private void printEvent() {
    }
}
