/*
 * Nothing in this class assigns the fields, so each getter returns its field as stored, null by
 * default.
 */
package com.dorvotro.bean;

/** A document-box list reply: {"result":"data","list":[{title,docId}]}. */
public class DraftsListBean {
	private String result;
	private ListBean[] list;

	public String getResult() {
		return result;
	}

	public ListBean[] getList() {
		return list;
	}
}
