package app.pay.wechat.sdk.model;

import com.tencent.mm.opensdk.modelpay.PayReq;

/** The fields of a WeChat Pay order, as the server's prepay answer gives them. */
public class WxPayRequest {

    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    /** The OpenSDK pay request for this order under the given app id. */
    public PayReq toPayReq(String appId) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        req.extData = extData;
        return req;
    }
}
