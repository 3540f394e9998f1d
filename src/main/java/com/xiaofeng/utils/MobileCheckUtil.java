package com.xiaofeng.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.xiaofeng.myApplication.MyApplication;

import java.util.regex.Pattern;

/**
 * Mobile number checks and the contact name for a number.
 */
public class MobileCheckUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True for an 11-digit mainland mobile number (spaces ignored). */
    public static boolean isMobile(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return MOBILE.matcher(number.replace(" ", "")).matches();
    }

    /** The name of the phone contact with this number, or the number itself when none is found. */
    public static String getPerson(String number) {
        Context context = MyApplication.getAppContext();
        if (context == null || TextUtils.isEmpty(number)) {
            return number;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        } catch (SecurityException e) {
            // no READ_CONTACTS: show the number
        }
        return number;
    }
}
