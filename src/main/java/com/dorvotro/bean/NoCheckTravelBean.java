/*
 * Wraps the approver's travel rows under list beside a string result tag; neither field is
 * assigned inside the class.
 */
package com.dorvotro.bean;

import java.util.List;

/** The approver's travel list: {"result":"data","list":[...]}. */
public class NoCheckTravelBean {
	private String result;
	private List<NoCheckTravelListBean> list;

	public String getResult() {
		return result;
	}

	public List<NoCheckTravelListBean> getList() {
		return list;
	}
}
