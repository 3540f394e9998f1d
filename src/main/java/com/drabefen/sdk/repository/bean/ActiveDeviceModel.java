package com.drabefen.sdk.repository.bean;

import i.g.a.y.c;

import java.io.Serializable;

public class ActiveDeviceModel implements Serializable {
    @c("name")
    private String name;

    @c("terminalNumber")
    private String terminalNumber;

    @c("userId")
    private String userId;

    public String getName() {
        return name;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTerminalNumber(String terminalNumber) {
        this.terminalNumber = terminalNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
