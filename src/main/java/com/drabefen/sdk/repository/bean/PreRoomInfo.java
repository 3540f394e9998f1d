package com.drabefen.sdk.repository.bean;

/**
 * Room information read before entering a room.
 */
public class PreRoomInfo {
    private int companyId;

    public int getCompanyId() {
        return companyId;
    }
}
