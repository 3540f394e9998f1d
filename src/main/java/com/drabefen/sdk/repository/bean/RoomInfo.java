/*
 * Describes one meeting room as strings bound by Gson to matching JSON keys: current and maximum
 * user counts, invite code, room id, room name and user id. Because the class is Serializable, it
 * can be passed through Java object serialization.
 */
package com.drabefen.sdk.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomInfo implements Serializable {

    /**
     * The counts are kept as strings, so callers that compare or add them must parse them first; a
     * null or non-numeric value fails at that point rather than here.
     */
    @SerializedName("curUserCount")
    private String curUserCount;

    @SerializedName("inviteCode")
    private String inviteCode;

    @SerializedName("maxUserCount")
    private String maxUserCount;

    @SerializedName("roomId")
    private String roomId;

    @SerializedName("roomName")
    private String roomName;

    @SerializedName("userId")
    private String userId;

    public String getCurUserCount() {
        return curUserCount;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getMaxUserCount() {
        return maxUserCount;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getUserId() {
        return userId;
    }

    public void setCurUserCount(String curUserCount) {
        this.curUserCount = curUserCount;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setMaxUserCount(String maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
