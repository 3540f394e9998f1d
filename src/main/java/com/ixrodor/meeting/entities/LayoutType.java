package com.ixrodor.meeting.entities;

/**
 * Layout of the meeting screen.
 */
public enum LayoutType {
    STANDARD_LAYOUT(1),
    VIDEO_LAYOUT(2),
    CULTIVATE_LAYOUT(3);

    private final int value;

    LayoutType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The layout with this value, STANDARD_LAYOUT for an unknown one. */
    public static LayoutType setValue(int value) {
        for (LayoutType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return STANDARD_LAYOUT;
    }
}
