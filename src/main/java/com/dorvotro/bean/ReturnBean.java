package com.dorvotro.bean;

/** The sealing reply: {"result":0} (a number). */
public class ReturnBean {
	private int result;

	public int getResult() {
		return result;
	}
}
