/*
 * Holds one device entry as three strings (name, terminal number and user id). Gson binds each
 * field to the JSON key of the same name. Because the class is Serializable, it can also go
 * through Java object serialization.
 */
package com.drabefen.sdk.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActiveDeviceModel implements Serializable {
    @SerializedName("name")
    private String name;

    @SerializedName("terminalNumber")
    private String terminalNumber;

    @SerializedName("userId")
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
