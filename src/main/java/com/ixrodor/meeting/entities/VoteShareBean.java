/*
 * Share tab entry whose constructor sets only the vote data type, not an id, unlike
 * MediaShareBean.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VoteInfo;

/**
 * Share entry for a vote.
 */
public class VoteShareBean extends BaseShareBean {

    /**
     * Null until setVoteInfo is called.
     */
    private VoteInfo voteInfo;

    public VoteShareBean() {
        setType(RoomWndState.DataType.DATA_TYPE_VOTE);
    }

    public VoteInfo getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }
}
