/*
 * Writes order details to the Android log at info level under the tag "OrderInfo"; null is logged
 * as "null".
 */
package app.util.log;

import android.util.Log;

public class LogUtil {

    public static void recordOrderInfo(String info) {
        Log.i("OrderInfo", String.valueOf(info));
    }
}
