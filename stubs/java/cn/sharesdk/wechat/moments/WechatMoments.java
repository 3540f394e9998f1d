package cn.sharesdk.wechat.moments;

/** Stand-in for ShareSDK (not served): the name of the WechatMoments platform, as ShareSDK.getPlatform takes it. */
public final class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
