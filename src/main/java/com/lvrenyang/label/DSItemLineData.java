/*
 * Saved line item settings for Simple XML: length and width in mm, an int color, and dbDegree.
 */
package com.lvrenyang.label;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(value = DefaultType.FIELD, required = false)
public class DSItemLineData extends DSItemViewData {
    public double mmLineLength;
    public double mmLineWidth;
    public int nLineColor;
    public double dbDegree;
}
