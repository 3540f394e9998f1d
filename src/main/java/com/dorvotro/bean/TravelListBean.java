/*
 * One row per travel request; every field, id and addtime included, stays a raw string with no
 * parsing or checks here.
 */
package com.dorvotro.bean;

/** One of my travel requests. */
public class TravelListBean {
	private String id;
	private String key;
	private String staffname;
	private String addtime;
	private String travelcause;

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

	public String getTravelcause() {
		return travelcause;
	}
}
