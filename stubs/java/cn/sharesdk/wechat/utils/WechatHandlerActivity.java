package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WeChat callback screen (not served). WeChat is not here to send a request,
 * so the screen only closes itself; the two callbacks are what a subclass answers a request with.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app to open ("launch from WeChat"). */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows the app a message shared to it. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
