/*
 * Wraps the leave rows under list; result is a string tag, and both fields stay null until filled
 * from outside.
 */
package com.dorvotro.bean;

import java.util.List;

/** My leave list: {"result":"data","list":[...]}. */
public class LeaveBean {
	private String result;
	private List<LeaveListBean> list;

	public String getResult() {
		return result;
	}

	public List<LeaveListBean> getList() {
		return list;
	}
}
