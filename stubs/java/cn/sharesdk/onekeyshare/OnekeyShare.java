package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for ShareSDK's one-click share panel (not served). show() stands for the user picking a
 * platform in the panel: the platform set by choose (WeChat unless a test chose another) gets the
 * share, which is recorded in SHARES, and the callback hears onComplete, or onCancel when the test
 * chose to cancel. A hidden platform cannot be picked: the panel is closed with nothing shared.
 */
public class OnekeyShare {

    /**
     * Every share shown, oldest first: the values set ("title", "text", "url", ...), after the
     * customize callback, plus "platform" and "result" ("complete", "cancel" or "closed"). For tests.
     */
    public static final List<Map<String, Object>> SHARES = Collections.synchronizedList(new ArrayList<>());

    private static String chosenPlatform = Wechat.NAME;
    private static boolean cancel;

    private final Platform.ShareParams params = new Platform.ShareParams();
    private final Set<String> hiddenPlatforms = new HashSet<>();
    private final List<String> customerLogos = new ArrayList<>();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private String comment;
    private String site;
    private String siteUrl;

    /** Sets the platform the user picks in the panel from now on, and whether the share is then cancelled. For tests. */
    public static synchronized void choose(String platformName, boolean cancelShare) {
        chosenPlatform = platformName;
        cancel = cancelShare;
    }

    /** Sign-in through a web page when a platform asks for it; sign-in is not part of sharing here. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void addHiddenPlatform(String platformName) {
        hiddenPlatforms.add(platformName);
    }

    /** An extra button in the panel; recorded by its label. */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customerLogos.add(label);
    }

    public void show(Context context) {
        final String platformName;
        final boolean cancelled;
        synchronized (OnekeyShare.class) {
            platformName = chosenPlatform;
            cancelled = cancel;
        }
        final Platform platform = hiddenPlatforms.contains(platformName) ? null : ShareSDK.getPlatform(platformName);
        if (platform != null && customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        Map<String, Object> record = new HashMap<>(params.toMap());
        record.put("comment", comment);
        record.put("site", site);
        record.put("siteUrl", siteUrl);
        record.put("customerLogos", new ArrayList<>(customerLogos));
        record.put("platform", platformName);
        record.put("result", platform == null ? "closed" : cancelled ? "cancel" : "complete");
        SHARES.add(record);
        if (platform == null || callback == null) {
            return;
        }
        final PlatformActionListener listener = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cancelled) {
                listener.onCancel(platform, Platform.ACTION_SHARE);
            } else {
                listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }
}
