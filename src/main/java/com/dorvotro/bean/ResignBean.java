/*
 * Holds three string values, pass, returnCode and usercard, in a plain bean whose getters and
 * setters read and write each field directly with no checks.
 */
package com.dorvotro.bean;

public class ResignBean {
    private String pass;
    private String returnCode;
    private String usercard;

    public String getPass() {
        return this.pass;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public String getUsercard() {
        return this.usercard;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setUsercard(String usercard) {
        this.usercard = usercard;
    }
}
