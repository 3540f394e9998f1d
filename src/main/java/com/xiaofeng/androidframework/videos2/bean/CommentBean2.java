/*
 * Holds one comment's data as filled through its setters, plus the state the comment sheet keeps
 * for paging replies: replyPage, replyCount, replies and position. CommentDialogSingleAdapter
 * reads the counts, like state and replies to draw the row and choose the link text. The Integer
 * setters map null to 0, so readers never see a null count.
 */
package com.xiaofeng.androidframework.videos2.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a short video with the replies loaded so far. replyPage is the last reply page
 * asked for, replyCount the number of reply pages the server reported, rfs the number of replies.
 * Counts the server leaves out read as 0.
 */
public class CommentBean2 {
    private String staffId;
    private String staffName;
    private String headImage;
    private String date;
    private String content;
    private String pcId;
    private String videoId;
    private String videoStaffId;
    private String currentStaffId;
    private int praiseCount;
    private int likeState;
    private int zzdz;
    private int rfs;
    private int position;
    /**
     * Starts at 1, so the first page counts as already asked for; the adapter offers more while
     * replyPage is below replyCount.
     */
    private int replyPage = 1;
    /**
     * 0 until set; with 0, the replyPage < replyCount check is false, so a row with replies loaded
     * shows the collapse text.
     */
    private int replyCount;
    /**
     * Starts empty so the adapter's isEmpty check and the reply layout's loop work before any
     * replies load; setReplies stores the given list itself.
     */
    private List<CommentReply> replies = new ArrayList<>();

    /**
     * Unboxing a null Integer would throw NullPointerException, so null becomes 0; for example, 7
     * stays 7.
     */
    private static int orZero(Integer value) {
        return value == null ? 0 : value;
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

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getDate() {
        return date;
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

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoStaffId() {
        return videoStaffId;
    }

    public void setVideoStaffId(String videoStaffId) {
        this.videoStaffId = videoStaffId;
    }

    public void setCurrentStaffId(String currentStaffId) {
        this.currentStaffId = currentStaffId;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * Takes Integer so that a missing value can arrive as null and be stored as 0.
     */
    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = orZero(praiseCount);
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

    /**
     * The value is stored as an int and widened to long here, so it never exceeds int range.
     */
    public long getRfs() {
        return rfs;
    }

    /**
     * rfs of 0 or less makes the adapter hide the reply link.
     */
    public void setRfs(Integer rfs) {
        this.rfs = orZero(rfs);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getReplyPage() {
        return replyPage;
    }

    /**
     * Callers move this forward as each reply page is loaded; the adapter compares it with
     * replyCount.
     */
    public void setReplyPage(int replyPage) {
        this.replyPage = replyPage;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<CommentReply> getReplies() {
        return replies;
    }

    public void setReplies(List<CommentReply> replies) {
        this.replies = replies;
    }
}
