/*
 * Receives JPush's callbacks for alias, tag and mobile-number operations, and each callback first
 * passes the result to the superclass. Alias and tag results are written to the debug log with
 * their error code and sequence number. The mobile-number result is only forwarded.
 */
package com.xiaofeng.tools;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import app.log.Logger2;

public class MyMessageReceiver extends JPushMessageReceiver {

    //接受设备的别名信息
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // The empty string literals add nothing, so the labels and values run together with no
        // separator.
        Logger2.logDebug("MyMessageReceiver", "alias--->" + jPushMessage.getAlias() + "" +
                "" + "ErrorCode--->" + jPushMessage.getErrorCode() + "Sequence--->" + jPushMessage.getSequence());
    }

    //接受设备的标签信息
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        Set<String> tags = jPushMessage.getTags();
        // One log line is written per tag, and an empty tag set logs nothing.
        for (String tag : tags) {
            Logger2.logDebug("MyMessageReceiver", "alias--->" + jPushMessage.getAlias() + "" +
                    "" + "ErrorCode--->" + jPushMessage.getErrorCode() + "Tags--->" + tag + "Sequence--->" + jPushMessage.getSequence());
        }
    }

    //接受设备的手机信息
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

}
