/*
 * Turns a numeric error code into a localized message: a switch picks a string resource ID and the
 * context resolves it. Any code without a case keeps the error_unknow default, including gaps such
 * as 8472 and 8478 to 8482. Case order in a switch does not affect matching, so codes listed out
 * of sequence still match the same way.
 */
package com.drabefen.sdk.utils;

import android.content.Context;

import com.drabefen.base.sdk.R;

/**
 * 错误码处理
 */

public class ErrorUtil {

    /**
     * Example: 4100 selects error_invalid_session, while 4107 matches no case and yields the
     * error_unknow text.
     */
    public static String getErrorSting(Context context, int code) {
        int errorResId = R.string.error_unknow;
        switch (code) {
            // Codes 4098 to 4106 form one unbroken block, each mapped to its own resource.
            case 4098:
                errorResId = R.string.error_exception;
                break;
            case 4099:
                errorResId = R.string.error_server_error;
                break;
            case 4100:
                errorResId = R.string.error_invalid_session;
                break;
            case 4101:
                errorResId = R.string.error_user_not_found;
                break;
            case 4102:
                errorResId = R.string.error_verify_failed;
                break;
            case 4103:
                errorResId = R.string.error_accessdenied;
                break;
            case 4104:
                errorResId = R.string.error_invalid_arg;
                break;
            case 4105:
                errorResId = R.string.error_now_maintenance;
                break;
            case 4106:
                errorResId = R.string.error_too_access;
                break;

            // Codes 8193 to 8200 cover list, channel and file resources; 8193 is listed after 8200
            // but matches the same way.
            case 8194:
                errorResId = R.string.error_list_not_found;
                break;
            case 8195:
                errorResId = R.string.error_list_existed;
                break;
            case 8196:
                errorResId = R.string.error_channel_not_found;
                break;
            case 8197:
                errorResId = R.string.error_file_uploading;
                break;
            case 8198:
                errorResId = R.string.error_file_oversize;
                break;
            case 8199:
                errorResId = R.string.error_file_not_uploaded;
                break;
            case 8200:
                errorResId = R.string.error_file_existed;
                break;
            case 8193:
                errorResId = R.string.error_fire_not_found;
                break;
            // Codes 8449 to 8471 run without gaps and map to room, server, password and chair
            // resources.
            case 8449:
                errorResId = R.string.error_password_error;
                break;
            case 8450:
                errorResId = R.string.error_room_not_found;
                break;
            case 8451:
                errorResId = R.string.error_room_overflow;
                break;
            case 8452:
                errorResId = R.string.error_result_app_mismatch;
                break;
            case 8453:
                errorResId = R.string.error_server_mismatch;
                break;
            case 8454:
                errorResId = R.string.error_server_not_found;
                break;
            case 8455:
                errorResId = R.string.error_server_overflow;
                break;
            case 8456:
                errorResId = R.string.error_user_existed;
                break;
            case 8457:
                errorResId = R.string.error_input_password;
                break;
            case 8458:
                errorResId = R.string.error_room_locked;
                break;
            case 8459:
                errorResId = R.string.error_room_overtime;
                break;
            case 8460:
                errorResId = R.string.error_room_off;
                break;
            case 8461:
                errorResId = R.string.error_deny_knock;
                break;
            case 8462:
                errorResId = R.string.error_multi_deny_knock;
                break;
            case 8463:
                errorResId = R.string.error_server_cas_failed;
                break;
            case 8464:
                errorResId = R.string.error_server_no_start;
                break;
            case 8465:
                errorResId = R.string.error_server_stopped;
                break;
            case 8466:
                errorResId = R.string.error_need_payment;
                break;
            case 8467:
                errorResId = R.string.error_product_server_stopped;
                break;
            case 8468:
                errorResId = R.string.error_chair_pwd_wrong;
                break;
            case 8469:
                errorResId = R.string.error_room_id_not_exist;
                break;
            case 8470:
                errorResId = R.string.error_rejected;
                break;
            case 8471:
                errorResId = R.string.error_deny_apply_chair;
                break;
            // 16389 is placed inside the 84xx block, which does not change how it matches.
            case 16389:
                errorResId = R.string.error_terminal_service_expired;
                break;
            // Codes 8473 to 8477 continue after the gap at 8472, which falls to the default; two
            // of them use join_activity resources instead of error_ ones.
            case 8473:
                errorResId = R.string.error_invitecode_error;
                break;
            case 8474:
                errorResId = R.string.error_invitecode_expired;
                break;
            case 8475:
                errorResId = R.string.join_activity_err_str_un_support_mobile;
                break;
            case 8476:
                errorResId = R.string.join_activity_err_str_time_of_arrival;
                break;
            case 8477:
                errorResId = R.string.error_participants_limit;
                break;
            // 8483 stands alone; 8478 to 8482 have no case.
            case 8483:
                errorResId = R.string.error_product_limit;
                break;
            // The remaining cases are small or unrelated codes, each mapped on its own.
            case 30:
                errorResId = R.string.error_loading_login_paas_fail;
                break;
            case 6146:
                errorResId = R.string.error_mobile_not_supported;
                break;
            case 6145:
                errorResId = R.string.error_server_not_authorized;
                break;
            // 400 and 401 map to the account/password and auth client ID parameter messages.
            case 400:
                errorResId = R.string.error_param_account_password;
                break;
            case 401:
                errorResId = R.string.error_param_auth_clientid;
                break;
            // 666 equals LoginUtils.LOGIN_FAIL_CODE_TIMEOUT, but here it resolves to
            // config_center_timeout instead of login_utils_timeout, so the two helpers give
            // different text for it.
            case 666:
                errorResId = R.string.config_center_timeout;
                break;

            default:
                break;
        }

        // Resolved in the locale of the given context, so the same code can yield different text
        // per locale; a null context throws.
        return context.getString(errorResId);
    }
}
