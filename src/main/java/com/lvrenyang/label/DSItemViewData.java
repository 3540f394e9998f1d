/*
 * Simple XML stores each field. With required set to false, a saved page that lacks an element
 * still loads and leaves that field at its Java default.
 */
package com.lvrenyang.label;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

/** Saved settings common to every label item. */
@Default(value = DefaultType.FIELD, required = false)
public class DSItemViewData {
    public int itemType;
    public String itemName;
    public double mmx;
    public double mmy;
    public double mmw;
    public double mmh;
    public double dpiw;
    public double dpih;
    public double scale;
}
