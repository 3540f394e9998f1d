package com.xiaofeng.androidframework.videos2.progress;

/**
 * Upload progress: percent done, total bytes, bytes sent so far.
 */
public interface ProgressCallback {
    void onProgress(int percent, long total, long current);
}
