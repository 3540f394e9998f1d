/*
 * Read-only view of one document: the same load path as the pending-document screen, but with no
 * action buttons. onCreate shows a loading dialog and creates a main-thread Handler. It then
 * starts a thread that fetches the HTML for DictData.docId and signals the handler, which hides
 * the dialog and either loads the page or shows a toast.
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

public class NoReadDocDetailsActivity extends BaseActivity{private ImageView backButton;
    private WebView webView;
    private String html;
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noreaddocdetails);
        init(this);
        LoadingDialog.showLoading(this, "");
        // Built before loadHtml runs, because the worker thread sends its message through this
        // field.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LoadingDialog.dismissLoading();
                if (html!=null){
                    webView.loadUrl(html);
                }else {
                    ToastUtils.show("没有公文详情");
                }
            }
        };
        loadHtml();
        // Uses onBackPressed, so it returns to the list this screen was opened from.
        backButton.setOnClickListener(arg0 -> onBackPressed());
    }

    private void loadHtml() {
        new Thread() {
            @Override
            public void run() {
                // Blocking request kept off the main thread; docId is whatever the list last
                // stored in DictData.
                String result = HttpUtil.doGet("http://www.erp-server.example/ea/androiddoc/sajax_ea_getHtmlOfOffice.jspa?docId=" + DictData.docId, "utf-8");
                try {
                    JSONObject jsonObject = new JSONObject(ResponseDecoder.removeBackslashes(result));
                    // On a JSONException html stays null, and the message below still goes out, so
                    // the dialog closes and the toast shows.
                    html = jsonObject.getString("html");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {
        backButton = (ImageView) findViewById(R.id.btnBack_09);
        webView = (WebView) findViewById(R.id.webView_09);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(12);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
    }
}
