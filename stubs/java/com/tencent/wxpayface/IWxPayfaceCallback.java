package com.tencent.wxpayface;

import java.util.Map;

/** Stand-in for the WeChat face-pay SDK's callback (not served): receives each call's result map. */
public abstract class IWxPayfaceCallback {

    public abstract void response(Map<?, ?> info);
}
