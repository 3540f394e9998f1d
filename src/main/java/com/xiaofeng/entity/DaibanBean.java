/*
 * Holds one to-do item as five string fields with plain getters and setters. Nothing here checks
 * or converts a value, so each field stays null until its setter runs.
 */
package com.xiaofeng.entity;

/** A to-do item. */
public class DaibanBean {

    private String type;
    private String title;
    private String name;
    private String time;
    /**
     * isRead is kept as a String rather than a boolean, so callers compare its text exactly as
     * given.
     */
    private String isRead;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
