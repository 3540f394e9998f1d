/*
 * Holds one order row as five string fields with plain getters and setters. None of them is
 * checked or converted, and each stays null until it is set.
 */
package com.xiaofeng.entity;

/** A customer order that can be taken (qiang dan). */
public class QiangKeHuBean {

    private String ddid;
    private String title;
    private String name;
    /**
     * phone is kept as text, so leading zeros and separators stay exactly as given.
     */
    private String phone;
    /**
     * date is stored as a string and is never parsed here.
     */
    private String date;

    public String getDdid() {
        return ddid;
    }

    public void setDdid(String ddid) {
        this.ddid = ddid;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
