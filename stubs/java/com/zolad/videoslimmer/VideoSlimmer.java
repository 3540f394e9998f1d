package com.zolad.videoslimmer;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for VideoSlimmer (com.zolad.videoslimmer, not served): writes the source video to the
 * destination on a worker thread, reporting progress in percent and then onFinish(true), or
 * onFinish(false) when it fails. The stream is copied as it is; the size and bitrate asked for are
 * not applied.
 */
public class VideoSlimmer {

    public interface ProgressListener {
        void onStart();

        void onFinish(boolean result);

        void onProgress(float progress);
    }

    public static void convertVideo(final String srcPath, final String destPath, int outputWidth, int outputHeight,
                                    int bitrate, final ProgressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        new Thread(() -> {
            boolean ok = true;
            File src = new File(srcPath);
            File dest = new File(destPath);
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                long total = Math.max(src.length(), 1), done = 0;
                byte[] buf = new byte[64 * 1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    done += len;
                    final float percent = done * 100f / total;
                    main.post(() -> listener.onProgress(percent));
                }
            } catch (IOException e) {
                ok = false;
            }
            final boolean result = ok;
            main.post(() -> listener.onFinish(result));
        }).start();
    }
}
