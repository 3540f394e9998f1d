/*
 * Collects connection parameters: server link, user and company ids, token, app and device ids,
 * terminal type and a registration flag. initMutexTerminal fills mutexTerminal from
 * exclusionGroup, which maps a string key such as a meeting number to a terminal code, and falls
 * back to a default code.
 */
package com.drabefen.nativeapi.adaptor;

import java.util.Map;

public class PaasOnlineParam {

    private String serverAddrLink;

    /**
     * 用户ID
     */
    private int userId;

    /**
     * 令牌
     */
    private String token;

    /**
     * 公司Id
     */
    private int companyId;

    /**
     * 客户端的App标识码
     */
    private String appId;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * 设备类型
     */
    private int terminalType;

    /**
     * 互斥终端类型
     */
    private String mutexTerminal;

    /**
     * 注册用户
     */
    private boolean isRegisterUser;

    /**
     * 按键查找的互斥终端类型
     */
    private Map<String, Integer> exclusionGroup;

    public String getAppId() {
        return appId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Map<String, Integer> getExclusionGroup() {
        return exclusionGroup;
    }

    public String getServerAddrLink() {
        return serverAddrLink;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Picks the code mapped to meetingNumber, else defaultExclusionTerminal, and stores it as a
     * decimal string. Example: with exclusionGroup {"123"→4}, meetingNumber "123" gives "4", while
     * "999" with default 7 gives "7". A null map also gives "7".
     */
    public void initMutexTerminal(String meetingNumber, int defaultExclusionTerminal) {
        String newMutexTerminal;
        if (exclusionGroup == null) {
            newMutexTerminal = String.valueOf(defaultExclusionTerminal);
        } else {
            Integer terminal = exclusionGroup.get(meetingNumber);
            // A key that is absent, or mapped to null, counts as missing and takes the default.
            if (terminal != null) {
                newMutexTerminal = String.valueOf(terminal);
            } else {
                newMutexTerminal = String.valueOf(defaultExclusionTerminal);
            }

        }
        this.mutexTerminal = newMutexTerminal;
    }

    public boolean isRegisterUser() {
        return isRegisterUser;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Overwrites whatever initMutexTerminal chose, so the later call wins.
     */
    public void setMutexTerminal(String mutexTerminal) {
        this.mutexTerminal = mutexTerminal;
    }

    public void setRegisterUser(boolean registerUser) {
        isRegisterUser = registerUser;
    }

    public void setServerAddrLink(String serverAddrLink) {
        this.serverAddrLink = serverAddrLink;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
