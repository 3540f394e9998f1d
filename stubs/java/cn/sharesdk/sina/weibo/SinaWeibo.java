package cn.sharesdk.sina.weibo;

/** Stand-in for ShareSDK (not served): the name of the SinaWeibo platform, as ShareSDK.getPlatform takes it. */
public final class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
