package com.drabefen.nativeapi.interfaces;

/**
 * Document upload and conversion events from the native engine.
 */
public interface RemoteFileConvertNotify {

    void onFileUploadState(long l, long l1, long l2, int i);

    void onFileConvertState(long l, String s, int i, int i1, long l1);

    void onFileSaveState(long l, String s, long l1);
}
