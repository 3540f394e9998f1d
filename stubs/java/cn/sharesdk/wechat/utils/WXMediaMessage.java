package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's WeChat message (not served): what WeChat hands the app. */
public class WXMediaMessage {

    /** The content of a message, such as WXAppExtendObject. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
