/*
 * Java side of the in-room native interface. initAction registers a MeetingRoomConfStateNotify
 * with native code and keeps the returned id, and every other method except release is a native
 * call that forwards its arguments unchanged. The id is the only Java state: 0 means nothing is
 * registered or it has been released, and release destroys only when the id is nonzero, so a
 * second call does nothing. No method here checks its arguments, so flag bytes, counts and array
 * lengths reach native code exactly as given.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.AudioChannel;
import com.drabefen.nativeapi.adaptor.CallUserInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.VoteItemResult;

/**
 * 类描述:会议室内操作接口
 */
public class MeetingRoomConfState {
    private int objId;

    /**
     * 初始化通知回调
     */
    public void initAction(MeetingRoomConfStateNotify actionsNotify) {
        // The notify object is not kept on the Java side; only the returned id is stored, and
        // release depends on it.
        objId = setUICallBack(actionsNotify);
    }

    /**
     * Calling destroy directly does not reset objId; release pairs the destroy with the reset to
     * 0.
     */
    public native void destroy(int pJniObj);

    /**
     * 释放native对象
     */
    public void release() {
        if (objId != 0) {
            destroy(objId);
            objId = 0;
        }
    }

    /**
     * 退出会议室
     */
    public native void exitMainMeetingRoom();

    /**
     * Returns the id that initAction stores; release treats 0 as no native object.
     */
    public native int setUICallBack(MeetingRoomConfStateNotify MeetingRoomConfStateNotify);

    public native void initComplete();

    public native void startMainMeetingRoom();

    /**
     * 获取人脸识别服务器
     */
    public native void obtainFaceRecServer(long userId, int proxyType);

    /**
     * userID lists the recipients and the remaining arguments describe one file; the array is
     * passed without a null or length check.
     */
    public native void sendFileInfo(long[] userID, String file_id, String file_name, long file_byte_size, long file_create_time, long file_finish_time, String ver);

    /**
     * The image travels as a String together with its width, height, pixel-format code and slice
     * count, none of which is validated here.
     */
    public native void writeMeetingChar(long[] userID, int Imgwidth, int Imgheight, long Ftype, String Image, int Timetick, int SliceCount, int RGBformat);

    public native void writeServerRecordStatus(int status);

    public native void writeCloseMeetingChar();

    /**
     * 回传当前用户操作的权限
     */
    public native void writeQueryOperateRight(byte userRole, byte curRight, long p_nDestUserID, long p_nSrcUserID);

    /**
     * 设置管理员状态
     */
    public native void managerState(long userID, byte flag);

    /**
     * 设置主讲状态
     */
    public native void sharerState(long userID, byte flag);

    /**
     * 会议室改名
     */
    public native void meetingRename(String p_szNickName);

    public native void callList(long UserID, long CallID, int CallType);

    /**
     * 向指定用户发送邀请
     */
    public native void callInvitation(CallUserInfo[] pUserIds, int nCount);

    /**
     * 挂断
     */
    public native void hangUp(CallUserInfo[] pUserIds, int nCount);

    /**
     * 发送聊天消息
     */
    public native void chatMsg(long p_nSrcUserID, long p_nDstUserID, String p_szMsg);

    /**
     * 踢出用户
     */
    public native void kickUser(long p_nSrcUserID, long p_nDstUserID);

    /**
     * 更新用户信息
     */
    public native void userUpdateInfo(RoomUserInfo p_userInfo);

    /**
     * 用户录制状态
     */
    public native void userRecordState(long userID, byte state);

    /**
     * 扬声器状态
     */
    public native void userSpeakerState(long userID, byte Aoutflag);

    /**
     * 用户音频输出静音
     */
    public native void userAudioOutMute(long userID, byte flag);

    /**
     * 独占标志
     */
    public native void userMediaShare(long userID, byte Audio, byte Video, byte Data);

    /**
     * 全体静音
     */
    public native void muteAll();

    /**
     * 用户音频状态
     */
    public native void userAudioState(long userID, byte state, byte flag);

    /**
     * 用户视频状态
     */
    public native void userVideoState(long userID, byte maxVideo, byte curFlag);

    /**
     * 用户数据状态
     */
    public native void userDataState(long userID, byte cDataType);

    /**
     * VNC 状态
     */
    public native void userVNCState(long userID, byte cVNCInfo);

    /**
     * 窗口状态
     */
    public native void wndState(RoomWndState roomWndState, boolean bShare);

    /**
     * 通知窗口状态
     */
    public native void tellWndState(long nShareEncID, long puserID, RoomWndState roomWndState);

    /**
     * 用户音视频信息
     */
    public native void userAvInfo(long p_nUserId, AudioChannel p_Audiochannel, int p_userCount, VideoChannel[] p_VideoChannelList);

    /**
     * p_cSendSize is a Java byte, so only values from -128 to 127 can be passed.
     */
    public native void transDataReceiveInfo(long p_nSendUserID, long p_Type, String p_reciveStr, byte p_cSendSize);

    /**
     * 使能会议室公聊功能
     */
    public native void roomEnablePubChat(byte enableFlag);

    /**
     * 使能会议室点对点聊天
     */
    public native void roomEnableP2PChat(byte enableFlag);

    /**
     * 使能会议室聊天功能
     */
    public native void roomEnableChat(byte enableFlag);

    /**
     * 设置用户权限
     */
    public native void setUserPermission(long p_nUserID, String[] p_Keys, String[] p_Values);

    /**
     * 设置角色对应权限
     */
    public native void setRolePermission(String[] p_nClientTypes, String[] p_Keys, String[] p_Values);

    /**
     * 用户聊天权限
     */
    public native void userEnableChat(long userID, byte enableFlag);

    /**
     * 会议室录制
     */
    public native void roomRecord(byte state);

    /**
     * 允许会议室保存 WB
     */
    public native void roomEnableSaveWB(byte state);

    /**
     * 使能演讲者保留视频
     */
    public native void roomReservePresenterVideo(byte state);

    /**
     * 是否允许文件传输
     */
    public native void roomEnableSendFile(byte state);

    public native void reqOfflines();

    /**
     * 会议室模式
     */
    public native void roomMode(byte state);

    /**
     * 锁定会议室
     */
    public native void roomLock(byte state);

    /**
     * 关闭会议室
     */
    public native void closeRoom(int p_cStartTime, String p_szReason);

    /**
     * 控制摄像头
     */
    public native void controlCamera(long p_Cmd, long p_FromUserID, byte p_ToUserID, byte p_count);

    /**
     * 请求主持权
     */
    public native void reqChairRight(byte isManager, String userName);

    /**
     * 关闭投票
     */
    public native void closeVote(long p_nVoteID, long p_nUserID);

    /**
     * 停止投票
     */
    public native void stopVote(long p_nVoteID, long p_nUserID);

    /**
     * 投票结果
     */
    public native void voteResult(long p_VoteID, long p_Mask, long p_Flag, boolean p_IsFinish, VoteItemResult[] p_voteItemResultList);

    /**
     * 开始点名
     */
    public native void startRollcall(String p_title, int p_Puc);

    /**
     * 上传点名结果信息
     */
    public native void uploadRollcallResult(int p_nRollcallID, int p_nResult);

    /**
     * 应答快速点名
     */
    public native void ackQuickRollCall(long p_nSendUserID, long p_nRollcallID, String p_UserName);


    /**
     * 发送邀请码指令
     */
    public native void sendInvitationCodeCmd();

    /**
     * 语音激励
     */
    public native void roomEnableVoiceMotivation(boolean p_bStart);

}
