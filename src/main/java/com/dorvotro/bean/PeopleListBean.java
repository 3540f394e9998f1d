package com.dorvotro.bean;

/** One staff row: {staffID, staffName}. */
public class PeopleListBean {
	private String staffID;
	private String staffName;

	public String getStaffID() {
		return staffID;
	}

	public String getStaffName() {
		return staffName;
	}
}
