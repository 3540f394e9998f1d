package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for LitePal's application base (org.litepal, not served): remembers the application so
 * the database can be opened without a context argument.
 */
public class LitePalApplication extends Application {

    private static Context context;

    public LitePalApplication() {
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
