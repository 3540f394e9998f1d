/*
 * Volley response listener that discards both success and error results; the adapter passed to its
 * constructor is not stored.
 */
package com.xiaofeng.adapter;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;

class EmptyResponseCallback implements VolleyRequestHelper.ResponseListener {
    EmptyResponseCallback(ShortcutAdapter adapter) {
    }

    public void onErrorResponse(VolleyError error, int what) {
    }

    public <T> void onResponse(T response, int what) {
    }
}
