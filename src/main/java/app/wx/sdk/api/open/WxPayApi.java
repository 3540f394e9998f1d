package app.wx.sdk.api.open;

import app.pay.wechat.sdk.model.WxPayRequest;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/** The wallet screen's WeChat Pay sender: register the app id, then send orders to the WeChat app. */
public class WxPayApi {

    private final IWXAPI api;
    private String appId;

    WxPayApi(IWXAPI api, String appId) {
        this.api = api;
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return api.registerApp(appId);
    }

    /** False when WeChat is missing or refuses the request. */
    public boolean sendRequest(WxPayRequest request) {
        return api.sendReq(request.toPayReq(appId));
    }
}
