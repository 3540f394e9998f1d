/*
 * Declares the SDK's entry calls. Results arrive through callback parameters; only serverType and
 * getMeetingModule return values. init takes the Application with OAuth, key, company and server
 * settings. Online-state and invite callbacks are added and removed as listeners, while makeCall,
 * hangup, rejectCall, answerCall and queryUserState drive calls.
 */
package com.drabefen.sdk;

import android.app.Application;
import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.sdk.callback.InviteStateCallback;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.callback.LoginStateCallback;
import com.drabefen.sdk.callback.MyRoomCallback;
import com.drabefen.sdk.callback.OnlineCallCallback;
import com.drabefen.sdk.callback.OnlineStateCallback;
import com.drabefen.sdk.callback.QueryUserRightCallback;
import com.drabefen.sdk.callback.SetServerCallback;
import com.drabefen.sdk.callback.TerminalLoginStateCallback;
import com.drabefen.sdk.callback.UpdateDeviceNameCallback;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;
import com.ixrodor.meeting.MeetingModule;
import java.util.List;

/**
 * Entry calls of the meeting SDK.
 */
public interface OpenApi {

    void init(Application application, String oauthId, String oauthValue, String umsKey, int companyId, String serverAddress);

    void setServer(String severAddress, int serverType, SetServerCallback callback);

    /**
     * Account login with name and password, reported step by step to LoginStateCallback.
     */
    void login(String userName, String password, String serverAddress, LoginStateCallback callback);

    /**
     * Terminal login with a conference id plus user and nick names; it reports to
     * TerminalLoginStateCallback, not LoginStateCallback.
     */
    void login(String confId, String userName, String nickName, String serverAddress, TerminalLoginStateCallback callback);

    void logout();

    String serverType();

    void hasRight(String path, QueryUserRightCallback callback);

    void joinMeeting(JoinMeetingParam param, JoinMeetingCallback callback);

    /**
     * Same as the plain joinMeeting, but also takes credentials and a server address.
     */
    void joinMeeting(JoinMeetingParam param, String userName, String password, String serverAddress, JoinMeetingCallback callback);

    void getRoomInfo(MyRoomCallback callback, String userName, String nickName, String serverAddress);

    void updateUserInfo(String nickName, UpdateDeviceNameCallback callback);

    MeetingModule getMeetingModule();

    void addOnlineStateCallBack(OnlineStateCallback callback);

    void removeOnlineStateCallback(OnlineStateCallback onlineStateCallback);

    void makeCall(String roomId, List<Long> list, final OnlineCallCallback callback);

    void hangup(int sessionId, List<Long> list);

    void removeInviteStateCallback(InviteStateCallback inviteStateCallback);

    void addInviteStateCallback(InviteStateCallback inviteStateCallback);

    void rejectCall(long companyId, long sessionId);

    /**
     * Takes the company and session ids with the invite data and the user's names, and reports
     * joining through JoinMeetingCallback, as joinMeeting does.
     */
    void answerCall(long companyId, long sessionId, InviteData data, String userName, String nickName, String serverAddress, JoinMeetingCallback callback);

    void queryUserState(long[] userIDs);
}
