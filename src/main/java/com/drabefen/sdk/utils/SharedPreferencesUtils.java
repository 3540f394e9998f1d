/*
 * Static access to the SDK's default private preferences file, opened once by init with the
 * application context; every getter and setter goes through that one file.
 */
package com.drabefen.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's default preferences file; init must run first.
 */
public final class SharedPreferencesUtils {

    private static final String NAME = "sdk_preferences";
    private static SharedPreferences preferences;

    private SharedPreferencesUtils() {
    }

    public static void init(Context context) {
        // Only the first init counts; later calls, with any context, keep the file already opened.
        if (preferences == null) {
            // The application context is used so the static field does not keep an activity alive.
            preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // Before init the field is null, and every getter and setter throws a
        // NullPointerException.
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
