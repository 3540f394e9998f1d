/*
 * Handles the reply to a Volley request made from WorkMessageFragment: any success, whatever its
 * value or tag, calls startGroupChat with the group name and intent captured at construction,
 * while an error response does nothing, so no chat opens.
 */
package com.xiaofeng.androidframework;

import android.content.Intent;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;

class FragmentResponseListener implements VolleyRequestHelper.ResponseListener {
    FragmentResponseListener(WorkMessageFragment outerThis, String finalGroupName, Intent intent) {
        this.outerThis = outerThis;
        this.finalGroupName = finalGroupName;
        this.intent = intent;
    }

    final WorkMessageFragment outerThis;
    final String finalGroupName;

    final Intent intent;

    @Override
    public <T> void onResponse(T successVal, int responseTag) {
        outerThis.startGroupChat(finalGroupName, intent);
    }

    @Override
    public void onErrorResponse(VolleyError errVal, int responseTag) {
    }
}
