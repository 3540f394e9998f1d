/*
 * Shows a return-address web page for the current user in an embedded WebView with a progress bar,
 * and lets page scripts hide or show the soft keyboard. initData turns on JavaScript and registers
 * this activity under the name "Android" for scripts. It then loads the page built from
 * StaticUser.userid and keeps later link loads inside the same view.
 */
package com.xiaofeng.networkresources;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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

public class PushAddressActivity extends BaseActivity {
	private WebViewWithProgress webView;
	private ImageView backButton;
	private TextView titleText;

	@Override
	protected void initData(Context context) {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		WebSettings webSettings = webView.mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		// Page scripts can reach only the methods marked with JavascriptInterface, here
		// keyboardHide and keyboardShow.
		webView.mWebView.addJavascriptInterface(this, "Android");
		// 加载需要显示的网页
		String URL = "http://www.portal.example/ea/refund/ea_sealAddress.jspa?user="+ StaticUser.userid + "&type=0&flag=1";
		webView.mWebView.loadUrl(URL);

		// Set after loadUrl; each link is loaded in this view, and returning true keeps the system
		// from handling it elsewhere.
		webView.mWebView.setWebViewClient(
				new WebViewClient(){
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				}
		);
	}

	@Override
	protected void initView(Context context) {
		// initView must run before initData, which uses webView and backButton.
		webView = (WebViewWithProgress) this.findViewById(R.id.webView1);
		backButton = (ImageView) findViewById(R.id.gold_fanhui);
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("退货地址");
	}

	@JavascriptInterface
	public void keyboardHide() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService may return null, and then the keyboard call is skipped.
		if (imm != null) {
			imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
		}
	}

	@JavascriptInterface
	public void keyboardShow() {
		// 显示键盘
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// SHOW_IMPLICIT asks for the keyboard without forcing it, targeting the inner WebView
			// rather than the wrapper.
			imm.showSoftInput(webView.mWebView, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_address);
		init(this);

	}
}
