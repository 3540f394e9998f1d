/*
 * Holds a phone contact's name, number and sort key, plus a digits-only copy of the number.
 * Equality and hashing use only name, number and sortKey.
 */
package com.xiaofeng.phoneContracts;

import java.io.Serializable;

/**
 * 手机联系人基本信息类
 *
 */
public class ContactInfo implements Serializable {

	public String name;//名字
	public String number;//电话
	public String sortKey;//排序关键字
	/**
	 * Derived in the constructor. It stays null when the number is null or when the no-arg
	 * constructor is used.
	 */
	public String simpleNumber;//删除-和空格后的手机号码

	public ContactInfo() {

	}

	public ContactInfo(String name, String phone, String sortKey) {
		super();
		this.name = name;
		this.number = phone;
		this.sortKey = sortKey;
		if (phone != null) {
			// The regex strips every hyphen and whitespace character, so "138-1234 5678" becomes
			// "13812345678".
			this.simpleNumber = phone.replaceAll("-|\\s", "");
		}
	}

	/**
	 * getClass is compared rather than instanceof, so a subclass instance never equals a plain
	 * ContactInfo with the same fields. Two null fields count as equal, and simpleNumber is
	 * ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ContactInfo other = (ContactInfo) obj;
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (number == null) {
			if (other.number != null) {
				return false;
			}
		} else if (!number.equals(other.number)) {
			return false;
		}
		if (sortKey == null) {
			if (other.sortKey != null) {
				return false;
			}
		} else if (!sortKey.equals(other.sortKey)) {
			return false;
		}
		return true;
	}

	/**
	 * Combines the same three fields as equals with the usual 31 multiplier, mapping null to 0, so
	 * equal objects hash alike.
	 */
	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + ((name == null) ? 0 : name.hashCode());
		result = 31 * result + ((number == null) ? 0 : number.hashCode());
		result = 31 * result + ((sortKey == null) ? 0 : sortKey.hashCode());
		return result;
	}

}
