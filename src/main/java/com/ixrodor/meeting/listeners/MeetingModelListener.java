package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingRoomSubtitle;
import com.drabefen.nativeapi.adaptor.VoteInfo;
import com.drabefen.nativeapi.adaptor.VoteItemResult;

import java.util.List;

/**
 * Every callback has an empty default body. onUserEnter receives user ids, while onUserLeave
 * receives the user object and onUserKicked receives only an id. Quick roll-call start and stop
 * are matched by rollCallID. All vote callbacks are keyed by voteId; stop and close also carry the
 * presenter's id. onReceiveVoteResult carries per-item results and an anonymity flag.
 */
public interface MeetingModelListener {

    /**
     * 其他用户进入房间
     */
    default void onUserEnter(List<Long> recursiveUserList) {

    }

    /**
     * 其他用户离开房间
     */
    default void onUserLeave(BaseUser user) {

    }

    /**
     * 用户被踢出房间
     */
    default void onUserKicked(long userId) {

    }

    /**
     * 主讲人发生变化的回调
     *
     * @param newSpeaker 新的主讲人
     */
    default void onMainSpeakerChanged(BaseUser newSpeaker) {

    }

    /**
     * 收到客户端系统消息通知
     *
     * @param type 消息类型
     * @param msg  具体消息
     */
    default void onReceiveSystemMsg(int type, String msg) {

    }

    /**
     * 云录制状态发生变化回调
     *
     * @param recording 是否处于录制中
     */
    default void onCloudRecordStateChanged(boolean recording) {

    }

    /**
     * 收到点名开始通知
     *
     * @param rollCallID   签到对应的ID
     * @param requesterID  发起者
     * @param requesterRtp 发起者RTP
     */
    default void onStartQuickRollCall(long rollCallID, String requesterID, long requesterRtp) {

    }

    /**
     * 收到点名结束通知
     *
     * @param rollCallID  签到对应的ID
     * @param requesterID 结束签到的用户
     */
    default void onStopQuickRollCall(long rollCallID, String requesterID) {

    }

    /**
     * 收到云端会议转写字幕消息
     */
    default void onReceiveMeetingSubtitles(MeetingRoomSubtitle subtitle) {

    }

    /**
     * 收到关闭会议转写通知
     */
    default void onMeetingSubtitlesClose() {

    }

    /**
     * 接收到房间主动关闭的通知
     */
    default void onMeetingRoomClosed(int reason) {

    }

    /**
     * 接收到房间被重命名的通知
     *
     * @param newName 新的房间名称
     */
    default void onMeetingRename(String newName) {

    }

    /**
     * 收到房间锁定或解锁的通知
     *
     * @param locked 房间是否被锁定
     */
    default void onRoomLockStateChanged(boolean locked) {

    }

    /**
     * 接收到房间语音激励状态变化的通知
     */
    default void onVoiceIncentiveStateChanged(boolean start) {

    }

    /**
     * 接收到投票的通知
     */
    default void onReceiveVote(long voteId, VoteInfo voteInfo) {

    }

    /**
     * 收到停止投票的通知
     */
    default void onStopVote(long voteId, long presenterId) {

    }

    /**
     * 收到结束投票的通知
     */
    default void onCloseVote(long voteId, long presenterId) {

    }

    /**
     * 收到投票结果
     */
    default void onReceiveVoteResult(long voteId, long userId, boolean anonymous, VoteItemResult[] itemResults) {

    }

    /**
     * 收到广播投票结果
     */
    default void onBroadcastVoteResult(long voteId, VoteInfo voteInfo) {

    }
}
