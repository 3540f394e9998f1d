/*
 * Wraps the contact rows under list beside a string result tag; no field is assigned inside the
 * class.
 */
package com.dorvotro.bean;

import java.util.List;

/** The message contact list: {"result":"data","list":[...]}. */
public class MessagePeopleBean {
	private String result;
	private List<MessagePersonListBean> list;

	public String getResult() {
		return result;
	}

	public List<MessagePersonListBean> getList() {
		return list;
	}
}
