/*
 * Opens the URL passed as "weburl" in a WebView with JavaScript on. Back steps through the page
 * history before it leaves the screen.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;

/**
 * Shows the page at the "weburl" extra; links open in the same view.
 */
public class MyWebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        findViewById(R.id.fanhui).setOnClickListener(v -> finish());
        webView = findViewById(R.id.web_view);
    }

    @Override
    protected void initData(Context context) {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps tapped links inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("weburl");
        // Without the extra, the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The screen closes only once the WebView has no earlier page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
