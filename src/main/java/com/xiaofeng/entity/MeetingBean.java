/*
 * Holds one meeting's details as strings plus a change flag, and toString renders part of them as
 * JSON-style object text. It implements Serializable, and every field is a String or a boolean, so
 * instances can go through Java serialization.
 */
package com.xiaofeng.entity;

import java.io.Serializable;

public class MeetingBean  implements Serializable {



    private String id;


    private String name;


    private String theme;


    private String maxNumber;

    private String peopleNumber;
    private String meetIngPassword;
    private String zhuxiPsw;
    private String meetingID;

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    private String eTime;
    private String sTime;

    public boolean isCanChange() {
        return CanChange;
    }

    public void setCanChange(boolean canChange) {
        CanChange = canChange;
    }

    /**
     * Named with a capital C and reached through isCanChange/setCanChange, so under bean naming
     * the property is canChange.
     */
    private boolean CanChange;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(String maxNumber) {
        this.maxNumber = maxNumber;
    }

    public String getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(String peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public String getMeetIngPassword() {
        return meetIngPassword;
    }

    public void setMeetIngPassword(String meetIngPassword) {
        this.meetIngPassword = meetIngPassword;
    }

    public String getZhuxiPsw() {
        return zhuxiPsw;
    }

    public void setZhuxiPsw(String zhuxiPsw) {
        this.zhuxiPsw = zhuxiPsw;
    }

    public String getMeetingID() {
        return meetingID;
    }

    public void setMeetingID(String meetingID) {
        this.meetingID = meetingID;
    }

    @Override
    public String toString() {
        // Keys differ from field names: id is written as roomid, sTime as startDate, eTime as
        // endDate and CanChange as state, with true or false quoted as a string. theme, maxNumber,
        // peopleNumber, meetIngPassword and zhuxiPsw are left out. A null value becomes the quoted
        // text "null", so with name unset and id "7" the output begins
        // {"meetingName":"null","roomid":"7".
        return "{" +
                "\"meetingName\":\"" + getName() + "\"," +
                "\"roomid\":\"" + getId() + "\"," +
                "\"startDate\":\"" + getsTime() + "\"," +
                "\"endDate\":\"" + geteTime() + "\"," +
                "\"meetingID\":\"" + getMeetingID() + "\"," +
                "\"state\":\"" + isCanChange() + "\"" +
                "}";
    }
}
