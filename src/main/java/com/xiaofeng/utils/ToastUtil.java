/*
 * Shows toasts several ways: a centered custom-layout toast, a delayed path for calls close
 * together, a long toast that drops quick repeats, and plain delegation to the ToastUtils library.
 * The static toast, oneTime and oldMsg are shared: showLongToast and showCustomToast reuse the
 * cached toast and record oneTime, while showCenterToast reads the gap since oneTime and cancels
 * the cached toast.
 */
package com.xiaofeng.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.myApplication.MyApplication;

public class ToastUtil {
    /**
     * Time in milliseconds of the last shown cached toast; twoTime holds the current call's time.
     */
    private static long oneTime;
    private static long twoTime;
    private static Toast toast;
    private static String oldMsg;
    private static WeakHandler handler;

    /**
     * Builds a new Toast each call rather than reusing the cached one, so it is unaffected by
     * cancel calls.
     */
    public static void showCenter(Context context, String msg) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_type_info, null);
        TextView textView = view.findViewById(R.id.type_info_message);
        textView.setText(msg);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showCenterToast(final String msg) {
        twoTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(msg)) {
            // Within 2000 ms of oneTime the cached toast is cancelled and the centered toast is
            // posted after the elapsed gap, e.g. 500 ms after; null or empty messages do nothing.
            if (twoTime - oneTime < 2000L) {
                if (handler == null) {
                    handler = new WeakHandler(Looper.getMainLooper());
                }
                if (toast != null) {
                    toast.cancel();
                }
                toast = null;
                handler.postDelayed(() -> showCenter(MyApplication.getInstance().getApplicationContext(), msg), twoTime - oneTime);
            } else {
                showCenter(MyApplication.getInstance().getApplicationContext(), msg);
            }
        }
    }

    private static void showCustomToast(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_toast_bg_layout, null);
        TextView textView = view.findViewById(R.id.toast_message);
        textView.setText(msg);
        // prepare and loop let this run on a background thread; loop blocks, so oneTime is only
        // set after it exits, and prepare throws on a thread that already has a Looper, such as
        // the main thread.
        Looper.prepare();
        if (toast == null) {
            toast = new Toast(context);
        }
        toast.setGravity(Gravity.BOTTOM, 0, 200);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
        Looper.loop();
        oneTime = System.currentTimeMillis();
    }

    public static void showLongToast(final Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // An identical message within 2000 ms is dropped; a new message updates the cached
            // toast's text. A null msg throws once a toast exists.
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime <= 2000L) {
                    return;
                }
            } else {
                oldMsg = msg;
                toast.setText(msg);
            }
            toast.show();
            oneTime = twoTime;
        }
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        // The context is not used; the library shows the text itself.
        ToastUtils.show(msg);
    }

    public static void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public static void showUndevelopedToast() {
        showToast("该功能您权限不够、您需要升级，谢谢！");
    }
}
