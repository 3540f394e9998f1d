/*
 * Models white board drawing objects as a class tree: WBGraphicsObj holds an id and an objType
 * code. Point shapes add points, colour and width, line shapes add a line style, and text and
 * picture objects add their text or file reference.
 */
package com.drabefen.nativeapi.adaptor;

import android.graphics.Point;

/**
 * Graphics objects drawn on a white board page. Two-point shapes use point[0] and point[1].
 */
public class WBGraphics {

    public enum WBObjectType {
        /**
         * Codes start at 1, so getValue is one more than ordinal(): WB_OBJECT_TYPE_RECT has value
         * 6 and ordinal 5.
         */
        WB_OBJECT_TYPE_PENCIL(1),
        WB_OBJECT_TYPE_MASKPENCIL(2),
        WB_OBJECT_TYPE_LINE(3),
        WB_OBJECT_TYPE_BEELINE(4),
        WB_OBJECT_TYPE_ARROW(5),
        WB_OBJECT_TYPE_RECT(6),
        WB_OBJECT_TYPE_ROUNDRECT(7),
        WB_OBJECT_TYPE_ELLIPSE(8),
        WB_OBJECT_TYPE_TEXT(9),
        WB_OBJECT_TYPE_PIC(10);

        private final int value;

        WBObjectType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum WBLineStyle {
        WB_LINESTYLE_SOLID(0);

        private final int value;

        WBLineStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class WBGraphicsObj {
        public long id;
        /**
         * Stores the raw int, not the enum, so compare it with WBObjectType.getValue().
         */
        public int objType;
    }

    public static class WBPointGraphics extends WBGraphicsObj {
        public Point[] point;
        public long pointColor;
        public byte pointWidth;
    }

    public static class WBLineGraphics extends WBPointGraphics {
        public int lineStyle;
    }

    /**
     * These subclasses add no fields and differ only in their class, which can be tested with
     * instanceof next to objType.
     */
    public static class WBPencilGraphics extends WBLineGraphics {
    }

    public static class WBMaskPencilGraphics extends WBLineGraphics {
    }

    public static class WBArrowGraphics extends WBLineGraphics {
    }

    public static class WBRectGraphics extends WBLineGraphics {
    }

    public static class WBRoundRectGraphics extends WBLineGraphics {
    }

    public static class WBEllipseGraphics extends WBLineGraphics {
    }

    public static class WBTextGraphics extends WBPointGraphics {
        public String text;
    }

    public static class WBPictureGraphics extends WBPointGraphics {
        public String fileName;
        public String fileGuid;
    }
}
