package com.xiaofeng.androidframework.videos2.bean;

/**
 * A folder of files of type T, as FileListCallback reports them.
 */
public class FolderBean<T extends BaseFile> {
}
