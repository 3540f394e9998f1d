package com.dorvotro.bean;

/** One company row: {companyID, companyName}. */
public class ComBean {
	private String companyID;
	private String companyName;

	public String getCompanyID() {
		return companyID;
	}

	public String getCompanyName() {
		return companyName;
	}
}
