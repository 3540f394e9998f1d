/*
 * Exposes the SDK's public entry as a lazily created singleton that implements OpenApi by
 * forwarding every call unchanged to an OpenApiImpl it owns. It also keeps its own copy of the
 * Application from init so getContext can return it; that copy stays null until init runs. Because
 * both this class and OpenApiImpl store the Application, calls that need a context only work after
 * init goes through this entrance.
 */
package com.drabefen.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixrodor.meeting.MeetingModule;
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

import java.util.List;

public class SdkMeetingEntrance implements OpenApi {

    private static SdkMeetingEntrance sdkMeetingEntrance;
    private Application application;

    /**
     * Created with the entrance and never replaced; every OpenApi method below forwards here.
     */
    private OpenApi openApi = new OpenApiImpl();

    private SdkMeetingEntrance() {
    }

    /**
     * Creates the entrance on the first call; every call also writes an error-level log line.
     */
    public static SdkMeetingEntrance getInstance() {
        if (sdkMeetingEntrance == null) {
            sdkMeetingEntrance = new SdkMeetingEntrance();
        }
        Log.e("CloudMeetingSDK", "getInstance");
        return sdkMeetingEntrance;
    }

    public Context getContext() {
        return application;
    }

    @Override
    public void init(Application application, String oauthId, String oauthValue, String umsKey, int companyId, String serverAddress) {
        // Stored here as well as in OpenApiImpl, because getContext reads this field.
        this.application = application;
        openApi.init(application, oauthId, oauthValue, umsKey, companyId, serverAddress);
    }

    @Override
    public void setServer(String severAddress, int serverType, SetServerCallback callback) {
        openApi.setServer(severAddress, serverType, callback);
    }

    @Override
    public void login(String userName, String password, String serverAddress, LoginStateCallback callback) {
        openApi.login(userName, password, serverAddress, callback);
    }

    @Override
    public void login(String confId, String userName, String nickName, String serverAddress, TerminalLoginStateCallback callback) {
        openApi.login(confId, userName, nickName, serverAddress, callback);
    }

    @Override
    public void logout() {
        // Forwards to OpenApiImpl, which clears rights, marks logout in PlatformConfig and signs
        // out of the online service.
        openApi.logout();
    }

    @Override
    public String serverType() {
        // Throws NullPointerException via PlatformConfig.getInstance if PlatformConfig was never
        // initialized.
        return openApi.serverType();
    }

    @Override
    public void hasRight(String path, QueryUserRightCallback callback) {
        openApi.hasRight(path, callback);
    }

    @Override
    public void joinMeeting(JoinMeetingParam param, JoinMeetingCallback callback) {
        // Mobile join without explicit credentials.
        openApi.joinMeeting(param, callback);
    }

    @Override
    public void joinMeeting(JoinMeetingParam param, String userName, String password, String serverAddress, JoinMeetingCallback callback) {
        openApi.joinMeeting(param, userName, password, serverAddress, callback);
    }

    @Override
    public void getRoomInfo(MyRoomCallback callback, String userName, String password, String serverAddress) {
        openApi.getRoomInfo(callback, userName, password, serverAddress);
    }

    @Override
    public void updateUserInfo(String nickName, UpdateDeviceNameCallback callback) {
        openApi.updateUserInfo(nickName, callback);
    }

    @Override
    public MeetingModule getMeetingModule() {
        return openApi.getMeetingModule();
    }

    @Override
    public void addOnlineStateCallBack(OnlineStateCallback callback) {
        // Listeners are kept by the shared OnlineStateCallbackImp registry; removal goes through
        // removeOnlineStateCallback.
        openApi.addOnlineStateCallBack(callback);
    }

    @Override
    public void removeOnlineStateCallback(OnlineStateCallback onlineStateCallback) {
        openApi.removeOnlineStateCallback(onlineStateCallback);
    }

    @Override
    public void makeCall(String roomId, List<Long> list, OnlineCallCallback callback) {
        // OpenApiImpl starts a CallFlow for the given room and user ids; the outcome goes to the
        // callback.
        openApi.makeCall(roomId, list, callback);
    }

    @Override
    public void hangup(int sessionId, List<Long> list) {
        openApi.hangup(sessionId, list);
    }

    @Override
    public void removeInviteStateCallback(InviteStateCallback inviteStateCallback) {
        openApi.removeInviteStateCallback(inviteStateCallback);
    }

    @Override
    public void addInviteStateCallback(InviteStateCallback inviteStateCallback) {
        openApi.addInviteStateCallback(inviteStateCallback);
    }

    @Override
    public void rejectCall(long companyId, long sessionId) {
        // Sent as a refusal of the invite through the same accept path used when answering.
        openApi.rejectCall(companyId, sessionId);
    }

    @Override
    public void answerCall(long companyId, long sessionId, InviteData data,
                           String userName, String nickName, String serverAddress, JoinMeetingCallback callback) {
        // OpenApiImpl returns without doing anything when data is null; otherwise it accepts the
        // invite and joins with the invite code.
        openApi.answerCall(companyId, sessionId, data, userName, nickName, serverAddress, callback);
    }

    @Override
    public void queryUserState(long[] userIDs) {
        // Passed to PaasOnlineManager unchanged.
        openApi.queryUserState(userIDs);
    }
}
