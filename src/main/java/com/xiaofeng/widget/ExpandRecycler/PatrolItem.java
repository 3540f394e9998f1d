/*
 * Holds the four string values of one child row. The adapter shows the first three, top to bottom,
 * and never reads ext.
 */
package com.xiaofeng.widget.ExpandRecycler;

/** One message row: its kind, text, time and the raw push extras. */
public class PatrolItem {
    private String factoryName;
    private String user;
    private String time;
    private String ext;

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
