/*
 * Shows one document's HTML detail in a WebView and lets the user pass it on for circulation or
 * approval. onCreate opens a loading dialog and builds a main-thread Handler, then loadOfficeHtml
 * fetches the page on a worker thread by the static DictData.docId and signals the Handler, which
 * loads the result or shows a toast before closing the dialog. The two action buttons write their
 * mode into DictData static fields and then open ChooseCompanyActivity, so the next screen gets
 * its context through that shared static state, not through the Intent.
 */
package com.dorvotro.erp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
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

/**
 * 公文详情
 */
public class DraftsDetailsActivity extends BaseActivity {

    private WebView webView;
    /**
     * Written by the worker thread and read by the Handler; it stays null when the response has no
     * parsable "html" field, which the Handler treats as having no detail.
     */
    private String html;
    /**
     * Created in onCreate before loadOfficeHtml starts, so the worker thread has a Handler to
     * notify when it finishes.
     */
    private Handler handler;

    @Override
    protected void initData(Context context) {
        
    }

    private void loadOfficeHtml() {
        new Thread() {
            @Override
            public void run() {
                // A blocking network call, which is why it runs off the main thread; the document
                // id was stored in DictData by the list screen that opened this one.
                String s = HttpUtil.get("http://www.erp-server.example/ea/androiddoc/sajax_ea_getHtmlOfOffice.jspa?docId="+ DictData.docId,"utf-8");
                try {
                    JSONObject json = new JSONObject(ResponseDecoder.removeBackslashes(s));
                    html = json.getString("html");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent after a parse failure too, so the loading dialog is closed either way.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    protected void initView(Context context) {
        webView = (WebView)this.findViewById(R.id.webView);
        ImageView btnBack = findViewById(R.id.btn_Back01);
        Button chuangyue = findViewById(R.id.chuanyue);
        Button zhishenpi = findViewById(R.id.zhishenpi);
        ButtonClickListener listener = new ButtonClickListener();

        WebSettings settings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);

        //监听
        btnBack.setOnClickListener(listener);
        chuangyue.setOnClickListener(listener);
        zhishenpi.setOnClickListener(listener);

    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draftsdetails);
        this.init(this);
        LoadingDialog.showLoading(this, "");
        // Built on the main thread, so handleMessage runs there and may touch the WebView; the
        // message's what value is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (html!=null) {
                    webView.loadUrl(html);
                } else {
                    ToastUtils.show("没有公文详情");
                }
                LoadingDialog.dismissLoading();
            }
        };
        loadOfficeHtml();
    }


    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            Intent intent;
            switch (id) {
                case R.id.chuanyue:
                    // The two actions differ only in actionType and, for approval, in resetting
                    // chooseCompanyMode to 0; fromPage is the same for both. finish() removes this
                    // screen, so going back from the company chooser skips it.
                    DictData.actionType = "chuanyue";
                    DictData.fromPage = "chuanyue_draft";
                    intent = new Intent(DraftsDetailsActivity.this, ChooseCompanyActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.zhishenpi:
                    DictData.actionType = "shenpi";
                    DictData.fromPage = "chuanyue_draft";
                    DictData.chooseCompanyMode = 0;
                    intent = new Intent(DraftsDetailsActivity.this, ChooseCompanyActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.btn_Back01:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }


}
