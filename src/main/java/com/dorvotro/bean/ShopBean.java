/*
 * Plain bean of six string fields for one shop entry, each with a getter and setter that store and
 * return values unchanged; ShopListBean carries an array of these.
 */
package com.dorvotro.bean;

public class ShopBean {
    private String address;
    private String ocode;
    private String organizationid;
    private String organizationname;
    /**
     * Kept as a String rather than a number, so any rating arithmetic needs parsing by the caller.
     */
    private String star;
    /**
     * Stored exactly as given; no URL or path format is checked here.
     */
    private String titleimage;

    public String getAddress() {
        return this.address;
    }

    public String getOcode() {
        return this.ocode;
    }

    public String getOrganizationid() {
        return this.organizationid;
    }

    public String getOrganizationname() {
        return this.organizationname;
    }

    public String getStar() {
        return this.star;
    }

    public String getTitleimage() {
        return this.titleimage;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOcode(String ocode) {
        this.ocode = ocode;
    }

    public void setOrganizationid(String organizationid) {
        this.organizationid = organizationid;
    }

    public void setOrganizationname(String organizationname) {
        this.organizationname = organizationname;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setTitleimage(String titleimage) {
        this.titleimage = titleimage;
    }
}
