/*
 * Groups sixteen document-module entries, one String per module, each with a get/set pair. The
 * bean does no splitting or parsing, so whatever text a module holds is passed through unchanged.
 * The accessors are ordered alphabetically rather than in the order the fields are declared.
 */
package com.dorvotro.bean;

public class DocumentAllmodule {
	private String doc;// 公司文件列表
	private String bulletin;// 公司公报列表
	private String annNoti;// 公告列表
	private String jg;// 决议列表
	private String cg;// 通知
	private String dg;// 会议通知
	private String countReg;// 法人登记列表
	private String induReg;// 工商注册列表
	private String regime;// 公司章程列表
	private String contract;// 公司合同列表
	private String complaint;// 公司信访列表
	private String news;// 最新工作动态列表
	/**
	 * This field is capitalised, unlike every other field. Its accessors getMeetRecord and
	 * setMeetRecord still give the property name meetRecord, so the field name and the property
	 * name differ in case.
	 */
	private String MeetRecord;// 会议记录列表
	private String exterDis;// 对外发文列表
	private String interDis;// 内部发文列表
	private String pg;// 审核发文

	public String getAnnNoti() {
		return annNoti;
	}

	public String getBulletin() {
		return bulletin;
	}

	public String getCg() {
		return cg;
	}

	public String getComplaint() {
		return complaint;
	}

	public String getContract() {
		return contract;
	}

	public String getCountReg() {
		return countReg;
	}

	public String getDg() {
		return dg;
	}

	public String getDoc() {
		return doc;
	}

	public String getExterDis() {
		return exterDis;
	}

	public String getInduReg() {
		return induReg;
	}

	public String getInterDis() {
		return interDis;
	}

	public String getJg() {
		return jg;
	}

	public String getMeetRecord() {
		return MeetRecord;
	}

	public String getNews() {
		return news;
	}

	public String getPg() {
		return pg;
	}

	public String getRegime() {
		return regime;
	}

	public void setAnnNoti(String annNoti) {
		this.annNoti = annNoti;
	}

	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	public void setCg(String cg) {
		this.cg = cg;
	}

	public void setComplaint(String complaint) {
		this.complaint = complaint;
	}

	public void setContract(String contract) {
		this.contract = contract;
	}

	public void setCountReg(String countReg) {
		this.countReg = countReg;
	}

	public void setDg(String dg) {
		this.dg = dg;
	}

	public void setDoc(String doc) {
		this.doc = doc;
	}

	public void setExterDis(String exterDis) {
		this.exterDis = exterDis;
	}

	public void setInduReg(String induReg) {
		this.induReg = induReg;
	}

	public void setInterDis(String interDis) {
		this.interDis = interDis;
	}

	public void setJg(String jg) {
		this.jg = jg;
	}

	/**
	 * No this. prefix is needed here. The parameter meetRecord differs in case from the field
	 * MeetRecord, so the bare name on the left resolves to the field.
	 */
	public void setMeetRecord(String meetRecord) {
		MeetRecord = meetRecord;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public void setPg(String pg) {
		this.pg = pg;
	}

	public void setRegime(String regime) {
		this.regime = regime;
	}

}
