/*
 * Saved hardtext item settings for Simple XML: the string, the nObc and nTbc count and font size
 * fields, four style flags, direction, and width and height scales.
 */
package com.lvrenyang.label;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(value = DefaultType.FIELD, required = false)
public class DSItemHardtextData extends DSItemViewData {
    public String mStr;
    public int nObcCount;
    public int nTbcCount;
    public int nObcFontHeight;
    public int nObcFontWidth;
    public int nTbcFontHeight;
    public int nTbcFontWidth;
    public boolean bBold;
    public boolean bUnderline;
    public boolean bHighlight;
    public boolean bStrikethrough;
    public int nDirection;
    public int nWidthScale;
    public int nHeightScale;
}
