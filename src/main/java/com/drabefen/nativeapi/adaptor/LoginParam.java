/*
 * A plain record of login state: server, account, room and token strings, the room id, and flags
 * such as whether a server address was set or the password saved. Fields are public and unchecked.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * Login parameters kept between runs: server, account, last room.
 */
public class LoginParam {
    public int userLoginType;
    public String strLastServerAddr;
    public String strLastUserName;
    public String strUserPassword;
    public String strRoomPassword;
    public String strLoginAddrLink;
    public String strLastLoginRoomName;
    public String token;
    public long dwLoginRoomID;
    public boolean isSetServerAddr;
    public boolean isSaveUserPassword;
    public boolean isLoginWithUnRegister;
    public boolean isMainSpeakerWhenException;
}
