/*
 * One department row holding its ID and name as strings; the getters return them as stored, null
 * by default.
 */
package com.dorvotro.bean;

/** One organisation (department) row: {organizationID, organizationName}. */
public class OrglistBean {
	private String organizationID;
	private String organizationName;

	public String getOrganizationID() {
		return organizationID;
	}

	public String getOrganizationName() {
		return organizationName;
	}
}
