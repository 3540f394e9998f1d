/*
 * Wraps the approver's leave rows under list; result is a string tag, and neither field is set
 * here.
 */
package com.dorvotro.bean;

import java.util.List;

/** The approver's leave list: {"result":"data","list":[...]}. */
public class NoCheckBean {
	private String result;
	private List<NoCheckListBean> list;

	public String getResult() {
		return result;
	}

	public List<NoCheckListBean> getList() {
		return list;
	}
}
