package com.dorvotro.bean;

/** The approval reply: {"result":"success"|"fail"}. */
public class ReturnShenPiBean {
	private String result;

	public String getResult() {
		return result;
	}
}
