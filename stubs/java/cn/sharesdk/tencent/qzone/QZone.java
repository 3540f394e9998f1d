package cn.sharesdk.tencent.qzone;

/** Stand-in for ShareSDK (not served): the name of the QZone platform, as ShareSDK.getPlatform takes it. */
public final class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}
