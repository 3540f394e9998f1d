/*
 * Wraps a ComBean array under the companylist property; the array is stored and returned as given.
 */
package com.dorvotro.bean;

public class ComListBean {

	private ComBean[] companylist;

	public ComBean[] getCompanylist() {
		return companylist;
	}

	public void setCompanylist(ComBean[] companylist) {
		this.companylist = companylist;
	}

}
