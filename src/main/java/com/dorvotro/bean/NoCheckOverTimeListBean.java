/*
 * Carries one overtime application row as eight Strings with get/set pairs. Its addtime,
 * overTimeReason and overTimeSort names match fields in OvertimeListBean, while applyername and
 * checkid appear here and not there.
 */
package com.dorvotro.bean;

public class NoCheckOverTimeListBean {
	private String addtime;
	private String applyername;
	private String checkid;
	private String overTimeContent;
	/**
	 * The start and end dates are plain text: nothing here parses them or checks that the start
	 * comes before the end, so both come back exactly as they were set.
	 */
	private String overTimeEndDate;
	private String overTimeReason;
	private String overTimeSort;
	private String overTimeStartDate;

	public String getAddtime() {
		return addtime;
	}

	public String getApplyername() {
		return applyername;
	}

	public String getCheckid() {
		return checkid;
	}

	public String getOverTimeContent() {
		return overTimeContent;
	}

	public String getOverTimeEndDate() {
		return overTimeEndDate;
	}

	public String getOverTimeReason() {
		return overTimeReason;
	}

	public String getOverTimeSort() {
		return overTimeSort;
	}

	public String getOverTimeStartDate() {
		return overTimeStartDate;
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

	public void setOverTimeContent(String overTimeContent) {
		this.overTimeContent = overTimeContent;
	}

	public void setOverTimeEndDate(String overTimeEndDate) {
		this.overTimeEndDate = overTimeEndDate;
	}

	public void setOverTimeReason(String overTimeReason) {
		this.overTimeReason = overTimeReason;
	}

	public void setOverTimeSort(String overTimeSort) {
		this.overTimeSort = overTimeSort;
	}

	public void setOverTimeStartDate(String overTimeStartDate) {
		this.overTimeStartDate = overTimeStartDate;
	}
}
