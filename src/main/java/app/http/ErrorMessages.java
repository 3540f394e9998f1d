package app.http;

import android.content.Context;

import i.a.a.a;
import i.a.a.i_2;
import i.a.a.k_2;
import i.a.a.r;
import i.a.a.s;

public class ErrorMessages {

    /**
     * Checks run in order and the first matching type decides; anything unmatched gets the generic
     * message.
     */
    public static String  getErrorMessage(Object errorObject, Context context) {
        String errorMsg;
        if (errorObject instanceof s) {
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
        return  errorObject instanceof i_2
                || errorObject instanceof k_2;
    }

    private static boolean isServerError(Object errorObject) {
        return errorObject instanceof r
                || errorObject instanceof a;
    }
}
