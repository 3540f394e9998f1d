/*
 * Declares two entry calls: loginAccount takes a home URL, user name and password and reports
 * through a LoginStateCallback, while loginRoomId takes a JoinMeetingParam and reports through a
 * JoinMeetingCallback.
 */
package com.drabefen.base.sdk.login;

import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.callback.LoginStateCallback;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;

/**
 * Calls of the SDK layer, implemented by LoginCoreImpl.
 */
public interface ILoginCoreInterface {

    void loginAccount(String homeUrl, String loginUser, String loginPass, LoginStateCallback loginStateCallback);

    void loginRoomId(JoinMeetingParam joinMeetingParam, JoinMeetingCallback joinMeetingCallback);
}
