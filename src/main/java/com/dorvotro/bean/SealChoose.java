package com.dorvotro.bean;

/** The seal-insert reply: {"result":"success"|...}. */
public class SealChoose {
	private String result;

	public String getResult() {
		return result;
	}
}
