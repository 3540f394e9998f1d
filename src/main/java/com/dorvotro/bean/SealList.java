package com.dorvotro.bean;

/** One seal row: {stampName, scanningAccessories} (the seal image path). */
public class SealList {
	private String stampName;
	private String scanningAccessories;

	public String getStampName() {
		return stampName;
	}

	public String getScanningAccessories() {
		return scanningAccessories;
	}
}
