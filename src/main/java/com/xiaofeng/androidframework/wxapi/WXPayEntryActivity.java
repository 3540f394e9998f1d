/*
 * Receives the result of a WeChat payment, confirms it with the shop server and shows the outcome
 * in an embedded web page. The page starts the payment by calling callAndroidappChat through the
 * JavaScript bridge, which stores the order fields in static fields and sends a PayReq. The SDK
 * result reaches onResp through handleIntent in onCreate or onNewIntent. A zero error code starts
 * a Volley query whose onResponse or onErrorResponse dismisses the progress dialog and then loads
 * the success page or reports failure.
 */
package com.xiaofeng.androidframework.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.StringUtils;
import com.xiaofeng.widget.WebViewWithProgress;

import app.http.VolleyRequestHelper;
import app.web.client.PayWebViewClient;
import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, VolleyRequestHelper.ResponseListener {
    /**
     * Static, like goodsName and attach, so values set by the page's payment call can still be
     * read by whichever instance of this activity later gets the SDK response and the server
     * reply.
     */
    public static String outTradeNo;
    private ImageView returnImage;
    public static String goodsName;
    public static String attach;

    private WebViewWithProgress webView;
    private RelativeLayout rootLayout;
    private IWXAPI payApi;
    /**
     * Created by onResp for each payment response and null before that, so the Volley callbacks
     * check it before cancelling.
     */
    private ProgressDialog progressDialog

            ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        payApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        returnImage = (ImageView) findViewById(R.id.img_return);
        rootLayout = (RelativeLayout) findViewById(R.id.l1);
        returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //web 页面显示：支付成功/失败
        webView = (WebViewWithProgress) findViewById(R.id.webView1);
        webView.mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes every @JavascriptInterface method of this activity to the page as
        // window.Android, which the page uses to start payment, close the screen and show or hide
        // the keyboard.
        webView.mWebView.addJavascriptInterface(this, "Android");
        webView.mWebView.getSettings().setSupportZoom(true);
        webView.mWebView.getSettings().setTextZoom(100);
        webView.mWebView.setWebViewClient(new PayWebViewClient());
        // Initial order list, which carries the zhifuMark parameter; the reload after a failed
        // payment leaves it out.
        webView.mWebView.loadUrl("http://www.shop.example/ea/pobuy/ea_getPhoneOrdersList.jspa?staid=" + StaticUser.userId + "&sccId=" + StaticUser.userid + "&zhifuMark=00");
        // after the views: onResp loads the order list into the web view
        payApi.handleIntent(getIntent(), this);

    }

    /**
     * Requests from the SDK need no handling here; only responses are used.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onResp(BaseResp resp) {
        Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        // Only responses whose type is 5 are handled; any other type is just logged above.
        if (resp.getType() == 5) {
            // The dialog opens before the branch, so the failure branch cancels it at once, while
            // on success it stays up until a Volley callback cancels it.
            progressDialog = ProgressDialog.show(this, null, "正在查询支付结果 ... ", true);
            int rscode = resp.errCode;
            // An error code of 0 is the SDK's success code, but the server is still asked to
            // confirm, using the order number stored by callAndroidappChat.
            if (rscode == 0) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("out_trade_no", outTradeNo);
                VolleyRequestHelper.get("http://www.shop.example/ea/wfjshop/sajax_ea_weChatBaseRep.jspa", map, WXPayEntryActivity.this, 2055);
            } else {
                progressDialog.cancel();
                webView.mWebView.loadUrl("http://www.shop.example/ea/pobuy/ea_getPhoneOrdersList.jspa?staid=" + StaticUser.userId + "&sccId=" + StaticUser.userid);
                ToastUtils.show("支付失败，请重新支付");
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requstCode) {
        // Closes the dialog opened in onResp, if there is one, before reporting that the query
        // failed.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        ToastUtils.show("查询支付结果失败");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent, and handleIntent then
        // parses it and calls onResp when it holds a payment response.
        setIntent(intent);
        payApi.handleIntent(intent, this);
    }

    @JavascriptInterface
    public void callAndroidappChat(String partnerId, String prepayId, String nonempstr, String sign, String timeStamp, String packageValue, String extdata, String outTradeNo, String result, String goodsname, String attach) {
        // The result comes from the page. The three known codes only show a message, an empty
        // string starts a payment, and anything else, including null, falls to the final branch.
        if ("ORDERPAID".equals(result)) {
            ToastUtils.show("商户订单已支付");
        } else if ("OUT_TRADE_NO_USED".equals(result)) {
            ToastUtils.show("商户订单号重复");
        } else if ("ORDERCLOSED".equals(result)) {
            ToastUtils.show("订单已关闭");
        } else if ("".equals(result)) {
            ToastUtils.show("获取订单中...");
            // A new API instance is created and registered before sending, replacing the one made
            // in onCreate.
            payApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            payApi.registerApp("YOUR_WECHAT_APP_ID");
            PayReq request = new PayReq();
            try {
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.nonceStr = nonempstr;
                request.timeStamp = timeStamp;
                request.packageValue = packageValue;
                request.sign = sign;
                request.extData = extdata;
                // The class name is needed because the parameters shadow the static fields;
                // this.attach and this.goodsName also write the static fields.
                WXPayEntryActivity.outTradeNo = outTradeNo;
                this.attach = attach;
                this.goodsName = goodsname;
                // The outcome comes back later through handleIntent and onResp, not from this
                // call.
                payApi.sendReq(request);
            } catch (Exception e) {
                Log.e("PAY_GET", "异常：" + e.getMessage());
                ToastUtils.show("异常：" + e.getMessage());
            }
        } else {
            ToastUtils.show("订单已关闭,请重新下单");
        }
    }

    @JavascriptInterface
    public void close() {
        finish();
    }

    @JavascriptInterface
    public void keyboardHide() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the outer widget's window token; it belongs to the same window as the inner web
            // view.
            imm.hideSoftInputFromWindow(webView.getWindowToken(), 0); //隐藏键盘
        }
    }

    @JavascriptInterface
    public void keyboardShow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(webView.mWebView, 0);
        }
    }

    @Override
    public <T> void onResponse(T response, int requstCode) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // The request code is not checked, so any Volley reply to this listener is treated as the
        // payment query.
        String responseString = response.toString();
        JSONObject joString;
        try {
            // Text that is not JSON, or a missing result key, throws JSONException and ends in the
            // failure toast below.
            joString = new JSONObject(responseString);
            String results = joString.getString("result");
            if (results.equals("SUCCESS")) {
                ToastUtils.show("支付成功");
                // Each stored order field goes through encodeParam before it is appended as a
                // query parameter.
                String url = "http://www.shop.example/ea/wfjshop/ea_weChatSuccessPage.jspa?out_trade_no=" + encodeParam(outTradeNo) + "&goodsname=" + encodeParam(goodsName) + "&attach=" + encodeParam(attach);
                webView.mWebView.loadUrl(url);
                Log.e("--Main--", url);
            } else {
                ToastUtils.show("微信服务器查询结果失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show("查询支付结果失败");
        }

    }

    /**
     * Returns null for null input instead of calling the encoder; once concatenated into a URL,
     * that null becomes the text null.
     */
    private static String encodeParam(String value) {
        return value == null ? null : StringUtils.toURLEncoder(value);
    }
}
