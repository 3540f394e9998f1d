/*
 * Carries an app id, a token and an exclusion group read from JSON. The group is a per-terminal
 * table of integers, with one field for each terminal key in the payload. It has getters but no
 * setters in this class, so its values come in through reflection-based mapping such as Gson.
 */
package com.drabefen.sdk.repository.bean;

import com.google.gson.annotations.SerializedName;

public class PaasAuthInfo {

    String appId;

    /**
     * Unlike appId and token, this field has no setter here; it stays null unless deserialization
     * or same-package code fills it.
     */
    MutexTerminalType exclusionGroup;

    String token;

    /**
     * A non-static inner class, so each instance is tied to an enclosing PaasAuthInfo. Each int
     * field takes the JSON key named in its SerializedName annotation rather than its own field
     * name.
     */
    public class MutexTerminalType {
        @SerializedName("iOS")
        int terminalIos;

        @SerializedName("Android")
        int terminalAndroid;

        @SerializedName("PC")
        int terminalMeetingPC;

        @SerializedName("MAC")
        int terminalMeetingMac;

        @SerializedName("D1")
        int terminalDone;

        @SerializedName("TV")
        int terminalMeetingTv;

        @SerializedName("V5")
        int terminalMeetingV5;

        @SerializedName("A2")
        int terminalMeetingBox;

        @SerializedName("A3")
        int terminalMeetingBoxPro;

        @SerializedName("X3")
        int terminalMeetingX3;

        public int getTerminalIos() {
            return terminalIos;
        }

        public int getTerminalAndroid() {
            return terminalAndroid;
        }

        public int getTerminalMeetingPC() {
            return terminalMeetingPC;
        }

        public int getTerminalMeetingMac() {
            return terminalMeetingMac;
        }

        public int getTerminalDone() {
            return terminalDone;
        }

        public int getTerminalMeetingTv() {
            return terminalMeetingTv;
        }

        public int getTerminalMeetingV5() {
            return terminalMeetingV5;
        }

        public int getTerminalMeetingBox() {
            return terminalMeetingBox;
        }

        public int getTerminalMeetingBoxPro() {
            return terminalMeetingBoxPro;
        }

        public int getTerminalMeetingX3() {
            return terminalMeetingX3;
        }
    }

    public String getAppId() {
        return appId;
    }

    public MutexTerminalType getExclusionGroup() {
        return exclusionGroup;
    }

    public String getToken() {
        return token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
