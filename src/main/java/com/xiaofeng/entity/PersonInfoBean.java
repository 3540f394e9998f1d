/*
 * Plain holder of a user's account, head image and staff name, with get/set pairs and no
 * validation.
 */
package com.xiaofeng.entity;

public class PersonInfoBean {
    
    private String account;
    private String headimage;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getStaffname() {
        return staffname;
    }

    public void setStaffname(String staffname) {
        this.staffname = staffname;
    }

    /**
     * Declared after its accessors, which has no effect on behaviour; like the other fields, it
     * starts as null.
     */
    private String staffname;
}
