/*
 * Holds one record of string fields plus a boolean selection flag, and renders itself as a
 * detail-page address in toString. Getters and setters store and return values unchanged, and only
 * toString transforms them. toString combines most fields with the user id in StaticUser.userId
 * and passes each value through encoded before joining them as query parameters. Every field is a
 * String or a boolean, so the whole object can go through Java serialization.
 */
package com.xiaofeng.entity;

import com.xiaofeng.utils.StringUtils;

import java.io.Serializable;

public class DataBean implements Serializable {

    private String goodsID;
    private String type;
    private String date;
    private String newtitle;
    private String newpicpath;
    private String address;
    private String url;
    private String newtime;
    private String cityname;
    private String head;
    private String typecode;
    private String jd;
    private String pname;
    private String ppID;
    private String tel;
    private String author;
    /**
     * dwLnglatY and dwLnglatX are stored apart from jd and wd; toString sends all four as separate
     * parameters, and nothing keeps the two pairs in agreement.
     */
    private String dwLnglatY;
    private String site;
    private String allphoto;
    private String adname;
    private String location;
    private String dwLnglatX;
    private String wd;
    private String distance;
    private String dianzan;
    private String pinglun;
    private String chakan;
    private String ccompanyId;
    /**
     * Only isChose and setChose read or write this flag; nothing else in the class uses it.
     */
    private boolean isChose;

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNewtitle() {
        return newtitle;
    }

    public void setNewtitle(String newtitle) {
        this.newtitle = newtitle;
    }

    public String getNewpicpath() {
        return newpicpath;
    }

    public void setNewpicpath(String newpicpath) {
        this.newpicpath = newpicpath;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNewtime() {
        return newtime;
    }

    public void setNewtime(String newtime) {
        this.newtime = newtime;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPpID() {
        return ppID;
    }

    public void setPpID(String ppID) {
        this.ppID = ppID;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDwLnglatY() {
        return dwLnglatY;
    }

    public void setDwLnglatY(String dwLnglatY) {
        this.dwLnglatY = dwLnglatY;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getAllphoto() {
        return allphoto;
    }

    public void setAllphoto(String allphoto) {
        this.allphoto = allphoto;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDwLnglatX() {
        return dwLnglatX;
    }

    public void setDwLnglatX(String dwLnglatX) {
        this.dwLnglatX = dwLnglatX;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDianzan() {
        return dianzan;
    }

    public void setDianzan(String dianzan) {
        this.dianzan = dianzan;
    }

    public String getPinglun() {
        return pinglun;
    }

    public void setPinglun(String pinglun) {
        this.pinglun = pinglun;
    }

    public String getChakan() {
        return chakan;
    }

    public void setChakan(String chakan) {
        this.chakan = chakan;
    }

    public String getCcompanyId() {
        return ccompanyId;
    }

    public void setCcompanyId(String ccompanyId) {
        this.ccompanyId = ccompanyId;
    }

    /**
     * The accessor pair is isChose/setChose, so under bean naming the property is chose rather
     * than isChose.
     */
    public boolean isChose() {
        return isChose;
    }

    /**
     * Changing the flag leaves toString output unchanged, since the flag is not sent in the
     * address.
     */
    public void setChose(boolean chose) {
        isChose = chose;
    }

    /**
     * Parameters are written in a fixed order, and several names differ from the fields: gdID from
     * goodsID, name from newtitle, photoys from newpicpath. Values are URL-encoded as UTF-8, and a
     * null field appears as the text null. date, url, newtime, ppID, author, dianzan, pinglun,
     * chakan and ccompanyId are left out. busiManagerID is read from the static StaticUser.userId
     * at call time rather than from this object, so the same bean prints differently once that
     * value changes.
     */
    @Override
    public String toString() {
        // Because toString returns the address, concatenating or logging a DataBean yields this
        // URL rather than a field dump. The first parameter follows the question mark and each
        // later one starts with an ampersand, so a parameter added after gdID needs that prefix.
        return "http://www.app-host.example/page/scMobile/qyrz/detail.jsp?"+
                "gdID=" + encoded(goodsID) +
                "&allphoto=" + encoded(allphoto) +
                "&name=" + encoded(newtitle) +
                "&distance=" + encoded(distance) +
                "&tel=" + encoded(tel) +
                "&dwLnglatX=" + encoded(dwLnglatX) +
                "&dwLnglatY=" + encoded(dwLnglatY) +
                "&jd=" + encoded(jd) +
                "&wd=" + encoded(wd) +
                "&site=" + encoded(site) +
                "&photoys=" + encoded(newpicpath) +
                "&cityname=" + encoded(cityname) +
                "&adname=" + encoded(adname) +
                "&location=" + encoded(location) +
                "&typecode=" + encoded(typecode) +
                "&head=" + encoded(head) +
                "&pname=" + encoded(pname) +
                "&address=" + encoded(address) +
                "&busiManagerID=" + encoded(StaticUser.userId) +
                "&type=" + encoded(type);
    }

    /**
     * String.valueOf turns a null reference into the four-letter text before encoding, so
     * StringUtils.toURLEncoder never receives null, and a null tel and a tel holding that literal
     * text produce the same parameter.
     */
    private static String encoded(String value) {
        return StringUtils.toURLEncoder(String.valueOf(value));
    }
}
