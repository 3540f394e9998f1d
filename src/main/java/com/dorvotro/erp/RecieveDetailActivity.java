/*
 * Shows a received document's HTML body and offers two follow-up actions. A worker thread fetches
 * the document named by DictData.docId and stores its "html" field. It then signals a WeakHandler,
 * whose callback loads the content into the WebView or shows a toast saying there are no document
 * details, and dismisses the loading dialog. One ButtonClickListener serves the back, zhishenpi01
 * and chuanyue01 buttons and tells them apart by view id. The two action buttons write shared
 * DictData fields, start ChooseCompanyActivity and close this screen.
 */
package com.dorvotro.erp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.hjq.toast.ToastUtils;
import com.dorvotro.util.LoadingDialog;
import com.dorvotro.util.ResponseDecoder;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.constant.DictData;
import app.network.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RecieveDetailActivity extends BaseActivity {

    private WebView webView;
    /**
     * Receives the loader thread's signal; its callback does the WebView update and dismisses the
     * dialog.
     */
    private WeakHandler handler;
    private String htmlContent;

    //加载正文
    private void loadDetailHtml() {
        new Thread() {
            @Override
            public void run() {
                // Runs on a worker thread because Android forbids network calls on the main
                // thread.
                String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getHtmlOfOffice.jspa?docId=";
                String docid = DictData.docId;
                String docUrl = url + docid;
                String response = HttpUtil.get(docUrl, "utf-8");
                JSONObject jsonObject;
                try {
                    // The response passes through removeBackslashes before parsing. A
                    // JSONException from a bad body or a missing "html" key leaves htmlContent
                    // null, which the callback reports with the toast.
                    jsonObject = new JSONObject(ResponseDecoder.removeBackslashes(response));
                    htmlContent = jsonObject.getString("html");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent after both success and failure, so the callback always gets to dismiss the
                // loading dialog.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    protected void initData(Context mContext) {

    }

    /**
     * The annotation silences the lint warning about enabling JavaScript in this method.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(Context mContext) {
        webView = (WebView) findViewById(R.id.webView01);
        ImageView btnBack = (ImageView) findViewById(R.id.btnBack1);
        Button btnShenpi = (Button) findViewById(R.id.zhishenpi01);
        Button btnChuanyue = (Button) findViewById(R.id.chuanyue01);
        // A single listener instance is shared by all three buttons, and onClick branches on the
        // clicked view's id.
        ButtonClickListener listener = new ButtonClickListener();
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);//支持缩放
        webSettings.setSupportZoom(true);//设置支持缩放
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(12);
        // Single-column layout with overview mode fits the body to the screen width; built-in zoom
        // stays available.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        btnBack.setOnClickListener(listener);
        btnShenpi.setOnClickListener(listener);
        btnChuanyue.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receiverdetail);
        init(this);
        LoadingDialog.showLoading(this, "");
        loadDetailHtml();
        handler = new WeakHandler(msg -> {
            if (null != htmlContent) {
                webView.loadUrl(htmlContent);
            } else {
                ToastUtils.show("没有公文详情");
            }
            LoadingDialog.dismissLoading();
            return false;
        });
    }

    /**
     * Chooses the action by view id. For the two action buttons it first writes actionType,
     * fromPage and chooseCompanyMode into DictData, because those static fields are all the
     * started screen receives; the intent has no extras. It then starts ChooseCompanyActivity and
     * finishes this screen.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent;
            int id = view.getId();
            if (id == R.id.chuanyue01) {
                // The two branches differ only in actionType: "chuanyue" here and "shenpi" below.
                // Both set fromPage to "chuanyue_reciver" and chooseCompanyMode to 0.
                DictData.actionType = "chuanyue";
                DictData.fromPage = "chuanyue_reciver";
                DictData.chooseCompanyMode = 0;
                intent = new Intent(RecieveDetailActivity.this, ChooseCompanyActivity.class);
            } else if (id == R.id.zhishenpi01) {
                DictData.actionType = "shenpi";
                DictData.fromPage = "chuanyue_reciver";
                DictData.chooseCompanyMode = 0;
                intent = new Intent(RecieveDetailActivity.this, ChooseCompanyActivity.class);
            } else if (id == R.id.btnBack1) {
                RecieveDetailActivity.this.onBackPressed();
                return;
            } else {
                // Clicks from any other view do nothing, which also keeps intent from being used
                // while unassigned.
                return;
            }
            RecieveDetailActivity.this.startActivity(intent);
            // Finishing after starting the chooser means going back from it does not return to
            // this detail screen.
            RecieveDetailActivity.this.finish();
        }
    }
}
