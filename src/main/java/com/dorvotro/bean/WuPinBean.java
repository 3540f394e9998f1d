package com.dorvotro.bean;

/** One product row of the design list: {vocationName, productName, imagePath}. */
public class WuPinBean {
	private String vocationName;
	private String productName;
	private String imagePath;

	public String getVocationName() {
		return vocationName;
	}

	public void setVocationName(String vocationName) {
		this.vocationName = vocationName;
	}

	public String getProductName() {
		return productName;
	}

	public String getImagePath() {
		return imagePath;
	}
}
