package com.xiaofeng.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Hex helpers for the printer commands, the soft keyboard, the screen size and the device's
 * add-contact screen.
 */
public class Utils {

    private static final Charset PRINTER_CHARSET = Charset.forName("GBK");

    /** The text in the printer's charset (GBK) as hex bytes, each followed by a space: "D6 D0 ". */
    public static String stringTo16Hex(String text) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            for (byte b : text.getBytes(PRINTER_CHARSET)) {
                sb.append(String.format(Locale.US, "%02X ", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /** The value as byteCount hex bytes, high byte first, separated by spaces: (30, 1) is "1E". */
    public static String intToHexString(int value, int byteCount) {
        StringBuilder sb = new StringBuilder();
        for (int i = byteCount - 1; i >= 0; i--) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format(Locale.US, "%02X", (value >> (8 * i)) & 0xFF));
        }
        return sb.toString();
    }

    /** Hex bytes ("1E 23 00 ...", spaces and line breaks ignored) as bytes. */
    public static byte[] hexStr2Bytesnoenter(String hex) {
        String clean = hex.replaceAll("\\s", "");
        byte[] bytes = new byte[clean.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(clean.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Hides the soft keyboard opened for the edit box. */
    public static void hideKey(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static DisplayMetrics getScreenPix(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /** Opens the device's new-contact screen filled with the given values (empty ones left out). */
    public static void addUserToPhone(Context context, String name, String company, String cardName, String mobile,
                                      String mobile2, String telephone, String jobTitle, String address) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        putIfSet(intent, ContactsContract.Intents.Insert.NAME, TextUtils.isEmpty(name) ? cardName : name);
        putIfSet(intent, ContactsContract.Intents.Insert.COMPANY, company);
        putIfSet(intent, ContactsContract.Intents.Insert.PHONE, mobile);
        if (!TextUtils.isEmpty(mobile)) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        }
        putIfSet(intent, ContactsContract.Intents.Insert.SECONDARY_PHONE, mobile2);
        putIfSet(intent, ContactsContract.Intents.Insert.TERTIARY_PHONE, telephone);
        if (!TextUtils.isEmpty(telephone)) {
            intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        }
        putIfSet(intent, ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);
        putIfSet(intent, ContactsContract.Intents.Insert.POSTAL, address);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void putIfSet(Intent intent, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
    }
}
