package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK (not served): one platform (WeChat, QQ, ...). Signing in (showUser) answers
 * on the main thread: onComplete with the account a test set through ShareSDK.setUser, else onCancel.
 */
public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Signs out: the stored account data is dropped. */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Chooses the platform's app or its web page for signing in; here there is neither, so no effect. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in and fetches the user; the answer comes after the caller has set its listener. */
    public void showUser(String account) {
        final Map<String, String> user = ShareSDK.userOf(name);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (user == null) {
                listener.onCancel(this, ACTION_USER_INFOR);
            } else {
                db.fill(user);
                listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>(user));
            }
        });
    }

    /** What is sent to a platform: title, text, links, image and share type. */
    public static class ShareParams {

        private final Map<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        /** A copy of the values set, by setter name ("title", "text", "url", ...). */
        public Map<String, Object> toMap() {
            return new HashMap<>(values);
        }
    }
}
