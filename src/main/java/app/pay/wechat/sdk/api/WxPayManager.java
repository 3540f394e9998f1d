package app.pay.wechat.sdk.api;

import app.pay.wechat.sdk.model.WxPayRequest;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/** Sends WeChat Pay orders to the WeChat app through the OpenSDK; the result comes back to WXPayEntryActivity. */
public class WxPayManager {

    private final IWXAPI api;
    private String appId;

    WxPayManager(IWXAPI api, String appId) {
        this.api = api;
        this.appId = appId;
    }

    /** Registers the app under this id with WeChat; pay requests are sent under it. */
    public void setAppId(String appId) {
        this.appId = appId;
        api.registerApp(appId);
    }

    /** False when WeChat is missing or refuses the request. */
    public boolean sendPayRequest(WxPayRequest request) {
        return api.sendReq(request.toPayReq(appId));
    }
}
