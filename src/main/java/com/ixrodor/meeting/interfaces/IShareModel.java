/*
 * Declares the share-tab model: a list of BaseShareBean tabs, one of them active, with calls to
 * open, switch and close tabs by id, by data type, by user or all at once. White boards open with
 * a WbCreateListener callback. Screen sharing starts from a result code, an Intent and a
 * Notification. Media and screen shares draw into SurfaceViews that the caller sets or changes. It
 * also takes engine events through its onXxx methods: vote start, stop and close, av-share device
 * attach, detach, show, hide and online state, session state, tab switches and action results. The
 * document manager and white-board operation are returned through generic getters, so the caller
 * picks the returned type.
 */
package com.ixrodor.meeting.interfaces;

import android.app.Notification;
import android.content.Intent;
import android.view.SurfaceView;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VoteInfo;
import com.drabefen.nativeapi.adaptor.VoteItemResult;
import com.drabefen.nativeapi.adaptor.WbFileListItem;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.ScreenShareOptions;
import com.ixrodor.meeting.entities.SessionState;
import com.ixrodor.meeting.listeners.ScreenSharingCreateListener;
import com.ixrodor.meeting.listeners.ShareModelListener;
import com.ixrodor.meeting.listeners.WbCreateListener;
import java.util.List;

/**
 * Share tabs: white boards, screen, media and vote shares.
 */
public interface IShareModel {

    void addListener(ShareModelListener listener);

    void addScreenSharingCreateListener(ScreenSharingCreateListener screenSharingCreateListener);

    void changeMediaSurface(SurfaceView surfaceView);

    void changeVncSurface(SurfaceView surfaceView);

    void closeAllShareTab();

    /**
     * Closing by id returns an int result, while the overload that closes by data type returns
     * nothing.
     */
    int closeShareTab(long listItemId);

    void closeShareTab(RoomWndState.DataType type);

    void closeShareTabByUser(long userId);

    int getActiveIndex();

    BaseShareBean getActiveShareBean();

    RoomWndState.DataType getActiveShareType();

    int getDataTypeCount(RoomWndState.DataType dataType);

    long getFirstShareIdByType(RoomWndState.DataType dataType);

    BaseShareBean getShareBean(long shareId);

    List<BaseShareBean> getShareBeans();

    /**
     * Returns the tabs as a DataBlock array, the same type that ILayoutModel.broadcastShareTab
     * takes.
     */
    RoomWndState.DataBlock[] getShareDataBlock();

    <T extends IShareDocManager> T getShareDocManager();

    String getWhiteBoardFolderPath();

    <T extends IWhiteBoardOperation> T getWhiteBoardOperation();

    void handleAVShareSurfaceChanged();

    boolean isAvSharing();

    boolean isScreenSharing();

    void onAVShareDevDetach(int deviceId, int result);

    void onAVShareDevHide(int deviceId, int result);

    void onAVShareDevOffline(int deviceId, int result);

    void onAVShareDevOnline(int deviceId,int result);

    void onAVShareDevShow(int deviceId, int result);

    void onActionResult(int action, int result);

    void onAvShareDevAttach(int deviceId, int result);

    void onSessionStateChanged(SessionState sessionState);

    void onShareTabSwitched(long tabId);

    void onVoteClosed(long userId);

    /**
     * One overload takes only a user id, and the other also a vote id.
     */
    void onVoteClosed(long userId, long voteId);

    void onVoteStarted(long serverId, VoteInfo voteData);

    void onVoteStopped(long serverId, long voteId);

    void openEmptyWb(String title, WbCreateListener wbCreateListener);

    void openLocalWb(String title, WbCreateListener wbCreateListener);

    void openServerWb(WbFileListItem wbFileListItem, WbCreateListener wbCreateListener);

    void removeListener(ShareModelListener listener);

    void removeLocalRender();

    void removeScreenSharingCreateListener(ScreenSharingCreateListener screenSharingCreateListener);

    /**
     * The giveUp flag travels with the per-item results in the array, which uses C-style array
     * syntax.
     */
    int sendVotingResults(long voteId, boolean giveUp, VoteItemResult result[]);

    void setMediaSurface(SurfaceView surfaceView);

    void setReceiveVideo(boolean isReceive);

    void setScreenShareOptions(ScreenShareOptions screenShareOptions);

    void setVncSurface(SurfaceView surfaceView);

    void setWhiteBoardFolderPath(String folderPath);

    void setWhiteboardNumLimit(int limitNum);

    void startAvShareLocalRender(SurfaceView surfaceView);

    /**
     * Returns an int result code, as stopScreenSharing does.
     */
    int startScreenSharing(int resultCode, Intent data, Notification notification);

    boolean stopAvShareLocalRender();

    int stopScreenSharing();

    void switchShareTab(long shareId);

    /**
     * Switching by bean reports success as a boolean, while switching by id returns nothing.
     */
    boolean switchShareTab(BaseShareBean shareBean);

    int syncAvShareData();

    void updateMediaShareState(BaseUser roomUser);

    void updateVncShareAudioState(BaseUser roomUser);

    void updateVncShareState(BaseUser roomUser);
}
