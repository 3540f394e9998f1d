/*
 * Holds four String values, sccId, goodsName, cusType and vipname, with plain getters and setters.
 * Nothing validates or links them, and any field not set stays null.
 */
package com.xiaofeng.entity;

public class ChangeLevelBean {
    private String sccId;
    private String goodsName;
    private String cusType;
    private String vipname;

    public String getCusType() {
        return cusType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSccId() {
        return sccId;
    }

    public String getVipname() {
        return vipname;
    }

    public void setCusType(String cusType) {
        this.cusType = cusType;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setSccId(String sccId) {
        this.sccId = sccId;
    }

    public void setVipname(String vipname) {
        this.vipname = vipname;
    }
}
