/*
 * Lets the user pick a cover frame from a video file. onCreate opens the file in one
 * MediaMetadataRetriever and sizes the slider to the video's length in milliseconds. Each slider
 * move calls showFrame, which decodes and keeps the bitmap in frame. saveCover writes that kept
 * frame as a JPEG into VideoPaths.videoDir and returns the launching intent with the cover path
 * added. The retriever is released in onDestroy.
 */
package com.xiaofeng.androidframework.videos2;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.videos2.bean.VideoPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks the cover of the video "VideoFilePath": the slider chooses the moment, the frame there is
 * shown, and OK saves it as a JPEG and returns result code 1 with "VideoFilePath" and the cover's
 * path as "video_path".
 */
public class SelCoverTimeActivity extends AppCompatActivity {
    /**
     * One retriever is opened in onCreate and used for every frame, so frames are decoded without
     * reopening the file.
     */
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private String videoFilePath;
    private ImageView frameView;
    /**
     * Last decoded frame, or null when none could be read; saveCover saves exactly this bitmap.
     */
    private Bitmap frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_cover_time);
        videoFilePath = getIntent().getStringExtra("VideoFilePath");
        frameView = findViewById(R.id.iv_cover_frame);
        SeekBar seekBar = findViewById(R.id.sb_cover_time);
        // Stays 0 when the file cannot be read or reports no duration, which leaves a slider whose
        // only position is 0.
        long durationMs = 0;
        try {
            retriever.setDataSource(videoFilePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes as a string of milliseconds, e.g. "15000" becomes 15000.
            durationMs = duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            ToastUtils.show("视频无法读取");
        }
        // Slider progress maps one-to-one to milliseconds, so a 15000 ms video gives positions 0
        // to 15000.
        seekBar.setMax((int) durationMs);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Also fires for changes not made by the user, since fromUser is not checked.
                showFrame(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Shows the first frame at once, so OK works without moving the slider.
        showFrame(0);
        findViewById(R.id.tv_cover_ok).setOnClickListener(v -> saveCover());
        findViewById(R.id.tv_cover_cancel).setOnClickListener(v -> finish());
    }

    private void showFrame(long timeMs) {
        try {
            // getFrameAtTime takes microseconds, so 2500 ms becomes 2500000. OPTION_CLOSEST_SYNC
            // picks the nearest sync frame, so the shown picture may sit a little off the chosen
            // time.
            frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            // Clearing frame makes saveCover refuse rather than save an older frame.
            frame = null;
        }
        frameView.setImageBitmap(frame);
    }

    private void saveCover() {
        // frame is null when no frame could be decoded at the chosen time.
        if (frame == null) {
            ToastUtils.show("请选择封面");
            return;
        }
        File dir = new File(VideoPaths.videoDir);
        dir.mkdirs();
        // The timestamped name keeps covers saved in one session from overwriting each other.
        File cover = new File(dir, "cover_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // JPEG at quality 90 out of 100.
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtils.show("封面保存失败");
            return;
        }
        // Reuses the launching intent, so the caller gets "VideoFilePath" back along with
        // "video_path"; the result code is 1, not RESULT_OK.
        setResult(1, getIntent().putExtra("video_path", cover.getAbsolutePath()));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // After release the retriever cannot be used, which is why this happens only when the
            // screen is destroyed.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
