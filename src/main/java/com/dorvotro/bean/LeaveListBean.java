/*
 * One row per leave request; every field, id and addtime included, stays a raw string with no
 * parsing or checks here.
 */
package com.dorvotro.bean;

/** One of my leave requests. */
public class LeaveListBean {
	private String id;
	private String key;
	private String staffname;
	private String addtime;
	private String leaveType;

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getStaffname() {
		return staffname;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getLeaveType() {
		return leaveType;
	}
}
