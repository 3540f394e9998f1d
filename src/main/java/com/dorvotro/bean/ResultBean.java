package com.dorvotro.bean;

/** The log-book save reply: {"result":0} (a number). */
public class ResultBean {
	private int result;

	public int getResult() {
		return result;
	}
}
