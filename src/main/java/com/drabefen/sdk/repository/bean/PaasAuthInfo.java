package com.drabefen.sdk.repository.bean;

import i.g.a.y.c;

public class PaasAuthInfo {

    String appId;

    /**
     * Has no setter, so it is only filled by direct field access.
     */
    MutexTerminalType exclusionGroup;

    String token;

    /**
     * A non-static inner class holds a reference to an enclosing PaasAuthInfo and can't be created
     * without one. Some field names differ from their keys: "D1" fills terminalDone and "A2" fills
     * terminalMeetingBox. Each field stays 0 when its key is missing.
     */
    public class MutexTerminalType {
        @c("iOS")
        int terminalIos;

        @c("Android")
        int terminalAndroid;

        @c("PC")
        int terminalMeetingPC;

        @c("MAC")
        int terminalMeetingMac;

        @c("D1")
        int terminalDone;

        @c("TV")
        int terminalMeetingTv;

        @c("V5")
        int terminalMeetingV5;

        @c("A2")
        int terminalMeetingBox;

        @c("A3")
        int terminalMeetingBoxPro;

        @c("X3")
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
