package com.drabefen.nativeapi.interfaces;

/**
 * Render events of a video window.
 */
public interface VideoRenderNotify {
    void onVideoRenderNotify(int type, long renderId, long param);
}
