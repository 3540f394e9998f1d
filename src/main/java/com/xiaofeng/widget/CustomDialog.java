/*
 * Shows a dialog that inflates a fixed frame layout and, when a nonzero layout resource was given,
 * inflates that layout into the frame's container view. A click anywhere on that container goes to
 * an optional AllViewClick callback, which receives the dialog itself. The context is kept only as
 * a weak reference and is read back in onCreate, where both inflations use it.
 */
package com.xiaofeng.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.xiaofeng.androidframework.R;

import java.lang.ref.WeakReference;

/**
 * dialog
 */
public class CustomDialog extends Dialog {
    /**
     * Layout resource added to the container; it stays zero for every constructor except the
     * three-argument one, and zero means nothing is added.
     */
    private int layout;

    /**
     * 用于上下文对象使用,防内存泄漏
     */
    private WeakReference<Context> mContext;

    public CustomDialog(Context context) {
        super(context, R.style.dialog);
        mContext = new WeakReference<>(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = new WeakReference<>(context);
    }

    /**
     * Optional container callback; when null, no click listener is registered in onCreate.
     */
    private AllViewClick click;

    /**
     * @param context
     * @param layout  view的xml资源文件
     */
    public CustomDialog(Context context, int layout, AllViewClick click) {
        super(context, R.style.dialog);
        this.layout = layout;
        this.click = click;
        mContext = new WeakReference<>(context);
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = new WeakReference<>(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext.get()).inflate(R.layout.dialog_custom, null);
        setContentView(contentView);
        RelativeLayout rlShowView = contentView.findViewById(R.id.rl_show_view);
        // The custom view goes inside the container, so the frame from dialog_custom surrounds it.
        if (layout != 0) {
            View container = LayoutInflater.from(mContext.get()).inflate(layout, null);
            rlShowView.addView(container);
        }
        if (click != null)
            rlShowView.setOnClickListener(v -> click.click(CustomDialog.this));
    }

    /**
     * Callback for a click on the whole container, passing the dialog so the handler can dismiss
     * it or read its state.
     */
    public interface AllViewClick {
        void click(CustomDialog dialog);
    }
}
