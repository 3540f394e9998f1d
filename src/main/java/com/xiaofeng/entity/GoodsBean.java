package com.xiaofeng.entity;

/** A product of the goods list. */
public class GoodsBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
