/*
 * Holds four public, mutable margins set by the constructor in left, top, right, bottom order;
 * nothing here checks their values.
 */
package com.xiaofeng.utils;

/**
 * The blank margins found around a picture, in pixels.
 */
public class ImagePadding {
    public int left_padding;
    public int top_padding;
    public int right_padding;
    public int bottom_padding;

    public ImagePadding(int left_padding, int top_padding, int right_padding, int bottom_padding) {
        this.left_padding = left_padding;
        this.top_padding = top_padding;
        this.right_padding = right_padding;
        this.bottom_padding = bottom_padding;
    }
}
