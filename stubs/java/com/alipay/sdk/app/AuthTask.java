package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's AuthTask (not served): authorisation ends "cancelled by user"
 * (resultStatus 6001) unless a test sets the next result.
 */
public class AuthTask {

    private static Map<String, String> nextResult;

    public AuthTask(Activity activity) {
    }

    /** The result map the next authV2 call returns (once); null restores the cancel answer. For tests. */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result == null ? null : new HashMap<>(result);
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        synchronized (AuthTask.class) {
            Map<String, String> result = nextResult;
            nextResult = null;
            return result != null ? result : PayTask.cancelled();
        }
    }
}
