/*
 * Holds one leave request for approval as seven raw strings; checkid identifies the request.
 */
package com.dorvotro.bean;

/** One leave request as the approver sees it. */
public class NoCheckListBean {
	private String checkid;
	private String addtime;
	private String applyername;
	private String leaveType;
	private String leaveReason;
	/**
	 * Start and end dates are plain strings, so nothing here checks their format or that the end
	 * comes after the start.
	 */
	private String leaveStartDate;
	private String leaveEndDate;

	public String getCheckid() {
		return checkid;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getApplyername() {
		return applyername;
	}

	public String getLeaveType() {
		return leaveType;
	}

	public String getLeaveReason() {
		return leaveReason;
	}

	public String getLeaveStartDate() {
		return leaveStartDate;
	}

	public String getLeaveEndDate() {
		return leaveEndDate;
	}
}
