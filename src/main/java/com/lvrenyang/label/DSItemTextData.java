/*
 * Saved text item settings, one field for each DSItemText field, filled by its getViewData and
 * stored by Simple XML.
 */
package com.lvrenyang.label;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(value = DefaultType.FIELD, required = false)
public class DSItemTextData extends DSItemViewData {
    public String mStr;
    public int nDirection;
    public float fTextSize;
    public double mmOuterWidth;
    public float fWidthScale;
    public float fHeightScale;
    public boolean bBold;
}
