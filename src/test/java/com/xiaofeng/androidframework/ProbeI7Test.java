package com.xiaofeng.androidframework;

import android.app.Activity;
import android.content.Intent;

import com.xiaofeng.androidframework.tools.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProbeI7Test {
    @Test
    public void probe() throws Exception {
        BackendServer.startForApp().clear();
        Activity home = AppHost.startLoggedIn("13800000001", "secret1");
        String[] names = System.getProperty("probe", "").split(",");
        for (String n : names) {
            if (n.isEmpty()) continue;
            System.out.println("=== PROBE " + n);
            try {
                Intent i = new Intent(RuntimeEnvironment.getApplication(), Class.forName(n));
                Activity a = AppHost.start(i);
                a = AppHost.follow(a, 1500);
                System.out.println(AppHost.describe(a));
            } catch (Throwable t) {
                System.out.println("=== CRASH " + n);
                t.printStackTrace(System.out);
            }
        }
    }
}
