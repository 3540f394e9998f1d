/*
 * Wraps the message rows under list beside a string result tag; no field is assigned inside the
 * class.
 */
package com.dorvotro.bean;

import java.util.List;

/** The internal message list: {"result":"data","list":[...]}. */
public class MessageBean {
	private String result;
	private List<MessageListBean> list;

	public String getResult() {
		return result;
	}

	public List<MessageListBean> getList() {
		return list;
	}
}
