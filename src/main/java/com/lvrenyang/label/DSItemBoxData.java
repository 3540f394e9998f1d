/*
 * Saved box item settings: size and border width in mm, plus an int border color.
 */
package com.lvrenyang.label;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(value = DefaultType.FIELD, required = false)
public class DSItemBoxData extends DSItemViewData {
    public double mmWidth;
    public double mmHeight;
    public double mmBorderWidth;
    public int nBorderColor;
}
