package com.lvrenyang.label;

import com.google.zxing.oned.Code128Writer;

/** Code 128 module pattern of a text (true = bar), without quiet zones. */
public class DSCode128 {

    /** An empty pattern when the text cannot be encoded. */
    public boolean[] Encode(String text) {
        if (text == null || text.isEmpty()) {
            return new boolean[0];
        }
        try {
            return new Code128Writer().encode(text);
        } catch (IllegalArgumentException e) {
            return new boolean[0];
        }
    }
}
