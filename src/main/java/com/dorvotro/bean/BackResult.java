package com.dorvotro.bean;

/** A reply whose only read key is the string "result" ("success"/"fail"). */
public class BackResult {
	private String result;

	public String getResult() {
		return result;
	}
}
