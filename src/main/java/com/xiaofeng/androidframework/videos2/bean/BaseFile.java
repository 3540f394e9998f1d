package com.xiaofeng.androidframework.videos2.bean;

/**
 * Base type of the files a FileListCallback lists.
 */
public class BaseFile {
}
