/*
 * Carries one travel application row as six Strings with get/set pairs, sharing the addtime,
 * applyername and checkid fields with NoCheckOverTimeListBean.
 */
package com.dorvotro.bean;

public class NoCheckTravelListBean {
	private String addtime;
	private String applyername;
	private String checkid;
	/**
	 * The dates stay as text under the camelCase names endDate and startDate, unlike the
	 * overTime-prefixed pair in NoCheckOverTimeListBean. No parsing or start-before-end check
	 * happens here.
	 */
	private String endDate;
	private String startDate;
	private String travelcause;

	public String getAddtime() {
		return addtime;
	}

	public String getApplyername() {
		return applyername;
	}

	public String getCheckid() {
		return checkid;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getTravelcause() {
		return travelcause;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setApplyername(String applyername) {
		this.applyername = applyername;
	}

	public void setCheckid(String checkid) {
		this.checkid = checkid;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setTravelcause(String travelcause) {
		this.travelcause = travelcause;
	}

}
