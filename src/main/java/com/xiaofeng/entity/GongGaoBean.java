/*
 * Holds one notice as four string fields with plain getters and setters. No value is checked or
 * converted, and each field stays null until it is set.
 */
package com.xiaofeng.entity;

/** A notice (gong gao). */
public class GongGaoBean {

    private String type;
    private String title;
    private String message;
    /**
     * time is kept as plain text and is never parsed here.
     */
    private String time;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
