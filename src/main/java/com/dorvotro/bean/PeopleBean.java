/*
 * Pairs a result string with a PeopleListBean array under stafflist; both accessors pass the same
 * array reference through without copying it.
 */
package com.dorvotro.bean;

public class PeopleBean {
	private String result;
	private PeopleListBean[] stafflist;

	public String getResult() {
		return result;
	}

	public PeopleListBean[] getStafflist() {
		return stafflist;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setStafflist(PeopleListBean[] stafflist) {
		this.stafflist = stafflist;
	}
}
