/*
 * Plain data of one reply as VerticalCommentLayout shows it. replyType chooses between the "name
 * 回复 other: text" and "name: text" forms, praise fills the count and likeState picks the heart
 * icon. The Integer setters map null to 0.
 */
package com.xiaofeng.androidframework.videos2.bean;

/**
 * A reply under a comment. replyType 0 answers the comment, 1 answers another reply (toStaff*).
 * Counts the server leaves out read as 0.
 */
public class CommentReply {
    private String staffId;
    private String staffName;
    private String toStaffId;
    private String toStaffName;
    private String toUserId;
    private String toUserName;
    private String headImage;
    private String date;
    private String content;
    private String pcId;
    /**
     * Like count shown next to the reply through StringUtils.numberFilter.
     */
    private int praise;
    /**
     * The reply layout shows the liked icon only for 1; any other value, including the default 0,
     * shows the unliked one.
     */
    private int likeState;
    private int zzdz;
    /**
     * Only 1 is checked by the reply layout; any other value shows the plain "name: text" form.
     */
    private int replyType;

    /**
     * Unboxing a null Integer would throw, so a missing count is stored as 0.
     */
    private static int orZero(Integer value) {
        return value == null ? 0 : value;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getToStaffId() {
        return toStaffId;
    }

    public void setToStaffId(String toStaffId) {
        this.toStaffId = toStaffId;
    }

    public String getToStaffName() {
        return toStaffName;
    }

    public void setToStaffName(String toStaffName) {
        this.toStaffName = toStaffName;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPcId() {
        return pcId;
    }

    public void setPcId(String pcId) {
        this.pcId = pcId;
    }

    public int getPraise() {
        return praise;
    }

    /**
     * Takes Integer so that a missing value can arrive as null and be stored as 0.
     */
    public void setPraise(Integer praise) {
        this.praise = orZero(praise);
    }

    public int getLikeState() {
        return likeState;
    }

    public void setLikeState(Integer likeState) {
        this.likeState = orZero(likeState);
    }

    public void setZzdz(Integer zzdz) {
        this.zzdz = orZero(zzdz);
    }

    public int getReplyType() {
        return replyType;
    }

    /**
     * Takes a plain int, so unlike the counts there is no null mapping here.
     */
    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }
}
