package com.network;

import app.http.VolleyRequestHelper;

import java.util.Map;

/**
 * GET through VolleyRequestHelper (same query building, timeout and error toast).
 */
public class VolleyTool {

    public interface HTTPListener extends VolleyRequestHelper.ResponseListener {
    }

    public static void get(String url, Map<String, String> params, HTTPListener listener, int what) {
        VolleyRequestHelper.get(url, params, listener, what);
    }
}
