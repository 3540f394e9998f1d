/*
 * Saved barcode item settings, stored field by field by Simple XML. Fields missing from a saved
 * page load as Java defaults.
 */
package com.lvrenyang.label;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(value = DefaultType.FIELD, required = false)
public class DSItemBarcodeData extends DSItemViewData {
    public String mStr;
    public int nDirection;
    public int nBarcodeType;
    public double mmBarcodeHeight;
    public int nUnitWidth;
    public int nBottomTextHeight;
    public int nBottomTextPadding;
}
