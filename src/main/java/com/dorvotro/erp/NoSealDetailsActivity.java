/*
 * Shows a document awaiting a seal and lets the user seal it or send it back. onCreate shows a
 * loading dialog, creates a main-thread Handler and starts a worker thread that fetches the HTML
 * for DictData.docId. The handler loads the page and also stores it in DictData.docHtml. Seal
 * moves to ChooseSealActivity. Return posts params, which are built in initView, through
 * sealDocument; on result 0 it goes back to a new NoSealActivity.
 */
package com.dorvotro.erp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.dorvotro.bean.ReturnBean;
import com.dorvotro.util.LoadingDialog;
import com.dorvotro.util.ResponseDecoder;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.constant.DictData;
import app.log.PrefUtil;
import app.network.ApiRequester;
import app.network.HttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NoSealDetailsActivity extends BaseActivity {
    private ImageView backButton;
    private Button sealButton;
    private Button returnButton;
    private WebView webView;
    /**
     * Filled once in initView from the DictData values current at that time, so DictData.docId
     * must be set before this screen starts.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();
    private String html;
    private Handler handler;

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nosealdetails);
        init(this);
        LoadingDialog.showLoading(this, "");
        // Must exist before loadHtml starts the thread that reports through it; it runs on the
        // main thread, so it may touch the WebView.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LoadingDialog.dismissLoading();
                if (html!=null){
                    webView.loadUrl(html);
                    // Kept in shared DictData so the page outlives this activity; it is set only
                    // when a page was parsed.
                    DictData.docHtml = html;
                }else {
                    ToastUtils.show("没有公文详情");
                }
            }
        };
        loadHtml();
        backButton.setOnClickListener(arg0 -> {
            Intent intent = new Intent(NoSealDetailsActivity.this, NoSealActivity.class);
            startActivity(intent);
            finish();
        });
        // This screen finishes, so what it left in DictData, such as docId and docHtml, is all
        // that carries over.
        sealButton.setOnClickListener(arg0 -> {
            Intent intent = new Intent(NoSealDetailsActivity.this,ChooseSealActivity.class);
            startActivity(intent);
            finish();
        });
        returnButton.setOnClickListener(arg0 -> {
            // 退回
            ApiRequester.getInstance(NoSealDetailsActivity.this).sealDocument(params, successListener, errorListener);
        });
    }

    private void loadHtml() {
        new Thread() {
            @Override
            public void run() {
                String result = HttpUtil.doGet("http://www.erp-server.example/ea/androiddoc/sajax_ea_getHtmlOfOffice.jspa?docId=" + DictData.docId, "utf-8");
                try {
                    JSONObject jsonObject = new JSONObject(ResponseDecoder.removeBackslashes(result));
                    html = jsonObject.getString("html");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent even after a parse failure, so the dialog still closes.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {
        backButton = (ImageView) findViewById(R.id.btnBack4);
        webView = (WebView) findViewById(R.id.webView04);
        sealButton = (Button) findViewById(R.id.btn_seal);
        returnButton = (Button) findViewById(R.id.btn_return);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(12);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        params.put("module", DictData.module);
        params.put("document.docId", DictData.docId);
        params.put("jump", "noSeal");
        params.put("staffID", PrefUtil.getCache(context, "erp_staffid", ""));
        params.put("checkOrgID", DictData.checkOrgId);
        params.put("", PrefUtil.getCache(context, "", ""));
    }

    /**
     * Request failures are ignored and the screen stays open.
     */
    private Response.ErrorListener errorListener = arg0 -> {
        // 错误监听
        return;
    };
    private Response.Listener<String> successListener = arg0 -> {
        // 成功监听
        ReturnBean bean = new Gson().fromJson(arg0, ReturnBean.class);
        // ReturnBean's result is numeric here: 0 returns to the list, and any other value only
        // shows a toast and keeps the screen open.
        if (bean.getResult() == 0) {
            ToastUtils.show("");
            Intent intent = new Intent(NoSealDetailsActivity.this, NoSealActivity.class);
            startActivity(intent);
            finish();
        } else
            ToastUtils.show("");
    };
}
