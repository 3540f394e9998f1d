/*
 * Holds staff detail text as unvalidated Strings; the accessors expose staffDesc, staffsm and
 * usedNmae under exactly those names.
 */
package com.dorvotro.bean;

public class InfoDetailsBean {
	private String photo;
	private String staffDesc;
	private String staffsm;
	private String staffupf;
	private String usedNmae;

	public String getStaffDesc() {
		return staffDesc;
	}

	public String getStaffsm() {
		return staffsm;
	}

	public String getUsedNmae() {
		return usedNmae;
	}

	public void setStaffDesc(String staffDesc) {
		this.staffDesc = staffDesc;
	}

	public void setStaffsm(String staffsm) {
		this.staffsm = staffsm;
	}

	public void setUsedNmae(String usedNmae) {
		this.usedNmae = usedNmae;
	}

}
