/*
 * Holds one ticker line as two strings, name and num. num stays as text, so a caller that needs a
 * number must parse it.
 */
package com.xiaofeng.entity;

/** A winner line of the gold-coin ticker. */
public class SwitcherBean {

    private String name;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
