package com.xiaofeng.entity;

/** A row of a grouped list: a title and its detail. */
public class ChildItem {

    private final String title;
    private final String detail;

    public ChildItem(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
