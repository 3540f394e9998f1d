/*
 * Carries one grab-order entry: title, address, contact phone and name, remark, expiry date,
 * coordinate, id and expected price. All of these are kept as strings with plain accessors. The
 * class is Serializable so it can be passed whole, and toString gives a one-line summary for
 * logging.
 */
package com.xiaofeng.entity;

import java.io.Serializable;

/**
 * @Description: 抢单的实体类
 */
public class QiangdanBean  implements Serializable {

	/**
	 * Pins the serialization identity, so serialized instances still deserialize after compatible
	 * edits to the class.
	 */
	private static final long serialVersionUID = 4834756312836657411L;

    private String ddtitle ;
    private String ddaddress ;
    private String ddcontactphone ;
    private String ddcontactname ;
    private String ddremark ;
    private String ddexdate ;
    /**
     * Kept as one string; nothing here splits it into latitude and longitude or validates it.
     */
    private String coordinate;
    private String ddid;
    /**
     * The price is stored as text, so any arithmetic requires the caller to parse it first.
     */
    private String ddexpectprice;

	public String getDdexpectprice() {
		return ddexpectprice;
	}

	public void setDdexpectprice(String ddexpectprice) {
		this.ddexpectprice = ddexpectprice;
	}

	public String getDdid() {
		return ddid;
	}

	public void setDdid(String ddid) {
		this.ddid = ddid;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public String getDdtitle() {
		return ddtitle;
	}

	public void setDdtitle(String ddtitle) {
		this.ddtitle = ddtitle;
	}

	public String getDdaddress() {
		return ddaddress;
	}

	public void setDdaddress(String ddaddress) {
		this.ddaddress = ddaddress;
	}

	public String getDdcontactphone() {
		return ddcontactphone;
	}

	public void setDdcontactphone(String ddcontactphone) {
		this.ddcontactphone = ddcontactphone;
	}

	public String getDdcontactname() {
		return ddcontactname;
	}

	public void setDdcontactname(String ddcontactname) {
		this.ddcontactname = ddcontactname;
	}

	public String getDdremark() {
		return ddremark;
	}

	public void setDdremark(String ddremark) {
		this.ddremark = ddremark;
	}

	public String getDdexdate() {
		return ddexdate;
	}

	public void setDdexdate(String ddexdate) {
		this.ddexdate = ddexdate;
	}

	@Override
	public String toString() {
		// Builds a bracketed list of name=value pairs. Fields that were never set print as null.
		return "QiangdanBean [ddtitle=" + ddtitle + ", ddaddress=" + ddaddress
				+ ", ddcontactphone=" + ddcontactphone + ", ddcontactname="
				+ ddcontactname + ", ddremark=" + ddremark + ", ddexdate="
				+ ddexdate + ", coordinate=" + coordinate + ", ddid=" + ddid
				+ "]";
	}
	
	
}
