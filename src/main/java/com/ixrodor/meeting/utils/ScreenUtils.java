/*
 * Supports in-app screen sharing: it reads the real display size, derives a capture size capped by
 * video quality, starts the system screen-capture consent screen, and builds the ongoing
 * notification shown while sharing. WIDTH, HEIGHT and IS_4K are shared static state that start at
 * 1920x1080 and false and change only when init4k runs.
 */
package com.ixrodor.meeting.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.WindowManager;

import com.ixrodor.meeting.annotation.VideoQuality;
import com.ixrodor.meeting.PlatformFeatures;

/**
 * 内置共享屏幕所需工具类
 */
public class ScreenUtils {
    public static int WIDTH = 1920;
    public static int HEIGHT = 1080;
    /*是否是4k分辨率*/
    public static boolean IS_4K = false;

    private ScreenUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 根据视频质量限制采集分辨率
     */
    public static Size captureSize(Context context, @VideoQuality int videoQuality) {
        final DisplayMetrics metrics = ScreenUtils.getRealMetrics(context);
        int captureWidth = metrics.widthPixels;
        int captureHeight = metrics.heightPixels;
        // Landscape screens cap the height and portrait screens cap the width at 720 or 1080,
        // scaling the other side by the same ratio with integer truncation; at quality 1 a
        // 2560x1600 screen gives 1152x720 and a 1080x2400 screen gives 720x1600.
        if (captureWidth > captureHeight) {
            int maxWidth, maxHeight;
            // Only quality 1 uses the 1280x720 cap; every other value uses 1920x1080.
            if (videoQuality != 1) {
                maxWidth = 1920;
                maxHeight = 1080;
            } else {
                maxWidth = 1280;
                maxHeight = 720;
            }
            // Only one side is rescaled: the width check runs only when the height is already
            // within its cap.
            if (captureHeight > maxHeight) {
                captureWidth = captureWidth * maxHeight / captureHeight;
                captureHeight = maxHeight;
            } else if (captureWidth > maxWidth) {
                captureHeight = captureHeight * maxWidth / captureWidth;
                captureWidth = maxWidth;
            }
        } else {
            int maxWidth, maxHeight;
            if (videoQuality != 1) {
                maxWidth = 1920;
                maxHeight = 1080;
            } else {
                maxWidth = 1280;
                maxHeight = 720;
            }
            if (captureWidth > maxHeight) {
                captureHeight = captureHeight * maxHeight / captureWidth;
                captureWidth = maxHeight;
            } else if (captureHeight > maxWidth) {
                captureWidth = captureWidth * maxWidth / captureHeight;
                captureHeight = maxWidth;
            }
        }

        return new Size(captureWidth, captureHeight);
    }

    /**
     * @return 获取真实的屏幕宽高
     */
    public static DisplayMetrics getRealMetrics(Context context) {
        // Real metrics cover the full display rather than the app window; if no WindowManager is
        // returned the metrics stay zeroed, so captureSize would yield 0x0.
        final DisplayMetrics realMetrics = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return realMetrics;
        }
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(realMetrics);
        return realMetrics;
    }

    public static int getScreenRealLongSideLength(Context context) {
        final DisplayMetrics realMetrics = ScreenUtils.getRealMetrics(context);
        // Taking the max here and the min below makes these results the same in either
        // orientation.
        return Math.max(realMetrics.heightPixels, realMetrics.widthPixels);
    }

    public static int getScreenRealShortSideLength(Context context) {
        final DisplayMetrics realMetrics = ScreenUtils.getRealMetrics(context);
        return Math.min(realMetrics.heightPixels, realMetrics.widthPixels);
    }

    public static boolean requestScreenCapturePermission(Activity activity, int code) {
        final Object object = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (object == null) {
            return false;
        }
        MediaProjectionManager systemService = (MediaProjectionManager) object;

        if (systemService == null) {
            return false;
        }
        // The user's choice arrives in the activity's onActivityResult with the same request code;
        // true means only that the prompt was started, not that capture was granted.
        activity.startActivityForResult(systemService.createScreenCaptureIntent(), code);
        return true;
    }

    /**
     *  建立前台通知
     * @param context 上下文
     * @param largeIconId 显示到通知上的大图标
     * @param smalIconId 显示到通知上的小图标
     * @param title 通知标题
     * @param content 通知的内容
     */
    public static Notification buildNotify(Context context, int largeIconId, int smalIconId, String title, String content) {
        final Notification.Builder builder = new Notification.Builder(context);
        final int currentApi = android.os.Build.VERSION.SDK_INT;
        // Android 8.0 and later need a channel before a notification can show; the channel is
        // created on every call with a fixed id.
        if (currentApi >= android.os.Build.VERSION_CODES.O) {
            //设置通道id
            final String channelId = "com.drabefen.fastmeetingcloud.share.screen";
            final NotificationChannel channel = new NotificationChannel(channelId, "FastMeetingCloud", NotificationManager.IMPORTANCE_HIGH);
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }

        // The tap intent targets the runtime class of the given context, with the launcher action
        // and category and the reorder-to-front flag so that an existing instance is brought
        // forward.
        final Intent intent = new Intent(context, context.getClass());
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 点击该通知后要跳转的Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // 点击该通知效果页面
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //创建 Notification.Builder 对象
        return builder
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                //设置通知的小图标
                .setSmallIcon(smalIconId)
                //设置为常驻通知
                .setOngoing(true)
                //向通知添加声音
                .setDefaults(Notification.DEFAULT_SOUND)
                //设置优先级
                .setPriority(Notification.PRIORITY_MAX)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconId))
                //设置点击后的通知效果
                .setContentIntent(pi)
                .build();
    }

    /**
     * 根据屏幕密度判断是否为4k，并记录屏幕宽高
     */
    public static void init4k(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int density = displayMetrics.densityDpi;
        // 640 dpi is the xxxhigh density bucket; this method only sets IS_4K to true, never back
        // to false.
        if (density >= 640 && PlatformFeatures.isX6Only()) {
            IS_4K = true;
        }
        // These come from the resource display metrics, not getRealMetrics, and overwrite the
        // 1920x1080 defaults.
        WIDTH = displayMetrics.widthPixels;
        HEIGHT = displayMetrics.heightPixels;
    }

    public static boolean isIs4k() {
        return IS_4K;
    }
}
