/*
 * Shows the bank card page in an embedded web view. initView binds the web view, sets the title
 * and makes the back image close the screen. initData then enables JavaScript, registers this
 * activity as the page's "Android" bridge, and loads one of two server pages chosen by
 * StaticUser.state, passing stored user fields as query parameters. Page script can call
 * keyboardShow and keyboardHide to toggle the soft keyboard.
 */
package com.xiaofeng.networkresources;

import android.annotation.SuppressLint;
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

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.widget.WebViewWithProgress;

import app.base.BaseActivity;

//银行卡界面

public class BankardActivity extends BaseActivity{
	private WebViewWithProgress webView;
	@SuppressLint("SetJavaScriptEnabled")	
	@Override
	protected void initData(Context context) {
		// Relies on webView having been assigned by initView first.
		WebSettings settings = webView.mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(false);
		// Page script reaches only the @JavascriptInterface methods below, under the name Android.
		webView.mWebView.addJavascriptInterface(this, "Android");
		// Only the exact string "2" loads the card list page; any other value, including null,
		// loads the single-card page.
		if("2".equals(StaticUser.state)){	
			webView.mWebView.loadUrl("http://www.portal.example/ea/industry/ea_getBankCardsList.jspa?user="+StaticUser.userPhone+"&staffId="+StaticUser.userId+"");
		}else{
			webView.mWebView.loadUrl("http://www.portal.example/ea/perinfor/ea_getBankCardInformation.jspa?staffId="+StaticUser.userId+"&editType=00");
		}

		webView.mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this view and returning true keeps navigation inside the app
				// rather than handing the URL elsewhere.
				view.loadUrl(url);
				return true;
			}
		});
		webView.mWebView.setOnKeyListener( (v, keyCode, event) -> {
            // Matching only ACTION_DOWN closes the screen once per press; returning false leaves
            // the event unconsumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
            }
            return false;
        });
	}

	@Override
	protected void initView(Context context) {
		webView = (WebViewWithProgress) findViewById(R.id.webView1);
		final TextView titleView=(TextView) findViewById(R.id.text_title);
		final ImageView returnImage=(ImageView) findViewById(R.id.gold_fanhui);
		titleView.setText("银行卡");
		returnImage.setOnClickListener(arg0 ->finish());
	}
	@JavascriptInterface
    public void keyboardShow(){
        InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard call is skipped if the service lookup returns null.
        if(imm!=null)
            imm.showSoftInput(webView.mWebView, 0);
    }

    @JavascriptInterface
    public void keyboardHide(){
        InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if(imm!=null)
            imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordermanager);
		init(this);
	}
}
