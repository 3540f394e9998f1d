/*
 * Wraps a new OpenSDK IWXAPI for the app id in a WxPayApi that keeps the id for pay requests; it
 * does not register the app.
 */
package app.wx.sdk.api.open;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Creates the wallet screen's WeChat Pay sender. */
public class WxPayApiFactory {

    private WxPayApiFactory() {
    }

    public static WxPayApi createWxPayApi(Context context, String appId) {
        return new WxPayApi(WXAPIFactory.createWXAPI(context, appId), appId);
    }
}
