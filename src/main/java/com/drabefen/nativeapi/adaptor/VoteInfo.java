/*
 * Mutable holder for one vote: identity, creator, timing, head count, options and the items. Most
 * fields are public and also have getters and setters, so they can be set either way; isVote is
 * private and changes only through setVote.
 */
package com.drabefen.nativeapi.adaptor;

import java.util.Arrays;
import java.util.List;

public class VoteInfo {

    public long allUserCount;
    public long createUserId;
    public long durationMinute;
    public boolean isGiveUp;
    public boolean rememNameVote;
    public long startTime;
    public String voteDesc;
    public long voteId;
    /**
     * Package-private and stored as given: setVoteItems keeps the caller's array and
     * getVoteItemArray hands back that same array.
     */
    VoteItem[] voteItems;
    public String voteName;

    /**
     * Defaults to false until setVote is called.
     */
    private boolean isVote = false;

    public long getAllUserCount() {
        return allUserCount;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public long getDurationMinute() {
        return durationMinute;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getVoteDesc() {
        return voteDesc;
    }

    public long getVoteId() {
        return voteId;
    }

    public VoteItem[] getVoteItemArray() {
        return voteItems;
    }

    /**
     * Arrays.asList wraps the array without copying: set writes through to voteItems, add and
     * remove throw UnsupportedOperationException, and a null array throws NullPointerException.
     */
    public List<VoteItem> getVoteItems() {
        return Arrays.asList(voteItems);
    }

    public String getVoteName() {
        return voteName;
    }

    public boolean isGiveUp() {
        return isGiveUp;
    }

    public boolean isRememNameVote() {
        return rememNameVote;
    }

    public boolean isVote() {
        return isVote;
    }

    public void setAllUserCount(long allUserCount) {
        this.allUserCount = allUserCount;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public void setDurationMinute(long durationMinute) {
        this.durationMinute = durationMinute;
    }

    public void setGiveUp(boolean giveUp) {
        isGiveUp = giveUp;
    }

    public void setRememNameVote(boolean rememNameVote) {
        this.rememNameVote = rememNameVote;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setVote(boolean vote) {
        isVote = vote;
    }

    public void setVoteDesc(String voteDesc) {
        this.voteDesc = voteDesc;
    }

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }

    public void setVoteItems(VoteItem[] voteItems) {
        this.voteItems = voteItems;
    }

    public void setVoteName(String voteName) {
        this.voteName = voteName;
    }
}
