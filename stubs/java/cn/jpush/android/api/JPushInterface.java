package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Stand-in for the JPush SDK (not served): keeps the push state in memory and lets a test deliver a
 * push to the app's receivers the way the host does, as a broadcast to the app's package.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    private static boolean stopped;
    private static String resumedActivity;
    private static String alias;

    private JPushInterface() {
    }

    /** Records the activity in front, for the SDK's statistics. */
    public static synchronized void onResume(Context context) {
        resumedActivity = context.getClass().getName();
    }

    public static synchronized void onPause(Context context) {
        resumedActivity = null;
    }

    /** No pushes reach the app until resumePush. */
    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    /** The activity last resumed and not yet paused, or null; for tests. */
    public static synchronized String getResumedActivity() {
        return resumedActivity;
    }

    /**
     * Delivers a notification as the host does: NOTIFICATION_RECEIVED and, when the user taps it,
     * NOTIFICATION_OPENED, with the title, the alert text and the extras JSON. Returns false (and
     * delivers nothing) while push is stopped. Run the main looper afterwards.
     */
    public static boolean deliverNotification(Context context, String title, String alert, String extrasJson,
                                              boolean opened) {
        if (isPushStopped(context)) {
            return false;
        }
        Intent received = pushIntent(context, ACTION_NOTIFICATION_RECEIVED, extrasJson)
                .putExtra(EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(EXTRA_ALERT, alert);
        context.sendBroadcast(received);
        if (opened) {
            context.sendBroadcast(new Intent(received).setAction(ACTION_NOTIFICATION_OPENED));
        }
        return true;
    }

    /**
     * Sets this device's alias, the name a push can be sent to, and reports the result to the app's
     * JPushMessageReceiver (the receiver of the manifest that extends it) on the main thread, as the SDK does.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias;
        }
        try {
            ActivityInfo[] receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            for (ActivityInfo info : receivers == null ? new ActivityInfo[0] : receivers) {
                Class<?> type = Class.forName(info.name);
                if (JPushMessageReceiver.class.isAssignableFrom(type)) {
                    JPushMessageReceiver receiver = (JPushMessageReceiver) type.getDeclaredConstructor().newInstance();
                    new Handler(Looper.getMainLooper()).post(() ->
                            receiver.onAliasOperatorResult(context, new JPushMessage(alias, null, 0, sequence)));
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A notification sent to an alias: delivered as by deliverNotification when it is this device's alias, else false. */
    public static boolean deliverNotificationToAlias(Context context, String alias, String title, String alert,
                                                     String extrasJson, boolean opened) {
        synchronized (JPushInterface.class) {
            if (alias == null || !alias.equals(JPushInterface.alias)) {
                return false;
            }
        }
        return deliverNotification(context, title, alert, extrasJson, opened);
    }

    /** Delivers a custom message (no notification shown). Returns false while push is stopped. */
    public static boolean deliverMessage(Context context, String message, String extrasJson) {
        if (isPushStopped(context)) {
            return false;
        }
        context.sendBroadcast(pushIntent(context, ACTION_MESSAGE_RECEIVED, extrasJson).putExtra(EXTRA_MESSAGE, message));
        return true;
    }

    private static Intent pushIntent(Context context, String action, String extrasJson) {
        return new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_EXTRA, extrasJson);
    }
}
