/*
 * Describes a map point of interest: place names, address text, a LatLonPoint and two flags, loc
 * and selected. All of these are exposed through plain getters and setters with no checks. It
 * extends KuaijieBean and declares Serializable.
 */
package com.xiaofeng.entity;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;

public class PoiBean extends KuaijieBean implements Serializable {
    /**
     * The fields are package-private, so classes in com.xiaofeng.entity can read and write them
     * without going through the accessors.
     */
    String ad;
    String cityName;
    /**
     * Both booleans start as false until set explicitly.
     */
    boolean loc;
    String locAddress;
    /**
     * Stays null until setPoint is called, so callers reading coordinates must handle that case.
     */
    LatLonPoint point;
    String province;
    boolean selected;
    String snippet;
    String titleName;

    public String getAd() {
        return this.ad;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getLocAddress() {
        return this.locAddress;
    }

    public LatLonPoint getPoint() {
        return this.point;
    }

    public String getProvince() {
        return this.province;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public String getTitleName() {
        return this.titleName;
    }

    public boolean isLoc() {
        return this.loc;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLoc(boolean loc) {
        this.loc = loc;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
