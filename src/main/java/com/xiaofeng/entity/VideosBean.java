/*
 * Holds one record that can describe a video, a product, or a generic named link, all as mutable
 * String fields plus one boolean. Callers fill only the group they need through setters, and
 * nothing links the groups or checks their values. Identity in equals and hashCode comes from the
 * two video fields alone. As a result, sets and map keys treat beans for the same video as one
 * entry, whatever their product or counter fields hold. Being Serializable with only String and
 * boolean fields, the whole object can be serialized, every group included.
 */
package com.xiaofeng.entity;

import java.io.Serializable;
import java.util.Objects;

public class VideosBean implements Serializable {


    /**
     * Product fields carry the p prefix; all but pChose are nullable Strings that start as null.
     */
    private    String      pid;//商品id
    private    String      pName;//商品名称
    private    String      pUrl;//商品链接
    /**
     * The only primitive field: it starts false rather than null, so an unset selection reads as
     * not chosen, and toString prints it without quotes.
     */
    private    boolean     pChose;//商品是否被选
    private    String      pImg;//商品主图
    private    String      pInfo;//商品详情url
    private    String      coverImgUrl;//大图

    /**
     * pPrice and the four fields after it are plain Strings; nothing here parses, trims or
     * validates them.
     */
    private    String      pPrice;
    private    String      pGoodsid;
    private    String      pCompanyId;
    private    String      pCcompanyId;
    private    String      pricetype;


    public String getpPrice() {
        return pPrice;
    }

    public void setpPrice(String pPrice) {
        this.pPrice = pPrice;
    }

    public String getpGoodsid() {
        return pGoodsid;
    }

    public void setpGoodsid(String pGoodsid) {
        this.pGoodsid = pGoodsid;
    }

    public String getpCompanyId() {
        return pCompanyId;
    }

    public void setpCompanyId(String pCompanyId) {
        this.pCompanyId = pCompanyId;
    }

    public String getpCcompanyId() {
        return pCcompanyId;
    }

    public void setpCcompanyId(String pCcompanyId) {
        this.pCcompanyId = pCcompanyId;
    }

    public String getPricetype() {
        return pricetype;
    }

    public void setPricetype(String pricetype) {
        this.pricetype = pricetype;
    }

    public String getpInfo() {
        return pInfo;
    }

    public void setpInfo(String pInfo) {
        this.pInfo = pInfo;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getpUrl() {
        return pUrl;
    }

    public void setpUrl(String pUrl) {
        this.pUrl = pUrl;
    }

    public boolean ispChose() {
        return pChose;
    }

    public void setpChose(boolean pChose) {
        this.pChose = pChose;
    }

    public String getpImg() {
        return pImg;
    }

    public void setpImg(String pImg) {
        this.pImg = pImg;
    }

    /**
     * Unlike pChose, these two flags are Strings, so callers compare text values instead of
     * testing a boolean, and either may be null when never set.
     */
    private    String      ispraise;//是否点赞
    private String iscare;//是否关注

    public String getIscare() {
        return iscare;
    }

    public void setIscare(String iscare) {
        this.iscare = iscare;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    /**
     * Kept as Strings, these values are stored and printed as given; no arithmetic happens in this
     * class.
     */
    private String praisev;
    private String plcountv;
    private String sharev;

    public String getPraisev() {
        return praisev;
    }

    public void setPraisev(String praisev) {
        this.praisev = praisev;
    }

    public String getPlcountv() {
        return plcountv;
    }

    public void setPlcountv(String plcountv) {
        this.plcountv = plcountv;
    }

    public String getSharev() {
        return sharev;
    }

    public void setSharev(String sharev) {
        this.sharev = sharev;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    private String date;

    private String headimage;

    /**
     * videoid and videourl are the only fields read by equals and hashCode. Changing either after
     * the bean is placed in a HashSet or used as a HashMap key leaves it under the old hash, so
     * lookups no longer find it.
     */
    private String videoid;

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getTitlename() {
        return titlename;
    }

    public void setTitlename(String titlename) {
        this.titlename = titlename;
    }

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public String getStaffname() {
        return staffname;
    }

    public void setStaffname(String staffname) {
        this.staffname = staffname;
    }

    private String videourl;

    private String titlename;
    private String staffid;
    private String staffname;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }


    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The generic name, url, type, id and time fields are independent of the video and product
     * groups and take no part in equality.
     */
    private String name;

    private String url;

    private String type;

    private String id;

    private String time;

    /**
     * Equality depends only on videoid and videourl. Product fields, counters and flags are
     * ignored, so two beans for the same video with different counts are equal. An unset videoid or
     * videourl (a product-only bean) equals only an unset one.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }

        if(obj instanceof VideosBean) {
            VideosBean ration = (VideosBean) obj;
            if(!Objects.equals(videoid, ration.getVideoid())||!Objects.equals(videourl, ration.getVideourl())){
                return false;
            }
            return true;
        }else {
            // For any other type this defers to Object.equals, which compares references; the
            // reference check above already failed, so the result is false, including for null.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals compares, keeping equal beans on equal hashes. A
        // null field contributes 0, so a bean with both unset hashes to 0. One with only videourl
        // set hashes to 31*0 + videourl.hashCode(), which is just videourl.hashCode().
        int result = videoid != null ? videoid.hashCode() : 0;
        result = 31 * result + (videourl != null ? videourl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, null ones as the text null, grouped as generic, video, counters,
        // flags, then product, which differs from the declaration order.
        return "VideosBean{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", time='" + time + '\'' +
                ", videoid='" + videoid + '\'' +
                ", videourl='" + videourl + '\'' +
                ", titlename='" + titlename + '\'' +
                ", staffid='" + staffid + '\'' +
                ", staffname='" + staffname + '\'' +
                ", headimage='" + headimage + '\'' +
                ", date='" + date + '\'' +
                ", praisev='" + praisev + '\'' +
                ", plcountv='" + plcountv + '\'' +
                ", sharev='" + sharev + '\'' +
                ", ispraise='" + ispraise + '\'' +
                ", iscare='" + iscare + '\'' +
                ", pid='" + pid + '\'' +
                ", pName='" + pName + '\'' +
                ", pUrl='" + pUrl + '\'' +
                ", pChose=" + pChose +
                ", pImg='" + pImg + '\'' +
                ", pInfo='" + pInfo + '\'' +
                ", coverImgUrl='" + coverImgUrl + '\'' +
                ", pPrice='" + pPrice + '\'' +
                ", pGoodsid='" + pGoodsid + '\'' +
                ", pCompanyId='" + pCompanyId + '\'' +
                ", pCcompanyId='" + pCcompanyId + '\'' +
                ", pricetype='" + pricetype + '\'' +
                '}';
    }
}
