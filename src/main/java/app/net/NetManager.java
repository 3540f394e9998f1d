package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.call.RemoteClient;
import app.http.ErrorMessages;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the stock screens. Form POSTs go through Volley; the reply is read with Gson into
 * the given class and handed to ResultCallback.onSuccess with the request's tag, on the main
 * thread. Failures go to ResultCallback.onError2.
 */
public class NetManager {

    private static final String BARCODE_URL = "http://api.juheapi.com/jhbar/bar";

    private static NetManager instance;

    private final Context context;
    private final RequestQueue requestQueue;
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetManager(Context context) {
        this.context = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(this.context);
    }

    public static synchronized NetManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetManager(context);
        }
        return instance;
    }

    public <T> void requestObject(String url, Map<String, String> params, ResultCallback callback,
                                  Class<T> clazz, String tag) {
        post(url, params, response -> {
            T result;
            try {
                result = gson.fromJson(response, clazz);
            } catch (RuntimeException e) {
                callback.onError2("数据解析失败");
                return;
            }
            callback.onSuccess(result, tag);
        }, callback);
    }

    // barcode lookup; the reply text goes to onSuccess with the lookup address as tag
    public void queryBarcode(String barcode, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", "");
        params.put("pkg", "com.xiaofeng.androidframework");
        params.put("barcode", barcode);
        post(BARCODE_URL, params, response -> callback.onSuccess(response, BARCODE_URL), callback);
    }

    // multipart: the params as text fields and the file as part partName; the reply text goes to onSuccess
    public void uploadFile(String url, String partName, File file, Map<String, String> params,
                           ResultCallback callback) {
        new Thread(() -> {
            try {
                String response = RemoteClient.uploadFileWithParams(url, params, partName, file);
                mainHandler.post(() -> callback.onSuccess(response, url));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError2("上传失败"));
            }
        }).start();
    }

    private void post(String url, Map<String, String> params,
                      com.android.volley.Response.Listener<String> listener, ResultCallback callback) {
        Request<String> request = new StringRequest(Request.Method.POST, url, listener,
                error -> callback.onError2(ErrorMessages.getErrorMessage(error, context))) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        requestQueue.add(request);
    }
}
