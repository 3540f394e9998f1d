/*
 * Maps the three login failure codes defined here to localized messages; any other code falls back
 * to the error_unknow text.
 */
package com.drabefen.sdk.utils;

import android.content.Context;

import com.drabefen.base.sdk.R;

/**
 * 登录错误信息相关工具类
 */
public class LoginUtils {

    /**
     * 验证成功，但提示需要更新，进行下载更新
     */
    public static final int LOGIN_FAIL_CODE_MUST_UPDATE = 102;
    /**
     * 连接超时
     */
    public static final int LOGIN_FAIL_CODE_TIMEOUT = 666;
    /**
     * 连接失败
     */
    public static final int LOGIN_FAIL_CODE_CONNECT_FAILE = 101;


    /**
     * 禁止实例化
     */
    private LoginUtils(){
    }


    /**
     * 将 code 对应的错误消息处理
     *
     * @param code 错误码，取值[{@link #LOGIN_FAIL_CODE_CONNECT_FAILE},
     * {@link #LOGIN_FAIL_CODE_MUST_UPDATE}, {@link #LOGIN_FAIL_CODE_TIMEOUT}]
     */
    public static String getLoginErr(Context context, int code) {
        // Used for any code other than 101, 102 or 666; for example 103 yields the error_unknow
        // text.
        int resId = R.string.error_unknow;
        switch (code) {
            case LOGIN_FAIL_CODE_CONNECT_FAILE:
                resId = R.string.login_utils_connect_fail;
                break;
            case LOGIN_FAIL_CODE_MUST_UPDATE:
                resId = R.string.login_utils_must_update;
                break;
            // 666 gives login_utils_timeout here, while ErrorUtil.getErrorSting maps the same
            // number to config_center_timeout.
            case LOGIN_FAIL_CODE_TIMEOUT:
                resId = R.string.login_utils_timeout;
                break;
            default:
                break;
        }
        // Resolved against the caller's context, so the message follows its locale.
        return context.getString(resId);
    }
}
