/*
 * Shows the current user's receiving-address list as a web page in a WebView, with a fixed title
 * and a back icon that closes the screen. initView looks up the views and initData uses them, so
 * initView has to run first. Link clicks reload inside the same WebView.
 */
package com.xiaofeng.networkresources;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.widget.WebViewWithProgress;

import app.base.BaseActivity;

/** 收货地址*/
public class ShopAdressActivity extends BaseActivity {
	private ImageView gold_fanhui;
	private WebViewWithProgress webView;
	private TextView title;
	@Override
	protected void initData(Context ctx) {
         gold_fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

         WebSettings settings = webView.mWebView.getSettings();
			// JavaScript is enabled and network images are allowed so the address page renders
			// with its scripts and pictures.
			settings.setJavaScriptEnabled(true);
			settings.setBlockNetworkImage(false);
			// The user id and the editType and flag values are passed in the query string of the
			// list page.
			webView.mWebView.loadUrl("http://www.platform.example/ea/perinfor/ea_getReceiptAddressList.jspa?staffId="
					+ StaticUser.userId + "&editType=00&flag=1");
			// Returning true after loading the URL in the same view keeps page links from opening
			// outside the app.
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

		title.setText("收货地址");

		// This sets the same finish action that initData sets. Whichever runs last replaces the
		// other's listener.
		gold_fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShopAdressActivity.this.finish();
				
			}
		});
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordermanager);
		init(this);
	}

}
