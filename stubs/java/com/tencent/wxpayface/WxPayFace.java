package com.tencent.wxpayface;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the WeChat face-pay SDK (not served): there is no face-pay device, so every call
 * answers at once with a failure return_code (ERROR; USER_CANCEL for the face scan) unless a test
 * sets the result for that call by its method name.
 */
public class WxPayFace {

    private static final WxPayFace INSTANCE = new WxPayFace();
    private static final Map<String, Map<String, Object>> RESULTS = new HashMap<>();

    public static WxPayFace getInstance() {
        return INSTANCE;
    }

    /** The map the named call (e.g. "getWxpayfaceCode") answers from now on; null restores the failure. For tests. */
    public static synchronized void setResult(String call, Map<String, ?> result) {
        if (result == null) {
            RESULTS.remove(call);
        } else {
            RESULTS.put(call, new HashMap<String, Object>(result));
        }
    }

    private static synchronized Map<String, Object> answer(String call, String failCode) {
        Map<String, Object> result = RESULTS.get(call);
        if (result != null) {
            return new HashMap<>(result);
        }
        Map<String, Object> failed = new HashMap<>();
        failed.put("return_code", failCode);
        failed.put("return_msg", "no face-pay device");
        return failed;
    }

    public void initWxpayface(Context context, Map<String, String> params, IWxPayfaceCallback callback) {
        callback.response(answer("initWxpayface", "ERROR"));
    }

    public void getWxpayfaceRawdata(IWxPayfaceCallback callback) {
        callback.response(answer("getWxpayfaceRawdata", "ERROR"));
    }

    public void getWxpayfaceCode(Map<String, String> params, IWxPayfaceCallback callback) {
        callback.response(answer("getWxpayfaceCode", "USER_CANCEL"));
    }

    public void getWxpayfaceUserInfo(Map<String, String> params, IWxPayfaceCallback callback) {
        callback.response(answer("getWxpayfaceUserInfo", "ERROR"));
    }

    public void updateWxpayfacePayResult(Map<String, String> params, IWxPayfaceCallback callback) {
        callback.response(answer("updateWxpayfacePayResult", "ERROR"));
    }

    public void stopWxpayface(Map<String, String> params, IWxPayfaceCallback callback) {
        callback.response(answer("stopWxpayface", "ERROR"));
    }

    public void releaseWxpayface(Context context) {
    }
}
