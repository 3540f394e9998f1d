/*
 * Reads and writes typed values in the app's SharedPreferences files, all opened in private mode.
 * Every getter and setter ends in one of the three prefs helpers, which pick the context and the
 * file; the alias methods only forward to these. The forms without a context read appContext, so
 * init must run before any of them.
 */
package app.log;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper. Calls without a file name use the file {@link #NAME}; the forms
 * with a file name (for example "user", "warmPrompt") open that file. The forms without a
 * Context use the one given to {@link #init(Context)}. The put methods return commit()'s result.
 */
public class PrefUtil {

    public static final String NAME = "pref";

    /**
     * Null until init runs, so a call to any method without a context before that throws a
     * NullPointerException.
     */
    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept rather than the one passed in, so this static field does
        // not hold an activity after it closes.
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs(Context context) {
        return prefs(context, NAME);
    }

    private static SharedPreferences prefs() {
        return prefs(appContext, NAME);
    }

    // String

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    /**
     * get, getValue and getCache do the same read as getString on the default file, so a key
     * stored through one is seen by all of them.
     */
    public static String get(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getValue(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getCache(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static boolean putString(String key, String value) {
        // commit writes to storage before it returns and gives false if the write failed.
        return prefs().edit().putString(key, value).commit();
    }

    public static boolean put(String key, String value) {
        return putString(key, value);
    }

    // boolean

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        // This form takes no Context and reads the named file through appContext.
        return prefs(appContext, file).getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * The overload is chosen by the default value's type: get(ctx, key, false) reads a boolean,
     * while get(ctx, key, "") reads a String.
     */
    public static boolean get(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean put(Context context, String key, boolean value) {
        return putBoolean(context, key, value);
    }

    // int

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    public static boolean putInt(Context context, String file, String key, int value) {
        // Writes into the named file, not the default one, so a value put here is not seen by
        // getInt(context, key, def).
        return prefs(context, file).edit().putInt(key, value).commit();
    }

    public static boolean putValue(Context context, String file, String key, int value) {
        return putInt(context, file, key, value);
    }

    public static boolean putValue(Context context, String file, String key, boolean value) {
        // The boolean putValue writes into the named file, while putBoolean writes into the
        // default file.
        return prefs(context, file).edit().putBoolean(key, value).commit();
    }
}
