package com.lvrenyang.label;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

import java.util.ArrayList;

/** A saved label page: size, dpi, scale, version and its items in drawing order. */
@Default(value = DefaultType.FIELD, required = false)
public class DSPageViewData {
    public String version;
    public double mmw;
    public double mmh;
    public double dpiw;
    public double dpih;
    public double scale;
    public ArrayList<DSItemViewData> items = new ArrayList<>();
}
