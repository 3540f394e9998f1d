/*
 * Plain data holder: a named list of image items, plus count.
 */
package com.xiaofeng.utils;

import java.util.List;

public class ImageBucket {
    public List<ImageItem> imageList;
    public int count = 0;
    public String bucketName;
}
