/*
 * Shows one pending document's page and lets the user act on it. onCreate shows a loading dialog,
 * creates a main-thread Handler and starts a worker thread that fetches the HTML for
 * DictData.docId. The thread stores the result in html and signals the handler, which hides the
 * dialog and either loads the page or shows a toast. ButtonClickListener routes the buttons:
 * agree, forward and sign set shared DictData fields and open another screen, while disagree and
 * reject post a request whose success listener returns to NoReadActivty.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.dorvotro.bean.ReturnShenPiBean;
import com.dorvotro.util.LoadingDialog;
import com.dorvotro.util.ResponseDecoder;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.constant.DictData;
import app.network.ApiRequester;
import app.network.HttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NoReadDetailsActivity extends BaseActivity{
    private ImageView backButton;
    private WebView webView;
    private Button agreeButton, disagreeButton, rejectButton, forwardButton, signButton;
    private ButtonClickListener clickListener;
    /**
     * Rebuilt on each disagree or reject click, so a request never carries entries from an earlier
     * one.
     */
    private HashMap<String, Object> rejectParams, disagreeParams;
    /**
     * Written by the worker thread in loadHtml and read by the handler on the main thread; it
     * stays null if the response cannot be parsed.
     */
    private String html;
    private Handler handler;

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noreaddetails);
        // Comes after setContentView because initView looks the views up in this layout, and
        // before loadHtml because the handler uses the webView bound there.
        init(this);
        LoadingDialog.showLoading(this, "");
        // Created on the main thread in onCreate, so handleMessage runs on that thread and may
        // touch the WebView and the dialog.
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
        // Started only after handler is assigned, because the worker thread calls
        // handler.sendEmptyMessage when it finishes.
        loadHtml();
    }

    private void loadHtml() {
        new Thread() {
            @Override
            public void run() {
                // Blocking GET, which is why it runs off the main thread; docId comes from the
                // shared DictData set by the screen that opened this one.
                String result = HttpUtil.doGet("http://www.erp-server.example/ea/androiddoc/sajax_ea_getHtmlOfOffice.jspa?docId=" + DictData.docId, "utf-8");
                try {
                    // Backslashes are stripped before parsing; a JSONException leaves html null,
                    // so the handler falls through to the toast.
                    JSONObject jsonObject = new JSONObject(ResponseDecoder.removeBackslashes(result));
                    html = jsonObject.getString("html");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent whether or not parsing succeeded, so the loading dialog closes even after a
                // parse failure.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {
        backButton = (ImageView) findViewById(R.id.btnBack3);
        webView = (WebView) findViewById(R.id.webView03);
        agreeButton = (Button) findViewById(R.id.agree);
        disagreeButton = (Button) findViewById(R.id.disagree);
        rejectButton = (Button) findViewById(R.id.bohui);
        forwardButton = (Button) findViewById(R.id.zhuanfa);
        signButton = (Button) findViewById(R.id.qianzi);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(12);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        clickListener = new ButtonClickListener();
        backButton.setOnClickListener(clickListener);
        agreeButton.setOnClickListener(clickListener);
        disagreeButton.setOnClickListener(clickListener);
        rejectButton.setOnClickListener(clickListener);
        forwardButton.setOnClickListener(clickListener);
        signButton.setOnClickListener(clickListener);
    }

    /**
     * One listener serves all six buttons and tells them apart by view id. Branches that open a
     * screen fall through to startActivity and finish, closing this screen; the disagree and
     * reject branches return early and leave closing to their success listeners.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            Intent intent;
            // Back starts a new NoReadActivty rather than popping the stack, since this screen
            // finishes afterwards.
            if (id == R.id.btnBack3) {
                intent = new Intent(NoReadDetailsActivity.this, NoReadActivty.class);
            } else if (id == R.id.agree) {
                DictData.actionType = "agree";
                // Shared DictData fields are set before ChooseCompanyActivity starts; the forward
                // branch below clears actionType and fromPage for the same screen instead.
                DictData.chooseCompanyMode = 0;
                intent = new Intent(NoReadDetailsActivity.this, ChooseCompanyActivity.class);
            } else if (id == R.id.disagree) {
                disagreeParams = new HashMap<>();
                disagreeParams.put("document.docId", DictData.docId);
                disagreeParams.put("jump", "noapprove");
                ApiRequester.getInstance(NoReadDetailsActivity.this).examine(disagreeParams, disagreeSuccessListener, disagreeErrorListener);
                return;
            } else if (id == R.id.bohui) {
                rejectParams = new HashMap<>();
                rejectParams.put("document.docId", DictData.docId);
                rejectParams.put("jump", "reject");
                ApiRequester.getInstance(NoReadDetailsActivity.this).examineDetail(rejectParams, rejectSuccessListener, rejectErrorListener);
                return;
            } else if (id == R.id.zhuanfa) {
                DictData.actionType = "";
                DictData.fromPage = "";
                intent = new Intent(NoReadDetailsActivity.this, ChooseCompanyActivity.class);
            } else if (id == R.id.qianzi) {
                intent = new Intent(NoReadDetailsActivity.this, PaintActivity.class);
            } else {
                return;
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Request failures are ignored: no toast, and the screen stays open.
     */
    private Response.ErrorListener rejectErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            return;
        }
    };

    private Response.Listener<String> rejectSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            // "success".equals tolerates a null result, which counts as a failure. Result
            // "success" returns to the list and closes this screen; any other value only shows a
            // toast.
            ReturnShenPiBean shenPiBean = new Gson().fromJson(arg0, ReturnShenPiBean.class);
            if ("success".equals(shenPiBean.getResult())) {
                ToastUtils.show("");
                Intent intent = new Intent(NoReadDetailsActivity.this, NoReadActivty.class);
                startActivity(intent);
                finish();
            } else
                ToastUtils.show("为驳回公文！");
        }
    };

    private Response.ErrorListener disagreeErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            return;
        }
    };

    private Response.Listener<String> disagreeSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            // Same handling as the reject listener, applied to the response of the examine call.
            ReturnShenPiBean shenpiBean = new Gson().fromJson(arg0, ReturnShenPiBean.class);
            if ("success".equals(shenpiBean.getResult())) {
                ToastUtils.show("");
                Intent intent = new Intent(NoReadDetailsActivity.this, NoReadActivty.class);
                startActivity(intent);
                finish();
            } else
                ToastUtils.show("");
        }
    };
}
