/*
 * Fetches an HTML rendering of the document whose id is in DictData.selectedDocId and shows it in
 * a WebView. onCreate shows a loading dialog, creates a Handler, then calls loadHtml. loadHtml
 * downloads and parses on a background thread, stores the "html" value in htmlContent and posts an
 * empty message. The handler dismisses the dialog, then either loads htmlContent into the WebView
 * or shows a toast when nothing was stored.
 */
package com.dorvotro.erp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.hjq.toast.ToastUtils;
import com.dorvotro.util.LoadingDialog;
import com.dorvotro.util.ResponseDecoder;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.constant.DictData;
import app.network.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SealDetailsActivity extends BaseActivity{
	private Handler handler;
	private ImageView backButton;
	private WebView webView;
	private String htmlContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sealdetails);
		this.init(this);
		LoadingDialog.showLoading(this, "");
		// The handler must exist before loadHtml starts, because the worker thread posts to it
		// once the fetch ends.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LoadingDialog.dismissLoading();
				// htmlContent stays null when the response does not parse as a JSON object or has
				// no "html" key, because the JSONException is caught before the assignment.
				if (htmlContent != null) {
					webView.loadUrl(htmlContent);
				}else{
					ToastUtils.show("\u6ca1\u6709\u516c\u6587\u8be6\u60c5");
				}
			}
		};
		loadHtml();
		backButton.setOnClickListener(v -> onBackPressed());
	}

	@Override
	protected void initView(Context context) {
		backButton = (ImageView) this.findViewById(R.id.btnBack06);
		webView = (WebView) this.findViewById(R.id.webView06);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(12);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
	}

	@Override
	protected void initData(Context context) {

	}
   private void loadHtml(){
	   new Thread(){
		   @Override
		public void run() {
			String url="http://www.docserver.example/ea/androiddoc/"
					+"sajax_ea_getHtmlOfOffice.jspa?docId="
					+DictData.selectedDocId;
			// Runs on the worker thread, so the blocking HTTP call does not hold up the UI. The
			// response text then goes through ResponseDecoder before it is parsed.
			String result = HttpUtil.get(url, "utf-8");
			String unescaped = ResponseDecoder.removeBackslashes(result);
			try {
				JSONObject json = new JSONObject(unescaped);
				htmlContent = json.getString("html");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Posted on both the parsed path and the JSONException path, so the loading dialog is
			// dismissed in either case.
			handler.sendEmptyMessage(0);
		}
	   }.start();
   }
}
