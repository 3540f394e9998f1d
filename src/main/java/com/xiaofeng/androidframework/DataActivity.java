/*
 * Shows one of two web pages for an account in a WebViewWithProgress and lets the page's scripts
 * show or hide the soft keyboard. initData reads the account and type extras, enables JavaScript
 * and zoom, and exposes this activity to scripts as Android. Links stay inside the WebView. Both
 * the back image and the hardware back key step back through the WebView history before leaving
 * the screen.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.widget.WebViewWithProgress;

import app.base.BaseActivity;

public class DataActivity extends BaseActivity {
   private WebViewWithProgress webView;
   private TextView textView;
    @Override
    protected void initView(Context context) {
        webView=findViewById(R.id.webView1);
        textView=findViewById(R.id.text_title);
        ImageView fanhui=findViewById(R.id.fanhui);
        fanhui.setOnClickListener((view)->{
                    // Goes back one page while the WebView has history, so the screen only closes
                    // from its first page.
                    if (webView.mWebView.canGoBack()) {
                        webView.mWebView.goBack();
                    } else {
                        finish();
                    }});
    }

    @Override
    protected void initData(Context context) {
        Intent intent=getIntent();
        String account=intent.getStringExtra("account");
        String type=intent.getStringExtra("type");
        WebSettings webSettings = webView.mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许加载Javascript
        webSettings.setBuiltInZoomControls(true);//允许使用缩放
        webSettings.setBlockNetworkImage(false);
        webView.mWebView.addJavascriptInterface(this, "Android");
        String url = "";
        // type 2 selects the company card page and sets the title. Any other value, including a
        // missing extra, loads the other page and leaves the title unchanged.
        if ("2".equals(type)) {
            textView.setText("公司名片");
            url = "http://www.mall.example/ea/industry/ea_CompanyCard.jspa?user=" + account;
        } else {
            url = "http://www.mall.example/ea/perinfor/ea_getPageHomeData.jspa?user=" + account;
        }
        webView.mWebView.loadUrl(url);
        webView.mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each requested URL in this same view and returning true keeps link
                // navigation inside the screen.
                view.loadUrl(url);
                return true;
            }
        });

        webView.mWebView.setOnKeyListener((v, keyCode, event)->{
            // Only the back key-down is consumed, and only when there is history. Returning false
            // leaves the event to default handling, which finishes the activity.
            if ((event.getAction() == KeyEvent.ACTION_DOWN)&& keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.mWebView.canGoBack()) {
                    webView.mWebView.goBack();
                    return true; // 已处理
                }
            }
            return false;
        });

    }

    /**
     * Called from page JavaScript as Android.keyboardHide; hides the soft keyboard using the
     * wrapper view's window token.
     */
    @JavascriptInterface
    public void keyboardHide(){
        InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
        }
    }

    /**
     * Called from page JavaScript as Android.keyboardShow; asks the input method to show the
     * keyboard for the inner WebView.
     */
    @JavascriptInterface
    public void keyboardShow(){
        InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(webView.mWebView, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_activity);
        init(this);
    }
}
