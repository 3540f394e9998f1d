package com.mob;

import android.content.Context;

/** Stand-in for MobSDK (ShareSDK's core, not served): remembers the context and the privacy grant. */
public class MobSDK {

    private static Context context;
    private static Boolean policyGranted;

    private MobSDK() {
    }

    public static synchronized void init(Context c) {
        context = c.getApplicationContext();
    }

    /** Records the user's answer to the privacy policy and reports success. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        synchronized (MobSDK.class) {
            policyGranted = granted;
        }
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static synchronized Context getContext() {
        return context;
    }

    /** The last answer submitted, or null if none; for tests. */
    public static synchronized Boolean getPolicyGranted() {
        return policyGranted;
    }
}
