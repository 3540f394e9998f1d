/*
 * Holds one list item as seven string fields with plain getters and setters. None of them is
 * checked or converted, and each stays null until its setter runs.
 */
package com.xiaofeng.entity;

/** An article or activity item of the content lists. */
public class PersonBean {

    /**
     * id is a String, so callers compare it as text, not as a number.
     */
    private String id;
    private String title;
    private String name;
    private String describe;
    /**
     * filepath and shareLink are stored exactly as given; nothing here checks that they form a
     * valid path or link.
     */
    private String filepath;
    /**
     * time is kept as text and is never parsed or formatted here.
     */
    private String time;
    private String shareLink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }
}
