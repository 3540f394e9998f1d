package com.xiaofeng.androidframework.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app under Robolectric: mvn -q test-compile exec:java [-Dexec.args=screen.png].
 * The server stand-in starts first (AppHost.launch) and the JVM's proxy setting points the app at it.
 */
public final class RunApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
            System.setProperty("screenshot", args[0]);
        }
        Result result = new JUnitCore().run(AppScreen.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric leaves non-daemon threads behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
