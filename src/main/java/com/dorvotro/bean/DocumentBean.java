/*
 * Wraps an OrglistBean array under the orglist property, stored and returned as given.
 */
package com.dorvotro.bean;

public class DocumentBean {
	private OrglistBean orglist[];

	public OrglistBean[] getOrglist() {
		return orglist;
	}

	public void setOrglist(OrglistBean[] orglist) {
		this.orglist = orglist;
	}
}
