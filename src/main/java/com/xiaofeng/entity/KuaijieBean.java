/*
 * Holds one company entry as five strings whose getters and setters store and return them
 * unchanged.
 */
package com.xiaofeng.entity;

/**
 * All fields stay null until set; there is no constructor taking values and no equals or toString
 * of its own.
 */
public class KuaijieBean {

    private String companyid;
    private String industrytype;
    private String logopath;
    /**
     * ccompanyid is a separate field from companyid with its own accessors; setting one never
     * changes the other.
     */
    private String ccompanyid;
    private String companyname;

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getIndustrytype() {
        return industrytype;
    }

    public void setIndustrytype(String industrytype) {
        this.industrytype = industrytype;
    }

    public String getLogopath() {
        return logopath;
    }

    public void setLogopath(String logopath) {
        this.logopath = logopath;
    }

    public String getCcompanyid() {
        return ccompanyid;
    }

    public void setCcompanyid(String ccompanyid) {
        this.ccompanyid = ccompanyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }
}
