/*
 * Holds seven String fields describing a company or group, each with a plain getter and setter and
 * no validation. equals and hashCode are inherited from Object, so two instances with equal fields
 * are still distinct keys in a set or map.
 */
package com.xiaofeng.entity;

public class CompanyNameId {
    private String companyName;
    private String companyId;//群ID
    private String companyType;//群创建人
    private String companyGroupId;//群组ID
    /**
     * Kept as a String, so callers must parse it before any counting or numeric comparison.
     */
    private String companyPeople;//群成员个数
    private String companyAddress;//群地址
    private String companyOther;//群备注

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyGroupId() {
        return companyGroupId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyOther() {
        return companyOther;
    }

    public String getCompanyPeople() {
        return companyPeople;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanyGroupId(String companyGroupId) {
        this.companyGroupId = companyGroupId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyOther(String companyOther) {
        this.companyOther = companyOther;
    }

    public void setCompanyPeople(String companyPeople) {
        this.companyPeople = companyPeople;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    /**
     * Only companyName and companyId appear, e.g. CompanyNameId [companyName=A, companyId=7], and
     * the other five fields are left out.
     */
    @Override
    public String toString() {
        return "CompanyNameId [companyName=" + companyName + ", companyId=" + companyId + "]";
    }

}
