/*
 * Public mutable description of the room and its layout. fullType and dataActive start as not full
 * screen and no data, and the other fields start as null or 0.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomWndState;

/**
 * The room and its current layout.
 */
public class MeetingInfo {
    public long roomId;
    public String roomName;
    public ProductType productType;
    public LayoutType layoutType;
    public RoomWndState.SplitStyle splitStyle;
    public FullType fullType = FullType.NOT_FULL_SCREEN;
    public RoomWndState.DataType dataActive = RoomWndState.DataType.DATA_TYPE_NONE;

    public boolean isCultivate() {
        // A null productType gives false.
        return productType == ProductType.PRODUCT_TYPE_CULTIVATE;
    }

    /**
     * Overwrites this object's fields with the other's values and references, one by one. Holders
     * of this same reference therefore see the new values, and a null argument throws.
     */
    public void copyValues(MeetingInfo other) {
        roomId = other.roomId;
        roomName = other.roomName;
        productType = other.productType;
        layoutType = other.layoutType;
        splitStyle = other.splitStyle;
        fullType = other.fullType;
        dataActive = other.dataActive;
    }
}
