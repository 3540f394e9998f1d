/*
 * Wraps my travel rows under list; result is a string tag, and both fields stay null until filled.
 */
package com.dorvotro.bean;

import java.util.List;

/** My travel list: {"result":"data","list":[...]}. */
public class TravelBean {
	private String result;
	private List<TravelListBean> list;

	public String getResult() {
		return result;
	}

	public List<TravelListBean> getList() {
		return list;
	}
}
