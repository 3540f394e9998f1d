/*
 * Login facade that forwards both login paths to a LoginCoreImpl and separately stores a room id
 * string for other code to read back.
 */
package com.drabefen.base.sdk.login;

import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.callback.LoginStateCallback;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;

public class LoginManager extends BaseManager {

    private LoginCoreImpl loginCore;
    
    /**
     * Written only by setRoomId; neither login method sets it, so it stays null until a caller
     * stores one.
     */
    private String roomId;

    public LoginManager(){
        loginCore =new LoginCoreImpl();
    }


    public String getRoomId() {
        return roomId;
    }


    public void loginAccount(String homeUrl, String loginUser, String loginPass, LoginStateCallback loginStateCallback) {
        loginCore.loginAccount(homeUrl,loginUser,loginPass,loginStateCallback);
    }


    public void loginRoomId(JoinMeetingParam joinMeetingParam, JoinMeetingCallback joinMeetingCallback) {
        loginCore.loginRoomId(joinMeetingParam,joinMeetingCallback);
    }


    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

}
