/*
 * Holds one import record as four strings (info, number, time, title), whose getters and setters
 * store and return them unchanged.
 */
package com.xiaofeng.entity;

/**
 * The class and every accessor are final, so it cannot be subclassed or have accessors overridden;
 * all four fields stay null until set.
 */
public final class ImportRecordBean {
    /**
     * 备注信息
     */
    private String info;
    /**
     * 号码
     */
    private String number;
    /**
     * 导入时间
     */
    private String time;
    /**
     * 标题
     */
    private String title;

    public final String getInfo() {
        return this.info;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final void setNumber(String number) {
        this.number = number;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
