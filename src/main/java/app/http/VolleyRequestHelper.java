/*
 * Static helpers that send Volley string requests through MyApplication's queue. They pass the raw
 * reply text, together with the caller's requestid, to a ResponseListener, so one listener can
 * tell several requests apart. get puts the parameters into the URL and sends a GET, while post
 * sends them as a form body. Both go through sendRequest, which shows a toast on any error before
 * calling the listener.
 */
package app.http;

import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;
import com.xiaofeng.myApplication.MyApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import app.log.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class VolleyRequestHelper {

    /**
     * T is the reply String for every request sent from here.
     */
    public interface ResponseListener {
        <T> void onResponse(T response, int requestid);
        void onErrorResponse(VolleyError error, int requestid);
    }

    private static MyApplication getApp() {
        return MyApplication.getInstance();
    }

    private static <T> void  sendRequest(int method, String url,
                                         final Map<String, String> params,
                                         final ResponseListener responseListener, final int requestid) {

        Request<String> stringRequest = new StringRequest(method, url,
                response -> {
                    Logger2.logError(url);
                    if (responseListener != null) {
                        responseListener.onResponse(response, requestid);
                    }
                }, (VolleyError error) -> {
                    // The toast is shown even when no listener is given.
                    com.hjq.toast.ToastUtils.show(ErrorMessages.getErrorMessage(error, getApp().getApplicationContext()));
                    if (responseListener != null) {
                        responseListener.onErrorResponse(error, requestid);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // A 50 s timeout with no retries, so a request fails after a single attempt.
        int timeoutMs = 50 * 1000;
        int maxNumRetries = 0;
        float backOffMultiPlier = 1.0f;
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, maxNumRetries, backOffMultiPlier);
        stringRequest.setRetryPolicy(retryPolicy);
        getApp().addToRequestQueue(stringRequest);
    }

    public static <T> void get(String url, Map<String, String> params,
                               final ResponseListener responseListener, final int requestid) {
        StringBuilder stringBuilder = new StringBuilder(url);
        // Only non-empty values are appended; values are URL-encoded as UTF-8 and keys are used as
        // given. For example, url "a" with {x:"1", y:""} becomes "a?x=1&".
        if (params != null) {
            stringBuilder.append('?');
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        stringBuilder.append(entry.getKey()).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (stringBuilder.length() > 0) {
                // Removes the trailing '&', giving "a?x=1". With an empty or all-empty map, the
                // removed character is the '?' itself.
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }
        // Method 0 is GET. The params are already in the URL, so none are passed as a body.
        sendRequest(0, stringBuilder.toString(), null, responseListener, requestid);
    }

    public static void post(String url, Map<String, String> params,
                                 final ResponseListener responseListener, final int requestid) {
        // Method 1 is POST; the params become the form body.
        sendRequest(1, url, params, responseListener, requestid);
    }

}
