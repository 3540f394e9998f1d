package com.dorvotro.bean;

/** A reply whose only read key is the string "result". */
public class BackBean {
	private String result;

	public String getResult() {
		return result;
	}
}
