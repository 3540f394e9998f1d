package com.xiaofeng.utils;

import android.text.TextUtils;

import org.json.JSONObject;

public class JSONObjectUtil {

    /** True when the object has the key with a non-null, non-empty value. */
    public static boolean hasNotEmptyKey(JSONObject json, String key) {
        return json != null && json.has(key) && !json.isNull(key) && !TextUtils.isEmpty(json.optString(key));
    }
}
