/*
 * Carries one entry's number, name, type and date, its per-entry text and audio settings, sort
 * data and two UI flags. Each private field has a plain getter and setter with no checks, so unset
 * Strings read as null and unset booleans as false.
 */
package com.xiaofeng.entity;

import com.xiaofeng.phoneContracts.SortToken;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, including sortToken, so serializing an
 * instance succeeds only if SortToken is itself serializable at runtime.
 */
public class AutoCallPhoneBean implements Serializable {
    private String ppid;
    private String crId;
    private String number;
    private String smsMuban;
    private String smsMubanName;
    private boolean yuYin;
    private String luyinFileName;
    private boolean duanXin;
    private String goodsName;
    private String isIntentCustomer;
    private String date;
    private String name;
    private String type;
    private String sortLetters;  //显示数据拼音的首字母
    /**
     * sortKey and sortToken are public and have no accessors, so callers use them directly. Each
     * instance gets a fresh SortToken, which stays non-null until someone assigns null.
     */
    public String sortKey;
    public SortToken sortToken=new SortToken();
    private String pic;
    /**
     * isShow and chose both start false. They are read by isShow() and isChose() and written by
     * setShow and setChose.
     */
    private boolean isShow;
    private boolean chose;//选项模式是否已选择

    public String getCrId() {
        return crId;
    }

    public String getDate() {
        return date;
    }

    /**
     * The booleans duanXin and yuYin are read through get-prefixed methods, and duanXin is written
     * by setDuanxin, so code that matches accessors by name must use these exact spellings.
     */
    public boolean getDuanXin() {
        return duanXin;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getIsIntentCustomer() {
        return isIntentCustomer;
    }

    public String getLuyinFileName() {
        return luyinFileName;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPic() {
        return pic;
    }

    public String getPpid() {
        return ppid;
    }

    public String getSmsMuban() {
        return smsMuban;
    }

    public String getSmsMubanName() {
        return smsMubanName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getType() {
        return type;
    }

    public boolean getYuYin() {
        return yuYin;
    }
    public boolean isChose() {
        return chose;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public void setCrId(String crId) {
        this.crId = crId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuanxin(boolean duanxin) {
        this.duanXin = duanxin;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setIsIntentCustomer(String isIntentCustomer) {
        this.isIntentCustomer = isIntentCustomer;
    }

    public void setLuyinFileName(String luyinFileName) {
        this.luyinFileName = luyinFileName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setSmsMuban(String smsMuban) {
        this.smsMuban = smsMuban;
    }

    public void setSmsMubanName(String smsMubanName) {
        this.smsMubanName = smsMubanName;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setYuYin(boolean yuYin) {
        this.yuYin = yuYin;
    }
}
