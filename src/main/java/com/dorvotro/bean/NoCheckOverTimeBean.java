/*
 * Wraps the approver's overtime rows under list beside a string result tag; no field is assigned
 * inside the class, so both stay null until filled.
 */
package com.dorvotro.bean;

import java.util.List;

/** The approver's overtime list: {"result":"data","list":[...]}. */
public class NoCheckOverTimeBean {
	private String result;
	private List<NoCheckOverTimeListBean> list;

	public String getResult() {
		return result;
	}

	public List<NoCheckOverTimeListBean> getList() {
		return list;
	}
}
