/*
 * Carries one record of string values, set and read through plain get/set pairs with no logic
 * between them. Most values come in numbered groups: AllTime, LearnTime and SurplusTime triples
 * under the ll and sc prefixes for indexes 1 to 3, learnTime and allTime for 1 to 4, and
 * checkStatusP for 1 to 4. Next to them sit single values such as stunum, studentId, name and
 * status. Nothing is computed, parsed or checked, so each value reads back exactly as the caller
 * stored it, and stays null until stored.
 */
package com.xiaofeng.entity;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null; equals and
 * hashCode come from Object, so two instances holding the same strings are still not equal.
 */
public class CountTime {
    private String inscode;
    /**
     * allTime4 is the fourth member of the allTime series whose members 1 to 3 are declared
     * further down, matching learnTime1 to learnTime4.
     */
    private String allTime4;

    /**
     * Each ll getter returns the stored string unchanged, so callers that need a number must parse
     * it themselves and handle null or non-numeric text.
     */
    public String getLlAllTime1() {
        return llAllTime1;
    }

    /**
     * Setting an AllTime or LearnTime value does not update the matching SurplusTime: after
     * setLlAllTime1("10") and setLlLearnTime1("4"), getLlSurplusTime1() still returns whatever was
     * last set, or null, not "6".
     */
    public void setLlAllTime1(String llAllTime1) {
        this.llAllTime1 = llAllTime1;
    }

    public String getLlLearnTime1() {
        return llLearnTime1;
    }

    public void setLlLearnTime1(String llLearnTime1) {
        this.llLearnTime1 = llLearnTime1;
    }

    public String getLlSurplusTime1() {
        return llSurplusTime1;
    }

    public void setLlSurplusTime1(String llSurplusTime1) {
        this.llSurplusTime1 = llSurplusTime1;
    }

    public String getLlAllTime2() {
        return llAllTime2;
    }

    public void setLlAllTime2(String llAllTime2) {
        this.llAllTime2 = llAllTime2;
    }

    public String getLlLearnTime2() {
        return llLearnTime2;
    }

    public void setLlLearnTime2(String llLearnTime2) {
        this.llLearnTime2 = llLearnTime2;
    }

    public String getLlSurplusTime2() {
        return llSurplusTime2;
    }

    public void setLlSurplusTime2(String llSurplusTime2) {
        this.llSurplusTime2 = llSurplusTime2;
    }

    public String getLlAllTime3() {
        return llAllTime3;
    }

    public void setLlAllTime3(String llAllTime3) {
        this.llAllTime3 = llAllTime3;
    }

    public String getLlLearnTime3() {
        return llLearnTime3;
    }

    public void setLlLearnTime3(String llLearnTime3) {
        this.llLearnTime3 = llLearnTime3;
    }

    public String getLlSurplusTime3() {
        return llSurplusTime3;
    }

    public void setLlSurplusTime3(String llSurplusTime3) {
        this.llSurplusTime3 = llSurplusTime3;
    }

    /**
     * First ll triple; the three values are independent strings, and keeping them consistent with
     * each other is left to whoever fills the object.
     */
    private String llAllTime1;
    private String llLearnTime1;
    private String llSurplusTime1;


    private String llAllTime2;
    private String llLearnTime2;
    private String llSurplusTime2;

    private String llAllTime3;
    private String llLearnTime3;
    private String llSurplusTime3;

    /**
     * learnTime1 to learnTime4 pair by index with allTime1 to allTime4, but the bean never
     * compares or combines the two series.
     */
    private String learnTime1;
    private String learnTime2;
    private String learnTime3;
    private String learnTime4;
    private String allTime1;
    private String allTime2;
    private String allTime3;
    /**
     * learnTime has no index and is stored apart from the numbered learnTime fields; setting it
     * leaves learnTime1 to learnTime4 unchanged, and the reverse.
     */
    private String learnTime;
    private String k2Xslcs;
    private String k3Xslcs;

    private String cartype;

    private String name;

    private String pic;

    /**
     * The sc accessors mirror the ll ones one for one but with separate storage, so writing an sc
     * value never changes the ll value of the same index.
     */
    public String getScAllTime1() {
        return scAllTime1;
    }

    public void setScAllTime1(String scAllTime1) {
        this.scAllTime1 = scAllTime1;
    }

    public String getScLearnTime1() {
        return scLearnTime1;
    }

    public void setScLearnTime1(String scLearnTime1) {
        this.scLearnTime1 = scLearnTime1;
    }

    public String getScSurplusTime1() {
        return scSurplusTime1;
    }

    public void setScSurplusTime1(String scSurplusTime1) {
        this.scSurplusTime1 = scSurplusTime1;
    }

    public String getScAllTime2() {
        return scAllTime2;
    }

    public void setScAllTime2(String scAllTime2) {
        this.scAllTime2 = scAllTime2;
    }

    public String getScLearnTime2() {
        return scLearnTime2;
    }

    public void setScLearnTime2(String scLearnTime2) {
        this.scLearnTime2 = scLearnTime2;
    }

    public String getScSurplusTime2() {
        return scSurplusTime2;
    }

    public void setScSurplusTime2(String scSurplusTime2) {
        this.scSurplusTime2 = scSurplusTime2;
    }

    public String getScAllTime3() {
        return scAllTime3;
    }

    public void setScAllTime3(String scAllTime3) {
        this.scAllTime3 = scAllTime3;
    }

    public String getScLearnTime3() {
        return scLearnTime3;
    }

    public void setScLearnTime3(String scLearnTime3) {
        this.scLearnTime3 = scLearnTime3;
    }

    public String getScSurplusTime3() {
        return scSurplusTime3;
    }

    public void setScSurplusTime3(String scSurplusTime3) {
        this.scSurplusTime3 = scSurplusTime3;
    }

    /**
     * sc triples for indexes 1 to 3, laid out like the ll triples and just as unlinked to each
     * other.
     */
    private String scAllTime1;
    private String scLearnTime1;
    private String scSurplusTime1;

    private String scAllTime2;
    private String scLearnTime2;
    private String scSurplusTime2;

    private String scAllTime3;
    private String scLearnTime3;
    private String scSurplusTime3;

    public String getStunum() {
        return stunum;
    }

    public void setStunum(String stunum) {
        this.stunum = stunum;
    }

    private String stunum;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String remark;

    /**
     * studentId, stunum and personNum are three separate fields; none is derived from another, so
     * each must be set on its own.
     */
    private String studentId;

    public String getPersonNum() {
        return personNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    private String personNum;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    private String companyId;

    public String getCheckStatusP1() {
        return checkStatusP1;
    }

    public void setCheckStatusP1(String checkStatusP1) {
        this.checkStatusP1 = checkStatusP1;
    }

    public String getCheckStatusP2() {
        return checkStatusP2;
    }

    public void setCheckStatusP2(String checkStatusP2) {
        this.checkStatusP2 = checkStatusP2;
    }

    public String getCheckStatusP3() {
        return checkStatusP3;
    }

    public void setCheckStatusP3(String checkStatusP3) {
        this.checkStatusP3 = checkStatusP3;
    }

    public String getCheckStatusP4() {
        return checkStatusP4;
    }

    public void setCheckStatusP4(String checkStatusP4) {
        this.checkStatusP4 = checkStatusP4;
    }

    /**
     * checkStatusP1 to checkStatusP4 are stored as text rather than booleans or enums, so any
     * string or null is accepted as is.
     */
    private String checkStatusP1;

    private String checkStatusP2;

    private String checkStatusP3;

    private String checkStatusP4;

    public String getSignMsg() {
        return signMsg;
    }

    public void setSignMsg(String signMsg) {
        this.signMsg = signMsg;
    }

    private String signMsg;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getK3Xslcs() {
        return k3Xslcs;
    }

    public void setK3Xslcs(String k3Xslcs) {
        this.k3Xslcs = k3Xslcs;
    }

    public String getK2Xslcs() {
        return k2Xslcs;
    }

    public void setK2Xslcs(String k2Xslcs) {
        this.k2Xslcs = k2Xslcs;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getInscode() {
        return inscode;
    }

    public void setInscode(String inscode) {
        this.inscode = inscode;
    }

    public String getAllTime4() {
        return allTime4;
    }

    public void setAllTime4(String allTime4) {
        this.allTime4 = allTime4;
    }

    public String getLearnTime1() {
        return learnTime1;
    }

    public void setLearnTime1(String learnTime1) {
        this.learnTime1 = learnTime1;
    }

    public String getLearnTime2() {
        return learnTime2;
    }

    public void setLearnTime2(String learnTime2) {
        this.learnTime2 = learnTime2;
    }

    public String getLearnTime3() {
        return learnTime3;
    }

    public void setLearnTime3(String learnTime3) {
        this.learnTime3 = learnTime3;
    }

    public String getLearnTime4() {
        return learnTime4;
    }

    public void setLearnTime4(String learnTime4) {
        this.learnTime4 = learnTime4;
    }

    public String getAllTime1() {
        return allTime1;
    }

    public void setAllTime1(String allTime1) {
        this.allTime1 = allTime1;
    }

    public String getAllTime2() {
        return allTime2;
    }

    public void setAllTime2(String allTime2) {
        this.allTime2 = allTime2;
    }

    public String getAllTime3() {
        return allTime3;
    }

    public void setAllTime3(String allTime3) {
        this.allTime3 = allTime3;
    }

    public String getLearnTime() {
        return learnTime;
    }

    /**
     * Like every setter here, the value is stored by reference without trimming; Strings are
     * immutable, so the caller cannot later alter what is stored.
     */
    public void setLearnTime(String learnTime) {
        this.learnTime = learnTime;
    }
}
