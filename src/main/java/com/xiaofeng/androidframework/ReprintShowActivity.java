/*
 * Shows an article page in a WebView. onCreate sends a Volley GET with the ppID and goodsID
 * extras, and onResponse reads txtpath from the JSON reply. A worker thread then fetches the text
 * at that path through FileUtils.jsontxt and posts it as message 257 to the handler, which loads
 * it as a URL. The page can call keyboardHide and keyboardShow through the JavaScript bridge named
 * Android. Both the back key and the back icon walk the WebView history before closing the screen.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.utils.FileUtils;
import com.xiaofeng.widget.WebViewWithProgress;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;
import app.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReprintShowActivity extends BaseActivity implements
        VolleyRequestHelper.ResponseListener {

    private WebViewWithProgress webView;

    /**
     * Created in initData and fed only by the fetch thread started in onResponse.
     */
    private Handler handler;

    private String content;

    private String ppId;
    private String goodsId;
    private String txtPath;

    private void loadPage(String url) {
        WebSettings settings = webView.mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setBlockNetworkImage(false);
        // Exposes this activity to page scripts under the name Android, so the page can call the
        // @JavascriptInterface methods keyboardHide and keyboardShow.
        webView.mWebView.addJavascriptInterface(this, "Android");
        webView.mWebView.loadUrl(url);

        // Keeps every followed link inside this WebView by loading it here and returning true.
        webView.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // The back key is consumed only while there is history to go back to. Otherwise false lets
        // the activity handle it.
        webView.mWebView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.mWebView.canGoBack()) {
                    webView.mWebView.goBack();
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * 请求文章url网址
     */
    private void requestNews() {
        Map<String, String> params = new HashMap<>();
        params.put("ppID", ppId);
        params.put("goodsID", goodsId);
        // The reply arrives in onResponse with VIEW_NEWS_STATUS as its key.
        VolleyRequestHelper.get("http://www.mall-service.example/ea/android/mobileNews_viewNewBy.jspa", params, this, RequestPortUrl.VIEW_NEWS_STATUS);
    }

    @Override
    protected void initData(Context mApplicationContext) {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 257:
                        String result = (String) msg.obj;
                        if (!result.contains("http")) {
                            result = "http://" + result;
                        }
                        loadPage(result);
                        break;
                }
            }
        };
    }

    @Override
    protected void initView(Context mContext) {
        webView = findViewById(R.id.webview);
        ImageView fanhui = findViewById(R.id.fanhui);
        fanhui.setOnClickListener(view -> {
            if (webView.mWebView.canGoBack()) {
                webView.mWebView.goBack();
            } else {
                finish();
            }
        });
    }

    /**
     * 软键盘隐藏
     */
    @JavascriptInterface
    public void keyboardHide() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
        }
    }

    /**
     * 软键盘显示
     */
    @JavascriptInterface
    public void keyboardShow() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(webView.mWebView, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reprint_show);
        Intent intent = getIntent();
        ppId = intent.getStringExtra("ppID");
        goodsId = intent.getStringExtra("goodsID");
        // The request runs asynchronously and Volley delivers replies on the main thread. So init,
        // which creates the handler, has finished before onResponse runs.
        requestNews();
        init(this);
    }

    @Override
    public void onErrorResponse(VolleyError requestError, int key) {

    }

    @Override
    public <T> void onResponse(T response, int key) {
        // Null replies are dropped, and a reply that fails to parse returns before the fetch
        // thread starts.
        if (response == null) {
            return;
        }
        if (key == RequestPortUrl.VIEW_NEWS_STATUS) {
            String jsonObject = response.toString();
            try {
                JSONObject obj = new JSONObject(jsonObject);
                txtPath = obj.getString("txtpath");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }

        // Fetches the file off the main thread. The Message is obtained when the Runnable is built
        // and sent through the handler, so loadPage runs on the main thread.
        new Thread(new Runnable() {
            Message message = Message.obtain();
            @Override
            public void run() {
                content = FileUtils.jsontxt("http://www.mall-service.example/" + txtPath);
                message.what = 257;
                message.obj = content;
                handler.sendMessage(message);
            }
        }).start();
    }


}
