/*
 * Shows the current user's shipping-address web page in an embedded WebView, under a fixed title
 * and with a back icon that closes the screen. initView must run before initData, because initData
 * uses the views that initView looks up. Link clicks stay inside the same WebView. The page's
 * scripts can ask the app to hide or show the soft keyboard through the two methods exposed to
 * JavaScript.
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

/** 发货地址*/
public class SendAddressActivity extends BaseActivity {
	private ImageView gold_fanhui;
	private WebViewWithProgress webView;
	private TextView title;
	@Override
	protected void initData(Context ctx) {
         // The back icon only finishes this activity and does nothing else.
         gold_fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

         WebSettings settings = webView.mWebView.getSettings();
			// JavaScript must be on, or the page could not call the methods registered below under
			// the name "Android".
			settings.setJavaScriptEnabled(true);
			settings.setBlockNetworkImage(false);
			// Page scripts see this activity as the global "Android". On current WebView versions,
			// only the methods annotated with @JavascriptInterface can be called from it.
			webView.mWebView.addJavascriptInterface(this, "Android");
			webView.mWebView.loadUrl("http://www.platform.example/ea/refund/ea_sealAddress.jspa?user="
					+ StaticUser.userid + "&type=1&flag=1");
			// Loading each clicked URL in the same view and returning true keeps navigation inside
			// this WebView instead of handing the link to another app.
			webView.mWebView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			
	}

	@Override
	protected void initView(Context ctx) {
		webView=(WebViewWithProgress) findViewById(R.id.webView1);
		gold_fanhui=(ImageView)findViewById(R.id.gold_fanhui);
		title = (TextView) findViewById(R.id.text_title);

		title.setText("发货地址");
		
	}
	/**
	 * 系统键盘关闭
	 */
	@JavascriptInterface
	 public void keyboardHide() {

		// Hides the keyboard for the window that holds the web view. If the input method service
		// is unavailable, nothing happens.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
		}
	}

	/**
	 * 系统键盘开启
	 */
	@JavascriptInterface
	 public void keyboardShow() {

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Asks the keyboard to open for the inner WebView itself, not for the progress
			// wrapper, so typed input goes to the page.
			imm.showSoftInput(webView.mWebView, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_address);
		init(this);
	}

}
