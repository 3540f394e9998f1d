/*
 * Shows the buyer's order management page in a WebView with a progress bar, loading a server page
 * keyed by the current user's id. Page JavaScript can call keyboardHide and keyboardShow through
 * the "Android" bridge. Both the title-bar button and the hardware back key close the screen.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.widget.WebViewWithProgress;

import app.base.BaseActivity;

public class OrderManagerActivity extends BaseActivity {
    private WebViewWithProgress webView;
    private ImageView backButton;
    private TextView titleText;

    @Override
    protected void initData(Context activity) {
        WebSettings webSettings = webView.mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setBlockNetworkImage(false);
        // Registers this activity under the name "Android"; only its methods marked
        // @JavascriptInterface can be called from page scripts.
        webView.mWebView.addJavascriptInterface(this, "Android");
        titleText.setText("买家订单管理");
        webView.mWebView.loadUrl("http://www.portal.example/ea/hypb/ea_getcomporder.jspa?staid=" + StaticUser.userId);

        webView.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same WebView instead of being handed to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.mWebView.setOnKeyListener((v, keyCode, event) -> {
            // The back key closes the activity on key down instead of stepping back in the WebView
            // history; returning false leaves the event unconsumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
            }
            return false;
        });
    }

    @Override
    protected void initView(Context activity) {
        webView = (WebViewWithProgress) findViewById(R.id.webView1);
        backButton = (ImageView) findViewById(R.id.gold_fanhui);
        titleText = (TextView) findViewById(R.id.text_title);
        backButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordermanager);
        init(this);
    }

    // 隐藏键盘
    @JavascriptInterface
    public void keyboardHide() {
        // Hides the keyboard using the window token of the wrapper view, whereas keyboardShow
        // targets the inner WebView.
        InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.hideSoftInputFromWindow(webView.getWindowToken(), 0);
        }
    }
    // 弹出键盘
    @JavascriptInterface
    public void keyboardShow() {
        InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.showSoftInput(webView.mWebView, 0);
        }
    }

}
