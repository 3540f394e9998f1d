/*
 * Hands video recording to whichever app handles ACTION_VIDEO_CAPTURE, then copies the returned
 * content into a new .mp4 under VideoPaths.videoDir. onCreate starts the capture only once, and
 * onActivityResult presets RESULT_CANCELED. It replaces that with RESULT_OK and the path only
 * after the whole copy has succeeded. Both methods end with finish on every path that reaches a
 * result, and a failed copy deletes the partial file.
 */
package com.xiaofeng.androidframework.videos2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.xiaofeng.androidframework.videos2.bean.VideoPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records a short video with the device's camera app, copies it into VideoPaths.videoDir and
 * returns RESULT_OK with the file's path as "VideoFilePath", or RESULT_CANCELED.
 */
public class RecorderActivity extends Activity {
    /**
     * Request code used to tell the capture result apart from any other result.
     */
    private static final int REQUEST_RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the capture request is already out, and starting it again would open a
        // second recorder; the pending result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // With no app to handle the intent, startActivityForResult would throw
        // ActivityNotFoundException, so the screen cancels at once.
        if (capture.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD) {
            return;
        }
        // Defaults to cancelled, so every path that does not reach the successful copy reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            File dir = new File(VideoPaths.videoDir);
            dir.mkdirs();
            // The millisecond timestamp name keeps recordings from overwriting each other.
            File videoFile = new File(dir, System.currentTimeMillis() + ".mp4");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(videoFile)) {
                // Copies in 64 KB chunks; read returns -1 at the end of the stream.
                byte[] buf = new byte[64 * 1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                setResult(RESULT_OK, new Intent().putExtra("VideoFilePath", videoFile.getAbsolutePath()));
            } catch (IOException e) {
                // Removes the partial file; the result stays cancelled.
                videoFile.delete();
            }
        }
        finish();
    }
}
