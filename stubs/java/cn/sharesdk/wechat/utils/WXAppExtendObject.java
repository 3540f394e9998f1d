package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's WeChat app message (not served): the app's own data in a WeChat message. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
