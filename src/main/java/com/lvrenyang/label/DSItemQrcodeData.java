/*
 * Saved QR code item settings for Simple XML: the text, nVersion, nEcc, unit width and direction.
 */
package com.lvrenyang.label;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(value = DefaultType.FIELD, required = false)
public class DSItemQrcodeData extends DSItemViewData {
    public String mStr;
    public int nVersion;
    public int nEcc;
    public int nUnitWidth;
    public int nDirection;
}
