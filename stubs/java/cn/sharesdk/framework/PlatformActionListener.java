package cn.sharesdk.framework;

import java.util.HashMap;

/** Stand-in for ShareSDK (not served): the outcome of a share or a sign-in on a platform. */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
