/*
 * Holds one imported contact row persisted through LitePal, since it extends LitePalSupport: a
 * phone number and name, per-contact call counters, call duration and type, an SMS-sent flag, and
 * import_id tying the row to a DaoRuListBean. DaoRuListBean reads these rows back by matching
 * import_id against its own id and sums their noCall values.
 */
package com.xiaofeng.entity;

import org.litepal.crud.LitePalSupport;

public class DaoRuBean extends LitePalSupport {
    /**
     * getId widens this int to long while setId accepts only int, so the stored id always stays
     * within int range.
     */
    private int id;
    private String phoneNumber;
    private String name;
    private int alreadyDialed;//已拨通
    private int notDialed;//未拨通
    /**
     * DaoRuListBean.getNoCallNum sums this column over a batch, so three rows holding 1, 0 and 1
     * give a batch total of 2.
     */
    private int noCall;//标记 无意向
    //通话时长
    private int callDuration;
    private int callType;
    //是否发送短信，默认未发送
    private boolean isSendSms;
    private String points;
    private String cost;
    /**
     * Holds the id of the owning DaoRuListBean; a row whose value is never set keeps 0.
     */
    private long import_id;

    public int getNoCall() {
        return noCall;
    }

    public void setNoCall(int noCall) {
        this.noCall = noCall;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAlreadyDialed() {
        return alreadyDialed;
    }

    public void setAlreadyDialed(int alreadyDialed) {
        this.alreadyDialed = alreadyDialed;
    }

    public int getNotDialed() {
        return notDialed;
    }

    public void setNotDialed(int notDialed) {
        this.notDialed = notDialed;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * The accessors are named isSendSms and setSendSms, so under bean naming the property is
     * sendSms even though the field is isSendSms.
     */
    public boolean isSendSms() {
        return isSendSms;
    }

    public void setSendSms(boolean sendSms) {
        isSendSms = sendSms;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getImport_id() {
        return import_id;
    }

    public void setImport_id(long import_id) {
        this.import_id = import_id;
    }

    @Override
    public String toString() {
        // import_id is left out, so two rows from different batches with otherwise equal values
        // print the same.
        return "DaoRuBean{" +
                "id=" + id +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", name='" + name + '\'' +
                ", alreadyDialed=" + alreadyDialed +
                ", notDialed=" + notDialed +
                ", noCall=" + noCall +
                ", callDuration=" + callDuration +
                ", callType=" + callType +
                ", isSendSms=" + isSendSms +
                ", points='" + points + '\'' +
                ", cost='" + cost + '\'' +
                '}';
    }
}
