/*
 * Implements FlowListener by logging every progress step and every blocking failure. For four
 * steps it also routes a blocking failure, with its code, to a private per-step handler that
 * receives the application context.
 */
package com.drabefen.sdk.flow;

import android.content.Context;
import android.util.Log;

import com.drabefen.sdk.annotation.GrantType;
import com.drabefen.sdk.annotation.ProcessStep;

public class MeetingProFlowListener implements FlowListener {

    private static final String TAG = "MeetingProFlowListener";

    private Context context;

    private String grantType;

    public MeetingProFlowListener(Context context) {
        // Uses "password" as the grant type when none is given.
        this(context, "password");
    }

    public MeetingProFlowListener(Context context, @GrantType String grantType) {
        // Keeps only the application context, so the listener does not hold a reference to a
        // shorter-lived Activity or Service context.
        this.context = context.getApplicationContext();
        this.grantType = grantType;
    }

    @Override
    public void onProgress(ProcessStep step) {
        Log.d(TAG, "onProgress: " + step);
    }

    /**
     * 阻断性错误步骤错误时回调
     *
     * @param step 错误步骤
     * @param code 错误code
     * @param msg  错误消息
     */
    @Override
    public void onBlockFailed(ProcessStep step, int code, String msg) {
        Log.d(TAG, "onBlockFailed: " + step + " code=" + code + " msg=" + msg);
        // The failure is logged before this check, so it is recorded even when no context is
        // available.
        if (context == null) {
            return;
        }
        // Steps other than these four are only logged; a null step throws NullPointerException
        // from the enum switch after the log line.
        switch (step) {
            case CHECK_UPDATE:
                onCheckUpdateFailed(context, code);
                break;
            case LOGIN:
                onLoginFailed(context, code);
                break;
            case GET_LOCAL_USER_INFO:
                onGetUserInfoFailed(context, code);
                break;
            case PRIVATE_LOGIN:
                onPrivateLoginFailed(context, code);
                break;
            default:
                break;
        }
    }

    /** 登录失败 */
    private void onLoginFailed(Context context, int code) {

    }

    /** 获取用户信息错误 */
    private void onGetUserInfoFailed(Context applicationContext, int code) {

    }

    /** 检查更新错误 */
    private void onCheckUpdateFailed(Context context, int code) {

    }

    /** 私有云登录错误 */
    private void onPrivateLoginFailed(Context context, int code) {

    }
}
