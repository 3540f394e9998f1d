package com.dorvotro.bean;

/** One message contact: {staffName, reference} (reference is the phone number). */
public class MessagePersonListBean {
	private String staffName;
	private String reference;

	public String getStaffName() {
		return staffName;
	}

	public String getReference() {
		return reference;
	}
}
