/*
 * Thin wrapper over one SharedPreferences store chosen at construction, giving typed reads with
 * defaults and single-key writes.
 */
package com.ixrodor.meeting.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesHelper {
    private SharedPreferences preferences;

    public SharedPreferencesHelper(Context context, String preferenceName) {
        this(context, preferenceName, Context.MODE_PRIVATE);
    }

    public SharedPreferencesHelper(Context context, String preferenceName, int mode) {
        // A null name selects the app's default preferences, and the mode argument is then
        // ignored.
        preferences = preferenceName == null ? PreferenceManager.getDefaultSharedPreferences(context) :
                context.getSharedPreferences(preferenceName, mode);
    }

    /**
     * A null Boolean or Long default, or a null Boolean value in putBoolean, fails when it is
     * unboxed to the primitive the preferences API takes.
     */
    public Boolean getBoolean(String key, Boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public Long getLong(String key, Long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, Boolean value) {
        // Each write opens its own editor and uses apply, which updates the in-memory values at
        // once and saves to disk in the background, so no write reports failure.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
