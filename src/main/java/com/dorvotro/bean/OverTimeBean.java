/*
 * Wraps my overtime rows under list; result is a string tag, and both fields stay null until
 * filled.
 */
package com.dorvotro.bean;

import java.util.List;

/** My overtime list: {"result":"data","list":[...]}. */
public class OverTimeBean {
	private String result;
	private List<OvertimeListBean> list;

	public String getResult() {
		return result;
	}

	public List<OvertimeListBean> getList() {
		return list;
	}
}
