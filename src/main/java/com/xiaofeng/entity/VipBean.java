/*
 * Carries two title, description and path triples, one for luntan and one for news, through plain
 * getters and setters with no validation.
 */
package com.xiaofeng.entity;

/**
 * There is no equals or hashCode override, so two instances compare by reference; unlike
 * VideosBean it is not Serializable, so it cannot be passed where Serializable is required.
 */
public class VipBean {


    /**
     * luntanDesc : 文章摘要文章摘要文章文章摘要文章摘要文章...
     * luntanTitle : 文章一标题
     * newsDesc : 文章摘要文章摘要文章文章摘要文章摘要文章...
     * newsTitle : 文章一标题
     */

    private String luntanDesc;
    private String luntanPath;
    private String luntanTitle;
    private String newsDesc;
    private String newsPath;
    private String newsTitle;

    public String getLuntanDesc() {
        return luntanDesc;
    }

    public void setLuntanDesc(String luntanDesc) {
        this.luntanDesc = luntanDesc;
    }

    public String getLuntanPath() {
        return luntanPath;
    }

    public void setLuntanPath(String luntanPath) {
        this.luntanPath = luntanPath;
    }

    public String getLuntanTitle() {
        return luntanTitle;
    }

    public void setLuntanTitle(String luntanTitle) {
        this.luntanTitle = luntanTitle;
    }

    public String getNewsDesc() {
        return newsDesc;
    }

    public void setNewsDesc(String newsDesc) {
        this.newsDesc = newsDesc;
    }

    public String getNewsPath() {
        return newsPath;
    }

    public void setNewsPath(String newsPath) {
        this.newsPath = newsPath;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }
}
