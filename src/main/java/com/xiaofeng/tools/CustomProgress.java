/*
 * Builds a centered, lightly dimmed progress dialog from progress_custom, whose message line is
 * hidden when empty. The three static factories share this setup but differ in cancel control and
 * in whether they show the dialog. The four-argument show always shows it, while the five-argument
 * show and show1 show it only when indeterminate is true; show1 always allows cancelling. The
 * spinner animation starts on focus change, setMessage updates or hides the message later, and
 * dismiss(int) closes the dialog after a delay using a single-use background executor.
 */
package com.xiaofeng.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class CustomProgress extends Dialog {

	public CustomProgress(Context context) {
		super(context);
	}

	public CustomProgress(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgress show(Context context, CharSequence message, boolean cancelable, OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context, R.style.Custom_Progress);
		dialog.setTitle("");
		dialog.setContentView(R.layout.progress_custom);
		if (message == null || message.length() == 0) {
			// A null or empty message hides the view with GONE, so it takes up no layout space.
			dialog.findViewById(com.necer.R.id.message).setVisibility(View.GONE);
		} else {
			TextView txt = (TextView) dialog.findViewById(com.necer.R.id.message);
			txt.setText(message);
		}
		// 按返回键是否取消
		dialog.setCancelable(cancelable);
		// 监听返回键处理
		if (cancelListener != null) {
			dialog.setOnCancelListener(cancelListener);
		}
		// 设置居中
		Window window = dialog.getWindow();
		if (window != null) {  
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.gravity = Gravity.CENTER;
			// 设置背景层透明度
			wl.dimAmount = 0.2f;
			window.setAttributes(wl);
		}
		dialog.show();
		return dialog;
	}

	public static CustomProgress show(Context context, CharSequence message, boolean cancelable, boolean indeterminate, OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context, R.style.Custom_Progress);
		dialog.setTitle("");
		dialog.setContentView(R.layout.progress_custom);
		if (message == null || message.length() == 0) {
			dialog.findViewById(com.necer.R.id.message).setVisibility(View.GONE);
		} else {
			TextView txt = (TextView) dialog.findViewById(com.necer.R.id.message);
			txt.setText(message);
		}
		// 按返回键是否取消
		dialog.setCancelable(cancelable);
		// 监听返回键处理
		if (cancelListener != null) {
			dialog.setOnCancelListener(cancelListener);
		}
		// 设置居中
		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.gravity = Gravity.CENTER;
			// 设置背景层透明度
			wl.dimAmount = 0.2f;
			window.setAttributes(wl);
		}
		// When indeterminate is false the dialog is built but not shown, so the caller must call
		// show().
		if (indeterminate) {
			dialog.show();
		}
		return dialog;
	}

	public static CustomProgress show1(Context context, CharSequence message, boolean indeterminate,OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context, R.style.Custom_Progress);
		dialog.setTitle("");
		dialog.setContentView(R.layout.progress_custom);
		if (message == null || message.length() == 0) {
			dialog.findViewById(com.necer.R.id.message).setVisibility(View.GONE);
		} else {
			TextView txt = (TextView) dialog.findViewById(com.necer.R.id.message);
			txt.setText(message);
		}
		// 按返回键是否取消
		dialog.setCancelable(true);
		// 监听返回键处理
		if (cancelListener != null) {
			dialog.setOnCancelListener(cancelListener);
		}
		// 设置居中
		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.gravity = Gravity.CENTER;
			// 设置背景层透明度
			wl.dimAmount = 0.2f;
			window.setAttributes(wl);
		}
		if (indeterminate) {
			dialog.show();
		}
		return dialog;
	}
	/**
	 * Runs on every focus change and starts the spinner. It relies on the spinnerImageView
	 * background in the layout being an AnimationDrawable, or the cast throws.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
		AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
		spinner.start();
	}

	public void setMessage(String strMessage) {
		// Makes the view visible again in case an empty message at creation set it to GONE.
		if (strMessage != null && strMessage.length() > 0) {
			findViewById(com.necer.R.id.message).setVisibility(View.VISIBLE);
			TextView txt = (TextView) findViewById(com.necer.R.id.message);
			txt.setText(strMessage);
			txt.invalidate();
		} else {
			findViewById(com.necer.R.id.message).findViewById(com.necer.R.id.message).setVisibility(View.GONE);
		}
	}

	/**
	 * 延时关闭对话框，time 为毫秒
	 */
	public void dismiss(int time) {
		// Each call builds its own executor, whose one thread is named dialogDismiss and runs at
		// normal priority.
		ThreadFactory factory = r -> {
            Thread t = new Thread(r, "dialogDismiss");
            if (t.isDaemon())
                t.setDaemon(true);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        };
		ScheduledThreadPoolExecutor poolExecutor = new ScheduledThreadPoolExecutor(1, factory);
		// The cast selects the no-argument dismiss rather than this overload. By default a
		// ScheduledThreadPoolExecutor still runs delayed tasks after shutdown, so the dismiss
		// fires and the thread then ends.
		poolExecutor.schedule((Runnable) this::dismiss, time, TimeUnit.MILLISECONDS);
		poolExecutor.shutdown();
	}
}
