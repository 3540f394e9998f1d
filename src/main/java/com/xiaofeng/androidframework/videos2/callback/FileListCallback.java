/*
 * Callback that receives loaded files grouped into folder beans, typed to any BaseFile subtype.
 */
package com.xiaofeng.androidframework.videos2.callback;

import com.xiaofeng.androidframework.videos2.bean.BaseFile;
import com.xiaofeng.androidframework.videos2.bean.FolderBean;

import java.util.List;

public interface FileListCallback<T extends BaseFile> {
    void onFilesLoaded(List<FolderBean<T>> folderList);
}
