/*
 * Runs one HTTP request at a time and reports its status code, body text and length to native code
 * through onRequestCompleted. When built with a proxy, the request is handed to that proxy on a
 * pooled thread, and the proxy reports back through resultCallback; otherwise a new thread
 * performs it with HttpURLConnection. Both paths share the isExecuting flag: a call made while a
 * request is outstanding is dropped, not queued, and the flag clears only after the completion
 * callback has returned.
 */
package com.drabefen.nativeapi.interfaces;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class OnlineManagerRequest {
    /**
     * Stays null unless the proxy constructor got a non-null proxy; onlineRequest only touches it
     * when httpRequestProxy is set.
     */
    private ExecutorService threadPool;
    private HttpRequestProxy httpRequestProxy;
    /**
     * True while a request is outstanding; volatile so the reset made on a worker thread is seen
     * by callers on other threads.
     */
    private volatile boolean isExecuting;

    public OnlineManagerRequest() {
    }

    public OnlineManagerRequest(HttpRequestProxy proxy) {
        // A null proxy leaves both fields null, so the object behaves like the no-argument one and
        // uses the direct connection path.
        if (proxy == null) {
            return;
        }

        httpRequestProxy = proxy;
        // The cached pool creates threads on demand and reuses idle ones, so the factory runs only
        // when no idle thread is free.
        threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
            int i;

            Thread.UncaughtExceptionHandler handler = (thread, ex) ->
                    Log.e(OnlineManagerRequest.class.getSimpleName(),
                            thread.getName() + " encountered an error: " + ex.getMessage());

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);

                // The counter starts at 0, so the first thread is named OnlineManagerRequest-1 and
                // the next OnlineManagerRequest-2.
                i++;
                t.setName("OnlineManagerRequest" + "-" + i);
                t.setPriority(Thread.MAX_PRIORITY);
                // Any exception escaping a pooled task is logged with the thread name and message.
                t.setUncaughtExceptionHandler(handler);
                Log.i(OnlineManagerRequest.class.getSimpleName(), "new thread:" + t.getName());

                return t;
            }
        });
    }

    private static final String TAG = "OnlineManagerRequest";
    public native void onRequestCompleted(int code, String info, int len);

    /**
     * Returns at once; the result arrives later through onRequestCompleted, on the worker thread
     * or on whichever thread the proxy invokes the callback from.
     */
    public void onlineRequest(final boolean isPost, final String url, final String param) {

        if (httpRequestProxy != null) {
            // While an earlier proxied request is outstanding the call is dropped, not queued.
            if (isExecuting) {
                return;
            }
            isExecuting = true;

            // Only resultCallback clears isExecuting here, so until the proxy invokes it every
            // later call returns without making a request.
            threadPool.execute(() -> httpRequestProxy.doHttpRequest(isPost, url, param, resultCallback));
            return;
        }

        // Without a proxy each call gets its own new thread, and the busy check runs inside that
        // thread, so a dropped call still starts a thread that exits at once.
        new Thread(() -> {
            HttpURLConnection connection = null;
            OutputStream os = null;
            BufferedReader reader = null;
            InputStream is = null;
            int code = -1;
            String resultInfo = "";

            // Inside the lambda this is the OnlineManagerRequest instance, so concurrent
            // direct-path threads test and set the flag under one lock.
            synchronized (this) {
                if (isExecuting) {
                    return;
                }
                isExecuting = true;
            }

            try {
                connection = getConnection(isPost, url, param);
                // Only a POST with a non-empty param writes a body; getOutputStream opens the
                // connection itself, so connect is called only in the other branch.
                if (isPost && null != param && 0 < param.length()) {
                    os = connection.getOutputStream();
                    // getBytes uses the platform default charset.
                    os.write(param.getBytes());
                } else {
                    connection.connect();
                }

                code = connection.getResponseCode();
                // For any status other than 200 the body is not read and resultInfo stays empty,
                // so native code receives, for example, (404, "", 0).
                if (code == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                    // Only the first line of the body is passed on; later lines are not read.
                    resultInfo = reader.readLine();
                    // 响应体为空时 readLine 返回 null
                    if (resultInfo == null) {
                        resultInfo = "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Connection, timeout and URL errors all reach native code as code -1.
                code = -1;
            } finally {
                // The reader is closed before the stream it wraps, and disconnect comes last,
                // after both streams are closed.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, resultInfo);
            // The length is the Java string's char count, not its UTF-8 byte count.
            onRequestCompleted(code, resultInfo, resultInfo.length());
            // Cleared only after the native callback returns, so a new request started from inside
            // onRequestCompleted is dropped.
            isExecuting = false;
        }).start();
    }

    /**
     * For GET, a non-null param is URL-encoded and appended as "&param=", e.g. "a b" becomes url +
     * "&param=a+b", so url needs to carry a query already.
     */
    private HttpURLConnection getConnection(boolean isPost, String url, String param) throws IOException {
        HttpURLConnection connection;
        if (isPost) {
            // For POST, param travels in the body, so the URL is used unchanged.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
        } else {
            URL urlSend;
            // Only null skips the suffix; an empty param still appends "&param=".
            if (null == param) {
                urlSend = new URL(url);
            } else {
                String paramStr = url + "&param=" + URLEncoder.encode(param, "UTF-8");
                urlSend = new URL(paramStr);
            }
            connection = (HttpURLConnection) urlSend.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
        }
        // 设置通用的请求属性
        connection.setRequestProperty("accept", "*/*");
        // 超时时间设置
        connection.setConnectTimeout(15000);
        // Connects may take up to 15 s and each read may block up to 20 s; a timeout throws and is
        // reported as code -1.
        connection.setReadTimeout(20000);
        return connection;
    }

    /**
     * 在线请求执行完成的回调
     */
    public interface HttpResultCallback {
        /**
         * 在线请求完成时回调
         *
         * @param code   响应代码
         * @param info   请求结果信息
         * @param length 请求结果信息长度
         */
        void onHttpResult(int code, String info, int length);
    }

    /**
     * 执行http在线请求的代理
     */
    public interface HttpRequestProxy {
        /**
         * 执行http在线请求
         *
         * @param isPost         是否是POST请求
         * @param url            请求的url地址
         * @param param          附加参数
         * @param resultCallback 结果回调
         */
        void doHttpRequest(boolean isPost, String url, String param, HttpResultCallback resultCallback);
    }

    /**
     * Shared by every proxied request: forwards the proxy's result unchanged to native code, then
     * frees the single request slot.
     */
    private HttpResultCallback resultCallback = new HttpResultCallback() {
        @Override
        public void onHttpResult(int code, String info, int length) {
            onRequestCompleted(code, info, length);
            isExecuting = false;
        }
    };
}
