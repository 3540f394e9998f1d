/*
 * Shows a short toast, with no check for a null context or an empty message.
 */
package com.dorvotro.util;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
