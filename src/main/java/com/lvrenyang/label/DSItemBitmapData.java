/*
 * Saved picture item settings: the picture string, direction, scales and size in mm, each field
 * stored by Simple XML.
 */
package com.lvrenyang.label;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

/** mBitmap is the picture as Base64 PNG. */
@Default(value = DefaultType.FIELD, required = false)
public class DSItemBitmapData extends DSItemViewData {
    public String mBitmap;
    public int nDirection;
    public int nWidthScale;
    public int nHeightScale;
    public double mmImgWidth;
    public double mmImgHeight;
}
