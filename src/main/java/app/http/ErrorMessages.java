/*
 * Maps a Volley error to a user-facing message. It tests for a timeout first, then server or auth
 * failures, then network or no-connection errors. A null or any other object falls through to the
 * last, general message.
 */
package app.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

public class ErrorMessages {

    public static String  getErrorMessage(Object errorObject, Context context) {
        String errorMsg;
        if (errorObject instanceof TimeoutError) {
            errorMsg =  "连接服务器超时";
        } else if (isServerError(errorObject)) {
            errorMsg =  "服务器忙";
        } else if (isNetworkError(errorObject)) {
            errorMsg =  "无法连接到网络";
        } else {
            errorMsg =  "当前无法连接到服务器";
        }
        return errorMsg;
    }

    public static boolean isNetworkError(Object errorObject) {
        return  errorObject instanceof NetworkError
                || errorObject instanceof NoConnectionError;
    }

    /**
     * AuthFailureError is grouped with ServerError, so both produce the busy-server message.
     */
    private static boolean isServerError(Object errorObject) {
        return errorObject instanceof ServerError
                || errorObject instanceof AuthFailureError;
    }
}
