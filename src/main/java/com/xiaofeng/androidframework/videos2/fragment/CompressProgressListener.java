package com.xiaofeng.androidframework.videos2.fragment;

import com.zolad.videoslimmer.VideoSlimmer;

import app.log.Logger2;

import java.io.File;

/**
 * Shows compression progress on the dialog's percent label and starts the upload chain when
 * compression ends.
 */
class CompressProgressListener implements VideoSlimmer.ProgressListener {
    final UpInfoInputDialog dialog;

    CompressProgressListener(UpInfoInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        dialog.mPopVideoPercentTv.setText("0%");
    }

    @Override
    public void onProgress(float progress) {
        // The fraction is dropped: 42.7 shows "42%".
        dialog.mPopVideoPercentTv.setText(((int) progress) + "%");
    }

    @Override
    public void onFinish(boolean result) {
        Logger2.logError(new File(dialog.compressedPath).length() + "-->" + result);
        // VideoSlimmer passes true once the compressed file is written.
        if (!result) {
            dialog.uploadFailed();
            return;
        }
        // Runs only after a successful compression; the cover goes first and the handler then picks
        // compressedPath for the video.
        dialog.uploadFile(new File(dialog.videoPath), 10086);
    }
}
