/*
 * Wraps a CompanyBean array under the company property, stored and returned as given.
 */
package com.dorvotro.bean;

public class CompanyListBean {
	private CompanyBean company[];

	public CompanyBean[] getCompany() {
		return company;
	}

	public void setCompany(CompanyBean[] company) {
		this.company = company;
	}
}
