/*
 * Login back end that passes account login and room joining straight to
 * SdkMeetingEntrance.getInstance(), with outcomes reported only through the given callbacks.
 */
package com.drabefen.base.sdk.login;

import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.callback.LoginStateCallback;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;

public class LoginCoreImpl implements ILoginCoreInterface {


    @Override
    public void loginAccount(String homeUrl, String loginUser, String loginPass, LoginStateCallback loginStateCallback) {
        SdkMeetingEntrance.getInstance().login(homeUrl,loginUser,loginPass,loginStateCallback);
    }

    @Override
    public void loginRoomId(JoinMeetingParam joinMeetingParam, JoinMeetingCallback joinMeetingCallback) {
        // Joining by room id goes through joinMeeting; nothing is returned here, and the result
        // arrives via joinMeetingCallback.
        SdkMeetingEntrance.getInstance().joinMeeting(joinMeetingParam,joinMeetingCallback);
    }

}
