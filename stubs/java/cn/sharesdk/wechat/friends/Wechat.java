package cn.sharesdk.wechat.friends;

/** Stand-in for ShareSDK (not served): the name of the Wechat platform, as ShareSDK.getPlatform takes it. */
public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
