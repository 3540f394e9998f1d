package com.drabefen.nativeapi.adaptor;

/**
 * Size and format of a rendered frame; filled by the native engine.
 */
public class BitmapInfoHeader {
}
