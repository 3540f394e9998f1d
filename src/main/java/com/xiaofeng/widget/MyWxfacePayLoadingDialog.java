/*
 * Builds a waiting dialog in code: a vertical, centred layout with a spinner above one line of
 * text. The one-argument constructor passes a null message, and a null or empty message falls back
 * to a fixed default text. Touches outside the dialog do not close it; the back key keeps the
 * Dialog default.
 */
package com.xiaofeng.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Waiting dialog shown while the face-pay steps run. */
public class MyWxfacePayLoadingDialog extends Dialog {

    public MyWxfacePayLoadingDialog(Context context) {
        this(context, null);
    }

    public MyWxfacePayLoadingDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The padding is 20 dp converted to pixels, for example 40 px at density 2.0.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(TextUtils.isEmpty(message) ? "正在处理，请稍候..." : message);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }
}
