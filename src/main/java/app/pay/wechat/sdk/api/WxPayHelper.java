package app.pay.wechat.sdk.api;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Creates the WeChat Pay sender for an app id. */
public class WxPayHelper {

    private WxPayHelper() {
    }

    public static WxPayManager getInstance(Context context, String appId) {
        return new WxPayManager(WXAPIFactory.createWXAPI(context, appId), appId);
    }
}
