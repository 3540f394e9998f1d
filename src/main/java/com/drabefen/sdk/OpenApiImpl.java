/*
 * Implements OpenApi by handing most calls to a flow object, a singleton manager or a callback
 * registry, keeping only the Application passed to init. Flows that need a context (server setup
 * and both join paths) receive that Application, so before init they get null. Login state lives
 * in UserRightModel and PlatformConfig, online presence and invitations in PaasOnlineManager, and
 * listeners in OnlineStateCallbackImp and InviteStateCallbackImp. Answering a call both accepts
 * the invite and joins the meeting with the invite code and cached credentials.
 */
package com.drabefen.sdk;

import android.app.Application;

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
import com.drabefen.sdk.flow.premeeting.CallFlow;
import com.drabefen.sdk.flow.premeeting.JoinMeetingFlow;
import com.drabefen.sdk.flow.premeeting.JoinMeetingForMobileFlow;
import com.drabefen.sdk.flow.premeeting.LoginFlow;
import com.drabefen.sdk.flow.premeeting.MyRoomFlow;
import com.drabefen.sdk.flow.premeeting.SetServerFlow;
import com.drabefen.sdk.flow.premeeting.TerminalLoginFlow;
import com.drabefen.sdk.flow.premeeting.UpdateUserInfoFlow;
import com.drabefen.sdk.model.InviteStateCallbackImp;
import com.drabefen.sdk.model.OnlineStateCallbackImp;
import com.drabefen.sdk.model.UserRightModel;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;
import com.drabefen.sdk.utils.MeetingCache;
import com.drabefen.sdk.utils.MeetingInit;

import java.util.List;

public class OpenApiImpl implements OpenApi {

    /**
     * Set only by init; stays null before it.
     */
    private Application application;

    @Override
    public void init(Application application, String oauthId, String oauthValue, String umsKey, int companyId, String serverAddress) {
        // Stores the Application for later flows, then delegates setup to MeetingInit with the
        // credentials and company id.
        this.application = application;
        MeetingInit.init(application, oauthId, oauthValue, umsKey, companyId);
    }

    @Override
    public void setServer(String severAddress, int serverType, SetServerCallback callback) {
        SetServerFlow flow = new SetServerFlow(application);
        flow.setServer(severAddress, serverType, callback);
    }

    @Override
    public void login(String userName, String password, String serverAddress, LoginStateCallback callback) {
        // Account login with user name and password; TerminalLoginFlow below handles the
        // conference-id variant.
        LoginFlow loginFlow = new LoginFlow();
        loginFlow.login(userName, password, serverAddress, callback);
    }

    @Override
    public void login(String confId, String userName, String nickName, String serverAddress, TerminalLoginStateCallback callback) {
        TerminalLoginFlow terminalLoginFlow = new TerminalLoginFlow();
        terminalLoginFlow.login(confId, userName, nickName, serverAddress, callback);
    }

    @Override
    public void logout() {
        // Clears cached rights, marks the user logged out in PlatformConfig, then signs out of the
        // online service; PlatformConfig.getInstance throws if init never built the config.
        UserRightModel.getInstance().clear();
        PlatformConfig.getInstance().setLoginStatus(false);
        PaasOnlineManager.getInstance().logoutPaas();
    }

    @Override
    public String serverType() {
        // Reads the server type from the MeetingCache owned by PlatformConfig, so this throws
        // NullPointerException before PlatformConfig.init.
        MeetingCache cache = PlatformConfig.getInstance().getFastMeetingCache();
        return cache.getServerType();
    }

    @Override
    public void hasRight(String path, QueryUserRightCallback callback) {
        UserRightModel.getInstance().hasRight(path, callback);
    }

    @Override
    public void joinMeeting(JoinMeetingParam param, JoinMeetingCallback callback) {
        // Mobile join path; anonymity comes from the param itself, not from a separate flag.
        new JoinMeetingForMobileFlow(application).joinMeeting(param, param.isAnonymous(), callback);
    }

    @Override
    public void joinMeeting(JoinMeetingParam param, String userName, String password, String serverAddress, JoinMeetingCallback callback) {
        // Join variant that also passes account credentials and server address to JoinMeetingFlow.
        new JoinMeetingFlow(application).joinMeeting(param, param.isAnonymous(), userName, password, serverAddress, callback);
    }

    @Override
    public void getRoomInfo(MyRoomCallback callback, String userName, String nickName, String serverAddress) {
        MyRoomFlow flow = new MyRoomFlow();
        flow.getMyRoom(callback, userName, nickName, serverAddress);
    }

    @Override
    public void updateUserInfo(String nickName, UpdateDeviceNameCallback callback) {
        UpdateUserInfoFlow flow = new UpdateUserInfoFlow();
        flow.updateUserInfo(nickName, callback);
    }

    @Override
    public MeetingModule getMeetingModule() {
        return MeetingModule.getInstance();
    }

    @Override
    public void addOnlineStateCallBack(OnlineStateCallback callback) {
        OnlineStateCallbackImp.getInstance().addOnlineStateCallback(callback);
    }

    @Override
    public void removeOnlineStateCallback(OnlineStateCallback onlineStateCallback) {
        OnlineStateCallbackImp.getInstance().removeOnlineStateCallback(onlineStateCallback);
    }

    @Override
    public void makeCall(String roomId, List<Long> list, final OnlineCallCallback callback) {
        // The constant 1 is passed straight through to callCompanyUsers along with the room id and
        // user ids.
        new CallFlow().callCompanyUsers(roomId, list, 1, callback);
    }

    @Override
    public void hangup(int sessionId, List<Long> list) {
        // Withdraws the invite for the listed users of the given session.
        PaasOnlineManager.getInstance().abandonInvite(sessionId, list);
    }

    @Override
    public void removeInviteStateCallback(InviteStateCallback inviteStateCallback) {
        InviteStateCallbackImp.getInstance().removeInviteStateCallback(inviteStateCallback);
    }

    @Override
    public void addInviteStateCallback(InviteStateCallback inviteStateCallback) {
        InviteStateCallbackImp.getInstance().addInviteStateCallback(inviteStateCallback);
    }

    @Override
    public void rejectCall(long companyId, long sessionId) {
        // Rejecting is the same accept call with false; answerCall below passes true.
        PaasOnlineManager.getInstance().acceptInvite(companyId, sessionId, false);
    }

    @Override
    public void answerCall(long companyId, long sessionId, InviteData data, String userName, String nickName, String serverAddress, JoinMeetingCallback callback) {
        // Without invite data there is no invite code to join with, so the call returns silently:
        // the invite is neither accepted nor rejected, and the callback is never called.
        if (data == null) {
            return;
        }
        MeetingCache cache = PlatformConfig.getInstance().getFastMeetingCache();
        // Builds join parameters from the invite code and the cached user name and password.
        JoinMeetingParam pojo = new JoinMeetingParam(data.getInviteCode(), cache.getUserName(), cache.getPassword());
        // Acceptance is sent before the join starts; nothing here undoes it if the join fails.
        PaasOnlineManager.getInstance().acceptInvite(companyId, sessionId, true);

        new JoinMeetingForMobileFlow(application).joinMeeting(pojo, pojo.isAnonymous(), callback);
    }

    @Override
    public void queryUserState(long[] userIDs) {
        PaasOnlineManager.getInstance().queryUserState(userIDs);
    }
}
