package com.dorvotro.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** One shared loading dialog for the ERP screens, and their short toast. */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void showLoading(Context context, String message) {
        dismissLoading();
        dialog = new ProgressDialog(context);
        dialog.setMessage(TextUtils.isEmpty(message) ? "加载中..." : message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window's activity is already gone
                }
            }
            dialog = null;
        }
    }

    public static void showToast(Context context, String message) {
        // callers pass "" when there is nothing to say
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
