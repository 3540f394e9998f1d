/*
 * Pairs a result string with an array of SealList entries; the setter keeps the array reference
 * and the getter returns that same reference.
 */
package com.dorvotro.bean;

public class ChooseSeal {
	private String result;
	private SealList[] seallist;
	public String getResult() {
		return result;
	}
	public SealList[] getSeallist() {
		return seallist;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public void setSeallist(SealList[] seallist) {
		this.seallist = seallist;
	}
}
