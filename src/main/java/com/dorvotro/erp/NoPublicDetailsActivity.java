/*
 * Shows the HTML detail of one unpublished document, chosen through the static DictData.docId, in
 * a WebView. onCreate opens a loading dialog and creates a main-thread Handler. loadHtml then
 * fetches the office-HTML endpoint on a worker thread, stores the "html" field and signals the
 * Handler, which closes the dialog and loads the result or shows a toast.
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

public class NoPublicDetailsActivity extends BaseActivity {

    private WebView webView;
    private ImageView backButton;

    private Handler handler;

    /**
     * Null unless the response parsed and contained "html"; it is read on the main thread only
     * after the worker's message arrives.
     */
    private String html;

    private void loadHtml(){
        new Thread(){
            @Override
            public void run() {
                String resp = HttpUtil.get("http://www.erp-server.example/ea/androiddoc/sajax_ea_getHtmlOfOffice.jspa?docId="+ DictData.docId,"utf-8");
                try {
                    JSONObject json = new JSONObject(ResponseDecoder.removeBackslashes(resp));
                    html = json.getString("html");
                } catch(JSONException e){
                    e.printStackTrace();
                }
                // Sent after a parse failure too, so the Handler always closes the dialog once the
                // request returns.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }


    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {
        webView = (WebView)this.findViewById(R.id.webView_06);
        backButton = (ImageView)this.findViewById(R.id.btnBack_06);

        WebSettings settings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        // Uses a 12px default font and fits the page to the view width.
        settings.setDefaultFontSize(12);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nopublicdetails);
        this.init(this);

        LoadingDialog.showLoading(this,"");

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed before loading starts, so the dialog does not stay up while the page
                // renders.
                LoadingDialog.dismissLoading();
                if (html!=null) {
                    webView.loadUrl(html);
                } else {
                    ToastUtils.show("没有公文详情");
                }
            }
        };
        loadHtml();

        // Relies on backButton having been looked up in initView.
        backButton.setOnClickListener(view -> {
            onBackPressed();
        });
    }
}
