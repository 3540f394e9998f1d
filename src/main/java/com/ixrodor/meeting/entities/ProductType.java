package com.ixrodor.meeting.entities;

/**
 * Kind of meeting product, which picks the default layout.
 */
public enum ProductType {
    PRODUCT_TYPE_NORMAL,
    PRODUCT_TYPE_CULTIVATE,
    PRODUCT_TYPE_AUDIO_ONLY
}
