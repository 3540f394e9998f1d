/*
 * Describes a room's window layout: a full-screen area, a tab area and a split area, where each
 * DataBlock ties a data type and id to a position. Nested enums map the engine's integer codes for
 * data types, split styles and area layout styles, and the lookups fall back to a default for
 * unknown codes. printRoomWndState writes a one-line summary to logcat.
 */
package com.drabefen.nativeapi.adaptor;

import android.util.Log;

/**
 * Window layout of the room: full-screen area, share tab area and video split area.
 */
public class RoomWndState {
    /**
     * Shared constant id sets; the arrays are still mutable, so writing into one changes it for
     * every user of the constant.
     */
    public static final byte[] ID_SET_EMPTY = new byte[0];
    public static final byte[] ID_SET_SINGLE = new byte[]{1};
    public static final byte[] ID_SET_DOUBLE = new byte[]{1, 2};

    public int screenID;
    public int layoutMode;
    public FullArea fullArea;
    public AreaData tabArea;
    public AreaData splitArea;
    public DataBlock fullDataBlock;

    public static void printRoomWndState(RoomWndState state) {
        if (state == null) {
            return;
        }
        // Each area is printed only when non-null, with its block count and userData. For example,
        // layoutMode 2 with a tab area of 3 blocks and userData 7 logs "layoutMode=2 tab=3
        // active=7".
        StringBuilder sb = new StringBuilder("layoutMode=").append(state.layoutMode);
        if (state.tabArea != null) {
            sb.append(" tab=").append(blocks(state.tabArea.dataBlockList)).append(" active=").append(state.tabArea.userData);
        }
        if (state.splitArea != null) {
            sb.append(" split=").append(blocks(state.splitArea.dataBlockList)).append(" style=").append(state.splitArea.userData);
        }
        if (state.fullDataBlock != null) {
            sb.append(" full=").append(state.fullDataBlock.dataType).append('/').append(state.fullDataBlock.dataID);
        }
        Log.i("RoomWndState", sb.toString());
    }

    /**
     * A null block list counts as 0, so the summary does not throw.
     */
    private static int blocks(DataBlock[] list) {
        return list == null ? 0 : list.length;
    }

    public static class FullArea {
        public int style;
        public long userData;
        public byte[] idSet;
    }

    public static class AreaData {
        public int id;
        public int screenID;
        public int style;
        public long userData;
        public DataBlock[] dataBlockList;
    }

    public static class DataBlock {
        public byte pos;
        public int dataType;
        public long dataID;
        public long userData;

        /**
         * Copies the fields one by one into this block, so other must be non-null.
         */
        public void copy(DataBlock other) {
            pos = other.pos;
            dataType = other.dataType;
            dataID = other.dataID;
            userData = other.userData;
        }
    }

    public enum DataType {
        DATA_TYPE_NONE(0),
        DATA_TYPE_VIDEO(1),
        DATA_TYPE_WB(2),
        DATA_TYPE_APPSHARE(3),
        DATA_TYPE_MEDIASHARE(4),
        DATA_TYPE_AVSHARE(5),
        DATA_TYPE_VOTE(6);

        private final int value;

        DataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The type with this value, DATA_TYPE_NONE for an unknown one. */
        public static DataType setValue(int value) {
            // A linear search over values(): setValue(3) gives DATA_TYPE_APPSHARE, and
            // setValue(42) gives DATA_TYPE_NONE.
            for (DataType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return DATA_TYPE_NONE;
        }
    }

    public enum SplitStyle {
        SPLIT_STYLE_NO(0),
        SPLIT_STYLE_1(1),
        SPLIT_STYLE_4(4),
        SPLIT_STYLE_P_IN_P(100),
        SPLIT_STYLE_AUTO(101);

        private final int value;

        SplitStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The style with this value, SPLIT_STYLE_AUTO for an unknown one. */
        public static SplitStyle setValue(int value) {
            for (SplitStyle style : values()) {
                if (style.value == value) {
                    return style;
                }
            }
            // Unknown codes become AUTO, not NO. For example, setValue(2) returns SPLIT_STYLE_AUTO
            // because only 0, 1, 4, 100 and 101 are defined.
            return SPLIT_STYLE_AUTO;
        }
    }

    public enum AreaLayoutStyle {
        AREA_LAYOUT_STYLE_TILED(0),
        AREA_LAYOUT_STYLE_TABLE(1),
        AREA_LAYOUT_STYLE_SPLIT(2);

        private final int value;

        AreaLayoutStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
