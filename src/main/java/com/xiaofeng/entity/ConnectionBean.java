/*
 * Holds one contact's display and status data as ten String fields with plain getters and setters
 * and no checks. Fields that are never set stay null, and toString gives a one-line summary.
 */
package com.xiaofeng.entity;

public class ConnectionBean {
    private String name;//联系人名字
    private String cusType;//联系人级别
    private String state;//联系人的状态
    private String type;//联系人发送类型（人或群）
    private String picpath;//联系人的头像地址
    private String account;//联系人的名片
    private String sccid;//联系人的客户编号
    private String custTypeName;//客户类型的名称
    private String staffpost;//人员类型

    private String nofans;//名人皓粉

    public String getAccount() {
        return account;
    }

    public String getCusType() {
        return cusType;
    }

    /**
     * getCusTypeName and setCusTypeName read and write the field custTypeName. A mapper that
     * matches by field name therefore sees custTypeName, while one that matches accessors sees
     * cusTypeName.
     */
    public String getCusTypeName() {
        return custTypeName;
    }

    public String getName() {
        return name;
    }

    public String getPicpath() {
        return picpath;
    }

    public String getSccid() {
        return sccid;
    }

    public String getStaffpost() {
        return staffpost;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    /**
     * The accessors for nofans are getnofans and setnofans, lowercase after the prefix, so code
     * that matches accessors by name must use these spellings.
     */
    public String getnofans() {
        return nofans;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCusType(String cusType) {
        this.cusType = cusType;
    }

    public void setCusTypeName(String custTypeName) {
        this.custTypeName = custTypeName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public void setSccid(String sccid) {
        this.sccid = sccid;
    }

    public void setStaffpost(String staffpost) {
        this.staffpost = staffpost;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setnofans(String nofans) {
        this.nofans = nofans;
    }

    @Override
    public String toString() {
        // The text opens with the label ClientBean and lists every field except staffpost, e.g.
        // ClientBean [name=A, cusType=1, ..., nofans=null], so staffpost never shows in this
        // output.
        return "ClientBean [name=" + name + ", cusType=" + cusType + ", state=" + state + ", type="
                + type
                + ", picpath=" + picpath + ", account=" + account + ", sccid=" + sccid + ", " +
                "cusTypeName=" + custTypeName + ", nofans=" + nofans + "]";
    }

}
