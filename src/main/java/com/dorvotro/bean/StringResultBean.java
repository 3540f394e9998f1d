package com.dorvotro.bean;

/** A reply whose only read key is the string "result". */
public class StringResultBean {
	private String result;

	public String getResult() {
		return result;
	}
}
