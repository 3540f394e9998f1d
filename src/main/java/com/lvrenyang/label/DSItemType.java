package com.lvrenyang.label;

/** The kinds of item a label page holds; the int value is what the saved page stores. */
public enum DSItemType {
    TEXT(1),
    HARDTEXT(2),
    BARCODE(3),
    QRCODE(4),
    BITMAP(5),
    LINE(6),
    BOX(7);

    private final int value;

    DSItemType(int value) {
        this.value = value;
    }

    public int getIntValue() {
        return value;
    }
}
