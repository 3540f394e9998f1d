package com.xiaofeng.adapter;

import app.network.core.RequestError;
import app.http.VolleyRequestHelper;

class EmptyResponseCallback implements VolleyRequestHelper.ResponseListener {
    EmptyResponseCallback(ShortcutAdapter adapter) {
    }

    public void onErrorResponse(RequestError error, int what) {
    }

    public <T> void onResponse(T response, int what) {
    }
}
