package com.xiaofeng.tools;

import android.content.Context;

/**
 * Strings kept in a named preferences file; called from Java as PrefsHelper.Companion.
 */
public class PrefsHelper {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        /** The value under the key in the file, or "" when none is stored. */
        public String readPrefString(Context context, String prefName, String key) {
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, "");
        }

        /** Stores the value synchronously; true when it was written. */
        public boolean writePrefString(Context context, String prefName, String key, String value) {
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
        }
    }
}
