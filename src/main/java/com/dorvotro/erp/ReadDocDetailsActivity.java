/*
 * Fetches the HTML body of the document whose id is in DictData.docId and displays it in a
 * WebView. onCreate binds the views, shows a loading dialog and creates a main-thread Handler,
 * then launches a worker thread. The thread makes the blocking request, saves the "html" field
 * into htmlContent and sends an empty message. The Handler then dismisses the dialog and loads the
 * content, or shows a toast saying there are no document details.
 */
package com.dorvotro.erp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.hjq.toast.ToastUtils;
import com.dorvotro.util.LoadingDialog;
import com.dorvotro.util.ResponseDecoder;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.constant.DictData;
import app.network.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadDocDetailsActivity extends BaseActivity {
    private WebView webView;
    private ImageView btnBack;
    private Handler handler;
    private String htmlContent;

    //加载正文
    private void loadDetailHtml() {
        // A separate thread carries the blocking request, because Android rejects network access
        // on the main thread.
        new Thread() {
            @Override
            public void run() {
                String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getHtmlOfOffice.jspa?docId=";
                String docid = DictData.docId;
                String docUrl = url + docid;
                String response = HttpUtil.get(docUrl, "utf-8");
                JSONObject jsonObject;
                try {
                    // The response is run through removeBackslashes before JSON parsing. If
                    // parsing throws or "html" is missing, htmlContent remains null and the
                    // handler shows the toast.
                    jsonObject = new JSONObject(ResponseDecoder.removeBackslashes(response));
                    htmlContent = jsonObject.getString("html");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent regardless of the parse outcome, so the dialog shown in onCreate is always
                // dismissed.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    protected void initData(Context mContext) {

    }

    @Override
    protected void initView(Context mContext) {
        btnBack=(ImageView) findViewById(R.id.btnBack_11);
        webView = (WebView) findViewById(R.id.webView_11);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);//支持缩放
        webSettings.setSupportZoom(true);//设置支持缩放
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(12);
        // Single-column layout with overview mode fits the document to the screen width, while
        // built-in zoom remains available.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readdocdetails);
        init(this);
        LoadingDialog.showLoading(this,"");
        // Created on the main thread, so its callback runs there and can update the WebView. It is
        // assigned before the loader thread starts.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LoadingDialog.dismissLoading();
                if (null != htmlContent) {
                    webView.loadUrl(htmlContent);
                } else {
                    ToastUtils.show("没有公文详情");
                }
            }
        };
        loadDetailHtml();
        btnBack.setOnClickListener(v-> onBackPressed());
    }
}
