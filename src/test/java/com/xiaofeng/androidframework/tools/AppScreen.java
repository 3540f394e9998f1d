package com.xiaofeng.androidframework.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * "Start the app": launches the launcher activity through the real application, follows the screens it
 * opens for a few seconds, prints the screen as a view tree and, given -Dscreenshot=FILE, saves a PNG.
 * Not a test (surefire does not pick it up); RunApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppScreen {

    @Test
    public void show() throws Exception {
        Activity screen = AppHost.follow(AppHost.launch(), Long.getLong("follow.millis", 4000L));
        System.out.println(AppHost.describe(screen));
        String file = System.getProperty("screenshot");
        if (file != null && !file.isEmpty()) {
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }
    }
}
