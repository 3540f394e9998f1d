package com.xiaofeng.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.widget.CommomDialog;

/**
 * Phone actions of the contact screens: a call through the device, SMS or mail through the
 * device's apps, and the URL of a call through the VoIP call-back service.
 */
public class ContactUtil {

    private static final String VOIP_URL = "http://api.yaloe.com/webapi.php?act=call";
    private static final String VOIP_APP_ID = "YOUR_APP_ID";
    private static final String VOIP_SIGN_KEY = "YOUR_SIGN_KEY";

    /** Calls the number through the device's telephony (needs CALL_PHONE). */
    public static void localcall(String number, Context context) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The VoIP call-back request for a call from the logged-in user's phone to the number: the
     * service rings both sides. Signed with the MD5 of the parameters and the key.
     */
    public static String netcall(String number) {
        String params = "&appid=" + VOIP_APP_ID + "&callnumber=" + number + "&feetype=1&mynumber="
                + StaticUser.userPhone + "&return_url=http://www.callback.com";
        String query = params.replace("&callnumber=" + number + "&feetype=",
                "&callnumber=" + Uri.encode(number) + "&feetype=");
        return VOIP_URL + query + "&sign=" + MD5Utils.encode(params + VOIP_SIGN_KEY);
    }

    /** Opens the device's mail app for an address, or its SMS app for a phone number. */
    public static void netemail(String account, Context context) {
        Uri uri = account.contains("@") ? Uri.parse("mailto:" + account) : Uri.parse("smsto:" + account);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the device's dialer with the number filled in. */
    public static void toPhoneDial(String number, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** Opens the device's call log. */
    public static void toPhoneRecord(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType(CallLog.Calls.CONTENT_TYPE);
        activity.startActivity(intent);
    }

    /**
     * Calls the number when CALL_PHONE is held and returns null. Otherwise shows and returns a dialog
     * whose confirm asks for the permission with requestCode; the caller's
     * onRequestPermissionsResult then places the call.
     */
    public static CommomDialog obtainCallPhonePermissions(Activity activity, int requestCode, String number, String name) {
        if (PermissionCheck.checkPermission(activity, Manifest.permission.CALL_PHONE)) {
            localcall(number, activity);
            return null;
        }
        CommomDialog dialog = new CommomDialog(activity)
                .setTitle("权限申请")
                .setMessage("拨打" + (TextUtils.isEmpty(name) ? number : name) + "需要电话权限")
                .setPositiveButton("允许")
                .setNegativeButton("取消")
                .setListener((d, confirm) -> {
                    if (confirm) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CALL_PHONE}, requestCode);
                    }
                });
        dialog.show();
        return dialog;
    }

    /** A dialog saying a permission is off, whose confirm opens the app's settings page. */
    public static CommomDialog showWaringDialog(Context context, String name) {
        return new CommomDialog(context)
                .setTitle("权限提示")
                .setMessage("缺少必要权限" + (TextUtils.isEmpty(name) ? "" : "(" + name + ")") + "，请到设置中开启")
                .setPositiveButton("去设置")
                .setNegativeButton("取消")
                .setListener((d, confirm) -> {
                    if (confirm) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName()));
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                });
    }
}
