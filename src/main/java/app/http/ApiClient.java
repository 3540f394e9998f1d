/*
 * Sends HTTP POST requests in two ways and reports results through a ResultCallback. postRequest
 * queues a form POST on a Volley RequestQueue and turns a JSON reply into the callback's declared
 * type argument, which getResponseType finds. postWithTokenAuto picks a charset and postWithToken
 * appends the token. doPost then writes the raw body over HttpURLConnection and hands back the
 * reply text, blocking the calling thread. getInstance creates the single instance, and its
 * constructor builds the shared queue from the MyApplication context, so that application must
 * exist first.
 */
package app.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.utils.AppUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import app.log.Logger2;
import app.network.ApiRequester;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Api 请求客户端
 */
public class ApiClient {

    private static volatile ApiClient instance;
    private static RequestQueue requestQueue;
    private Gson jsonParser = new Gson();

    /**
     * Reads T from the callback's generic superclass. For new ResultCallback<User>(){...} the
     * superclass is ResultCallback<User>, so User is returned. The superclass is expected to be
     * parameterized, and null is returned when no type argument is found.
     */
    private Type getResponseType(Class<?> clazz) {
        Type targetType = clazz.getGenericSuperclass();
        Type[] actualTypeArguments = new Type[0];
        if (targetType != null) {
            actualTypeArguments = ((ParameterizedType) targetType).getActualTypeArguments();
        }
        if (actualTypeArguments.length > 0) {
            return actualTypeArguments[0];
        }
        return null;
    }

    private ApiClient() {
        requestQueue = Volley.newRequestQueue(MyApplication.getInstance().getApplicationContext());
    }

    /**
     * Double-checked locking: the volatile field lets the first null check skip the lock once the
     * instance is published, and the second check inside the lock stops two threads from both
     * constructing it.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public <T> void postWithTokenAuto(String url, String token, String contentType, String param,
                                      ResultCallback<T> callback) throws Exception {
        // 如果GBK类型
        String charset = "UTF-8";
        // A url containing "nlp" switches to GBK. doPost uses the chosen charset both to encode
        // the body and to decode the reply.
        if (url.contains("nlp")) {
            charset = "GBK";
        }
        postWithToken(url, token, contentType, param, charset, callback);
    }

    public <T> void postWithToken(String url, String token, String contentType, String param,
                                  String charset, ResultCallback<T> callback) throws Exception {
        // The token is joined with '?', so the url must not already carry a query string.
        doPost(url + "?access_token=" + token, contentType, param, charset, callback);
    }

    /**
     * Runs asynchronously on the queue; with a null callback the reply is dropped. Method 1 is
     * Volley's POST.
     */
    public <T> void postRequest(final String url, final Map<String, String> params, final ResultCallback<T> callback) {

        // Request a string response from the provided URL.
        Request<String> stringRequest = new StringRequest(1, url,
                response -> {
                    if (callback == null) {
                        return;
                    }
                    // 调试模式下记录请求地址
                    if (AppUtils.isAppDebug()) {
                        Logger2.logError(url);
                    }
                    // 返回解析类型
                    Type responseType = getResponseType(callback.getClass());
                    // Empty text, "{}" and the literal "null" all count as no data and go to
                    // onFail.
                    if (!TextUtils.isEmpty(response) && !"{}".equals(response)
                            && !"null".equals(response)) {
                        // The reply is expected to be a JSON object; fastjson parses it and
                        // re-serializes it before it is handed on.
                        String tempResponse = JSON.parseObject(response).toJSONString();
                        // 区别处理解析
                        if (responseType == String.class) {
                            callback.onSuccess((T) tempResponse);
                        } else {
                            callback.onSuccess(jsonParser.fromJson(tempResponse, responseType));
                        }
                    } else {
                        callback.onFail("获取数据失败");
                    }
                }, error -> {
            if (callback == null) {
                return;
            }
            callback.onFail(error.getMessage());
        }) {
            // 提供POST参数，并记录编码后的请求串
            @Override
            protected Map<String, String> getParams() {
                // The encoded query is built only for the log line; Volley encodes the returned
                // map itself when it writes the body.
                String query = ApiRequester.getInstance(MyApplication.getInstance().
                        getApplicationContext()).buildEncodedQuery(params);
                Logger2.logError(url + query);
                return params;
            }
        };
        // Add the request to the RequestQueue.
        int timeoutMs = 60 * 1000;
        int maxNumRetries = 1;
        float backOffMultiPlier = 1.0f;
        // One retry with multiplier 1.0. DefaultRetryPolicy grows the timeout by itself times the
        // multiplier, so the first try waits 60 s and the retry 120 s.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, maxNumRetries, backOffMultiPlier);
        stringRequest.setRetryPolicy(retryPolicy);
        if (requestQueue != null) {
            // The url is used as the tag, so requestQueue.cancelAll(url) cancels every pending
            // request to that url.
            stringRequest.setTag(url);
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Blocks until the whole reply is read, so it must run off the main thread. The callback must
     * be non-null.
     */
    public <T> void doPost(final String requestUrl, String contentType, String content, String charset,
                           final ResultCallback<T> callback) {
        HttpURLConnection con = null;
        try {
            URL url = new URL(requestUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", contentType);
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setUseCaches(false);
            con.setDoOutput(true);
            con.setDoInput(true);

            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.write(content.getBytes(charset));
            wr.flush();
            wr.close();

            con.connect();
            Map<String, List<String>> headers = con.getHeaderFields();
            for (String key : headers.keySet()) {
                Logger2.logError(key + "--->" + headers.get(key));
            }

            StringBuilder stringBuilder = new StringBuilder();
            // readLine strips line breaks, so a multi-line reply arrives as one joined line. An
            // HTTP error status makes getInputStream throw, which ends in onFail.
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), charset));
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            br.close();
            Logger2.logError("result:" + stringBuilder.toString());
            // Unchecked cast: T must be String on this path.
            callback.onSuccess((T) stringBuilder.toString());
        } catch (IOException e) {
            e.printStackTrace();
            if (con != null) {
                con.disconnect();
            }
            callback.onFail("获取解析结果失败");
        }
    }

    /**
     * 请求结果回调抽象类
     *
     * @param <T> 结果类型
     */
    public static abstract class ResultCallback<T> {

        /**
         * Called with the converted reply. Being an abstract class lets anonymous subclasses
         * record T in their generic superclass, which getResponseType reads.
         */
        public abstract void onSuccess(T result);

        /**
         * Receives Volley's error message, or a fixed text for an empty reply or a failed read.
         */
        public abstract void onFail(String msg);

    }

}
