package com.drabefen.base.sdk.video;

import com.ixrodor.meeting.annotation.NetworkType;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.listeners.VideoModelListener;
import com.drabefen.nativeapi.adaptor.VideoChannel;

/**
 * 视频相关的接口类
 */
public interface IVideoCoreInterface {

    /**
     * 放弃申请打开视频
     */
    int abandonApply();

    /**
     * 添加事件监听
     *
     * @param listener 事件监听
     */
    void addEventListener(VideoModelListener listener);

    /**
     * 主持人允许/拒绝请求打开视频
     *
     * @param userInfo   请求打开视频的用户信息
     * @param isAgree true:允许 false:拒绝
     */
    int agreeOrDisAgreeApply(BaseUser userInfo, boolean isAgree);

    /**
     * 申请打开视频
     */
    int applyOpenVideo();

    /**
     * 将某个视频窗口移至最前
     *
     * @param videoInfo 需要移动的视频窗口对应的信息
     */
    void changeVideoToFirst(VideoInfo videoInfo);

    /**
     * 关闭预览
     */
    boolean closePreviewLocalVideo();

    /**
     * 关闭远端视频
     *
     * @param baseUser 需要关闭视频的用户信息
     */
    int closeRemoteVideo(BaseUser baseUser);

    /**
     * 是否有全屏的视频窗口
     *
     * @return true:有 false：没有
     */
    boolean hasFullScreenVideo();

    /**
     * 是否打开了预览功能
     *
     * @return true:打开 false:未打开
     */
    boolean isEnabledPreview();

    /**
     * 打开一路视频
     *
     * @param userInfo 需要打开视频的用户信息
     */
    int openRemoteVideo(BaseUser userInfo);

    /**
     * 移除事件监听
     *
     * @param listener 事件监听
     */
    void removeEventLisner(VideoModelListener listener);

    /**
     * 根据网络类型设置是否接收视频
     *
     * @param networkType 当前网络类型
     * @param isEnable    是否允许接收视频
     */
    void setReceiveVideo(@NetworkType int networkType, boolean isEnable);

    /**
     * 设置视频为全屏或者非全屏状态
     *  @param videoInfo      需要全屏的视频在主模块中缓存的信息
     * @param isFullScreen   true:全屏 false:非全屏
     */
    void setVideoFullScreen(VideoInfo videoInfo,
                                   boolean isFullScreen);

    /**
     * 开启预览
     */
    boolean startPreviewLocalVideo();

    /**
     * 打开或关闭视频
     *
     * @param userInfo 被操作的用户
     */
    int switchVideoState(BaseUser userInfo);

    /**
     * 打开或关闭指定通道的视频
     *
     * @param userInfo 被操作的用户
     * @param type     视频通道类型,如VideoChannel.VIDEO_MAIN
     */
    int switchVideoState(BaseUser userInfo, VideoChannel type);
}
