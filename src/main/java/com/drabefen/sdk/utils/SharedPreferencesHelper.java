/*
 * Wraps one private preferences file chosen by name, with reads and writes of strings, booleans
 * and string sets.
 */
package com.drabefen.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabefen.sdk.SdkMeetingEntrance;

import java.util.HashSet;
import java.util.Set;

/**
 * One named preferences file of the SDK, opened through the SDK's application context.
 */
public class SharedPreferencesHelper {

    private final SharedPreferences preferences;

    public SharedPreferencesHelper(String name) {
        // The file is opened once, here, so SdkMeetingEntrance must already hold a context when a
        // helper is built.
        preferences = SdkMeetingEntrance.getInstance().getContext()
                .getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Same as putString.
     */
    public void put(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Android's preferences may hand back the stored set itself, so change a copy, not the result.
     */
    public Set<String> getStringSet(String key, HashSet<String> defValue) {
        return preferences.getStringSet(key, defValue);
    }

    public void putStringSet(String key, Set<String> value) {
        preferences.edit().putStringSet(key, value).apply();
    }
}
