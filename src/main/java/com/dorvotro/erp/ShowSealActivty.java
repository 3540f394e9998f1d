/*
 * Applies a chosen seal image to a document, then shows the resulting document as HTML. initView
 * configures the WebView and sends the seal path and document id from DictData to
 * insertSealToOffice. On a "success" result, the callback creates the Handler and starts loadHtml.
 * loadHtml's background thread fetches the HTML for DictData.docId, stores it in htmlContent and
 * posts a message, and the handler then loads that into the WebView. Any other result only shows a
 * toast, so no page is loaded.
 */
package com.dorvotro.erp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.dorvotro.bean.SealChoose;
import com.dorvotro.util.ResponseDecoder;
import com.xiaofeng.androidframework.R;

import lib.http.core.RequestCallback;
import com.android.volley.VolleyError;
import app.json.JsonParser;
import app.base.BaseActivity;
import app.constant.DictData;
import app.network.ApiRequester;
import app.network.HttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowSealActivty extends BaseActivity {
    private WebView webView;
    private ImageView backButton;
    /**
     * Request body for insertSealToOffice. It is filled once in initView with the seal image path
     * and document id.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();
    private Handler handler;
    private String htmlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showseal);
        this.init(this);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowSealActivty.this.onBackPressed();
            }
        });
    }

    @Override
    protected void initView(Context context) {
        webView = (WebView) this.findViewById(R.id.web);
        backButton = (ImageView) this.findViewById(R.id.btnB2);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(12);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // The seal request goes out from initView, right after the WebView settings are applied.
        // Those settings are therefore in place before any page can load.
        map.put("imagePath", DictData.sealAttachment);
        map.put("docId", DictData.docId);
        ApiRequester apiRequester = ApiRequester.getInstance(this);
        apiRequester.insertSealToOffice(map, successListener, failListener);
    }

    @Override
    protected void initData(Context context) {
    }

    private RequestCallback.ErrorCallback failListener = new RequestCallback.ErrorCallback() {
        @Override
        public void onError(VolleyError error) {

        }
    };
    private RequestCallback.SuccessCallback<String> successListener = new RequestCallback.SuccessCallback<String>() {
        @Override
        public void onSuccess(String response) {
            JsonParser parser = new JsonParser();
            // The response passes through ResponseDecoder before bean parsing, just as the HTML
            // response does in loadHtml.
            String result = ResponseDecoder.removeBackslashes(response);
            SealChoose bean = parser.parse(result, SealChoose.class);
            if (bean.getResult().equals("success")) {
                Toast.makeText(ShowSealActivty.this, "", Toast.LENGTH_SHORT).show();
                // the page is only shown once the seal has been applied
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Runs on the looper of the thread that created this handler in onSuccess,
                        // not on the worker thread that posted the message.
                        webView.loadUrl(htmlContent);
                    }
                };
                // loadHtml has to be called after handler is assigned, since its worker thread
                // calls handler.sendEmptyMessage when it finishes.
                loadHtml();
            } else {
                ToastUtils.show("");
            }
        }
    };

    /**
     * Same fetch as in the detail screen, but keyed by DictData.docId rather than selectedDocId.
     */
    private void loadHtml() {
        new Thread() {
            @Override
            public void run() {
                String url="http://www.docserver.example/ea/androiddoc/"
                        +"sajax_ea_getHtmlOfOffice.jspa?docId="
                        +DictData.docId;
                String result = HttpUtil.get(url, "utf-8");
                String unescaped = ResponseDecoder.removeBackslashes(result);
                try {
                    JSONObject json = new JSONObject(unescaped);
                    // On a JSONException, htmlContent keeps its earlier value, which is null on
                    // the first load.
                    htmlContent = json.getString("html");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent on both the parsed and the exception path, so the handler runs after every
                // fetch attempt that returns.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }
}
