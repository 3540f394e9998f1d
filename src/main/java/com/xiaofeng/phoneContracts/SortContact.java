/*
 * A contact entry that adds a pinyin token and a sortLetters group label for letter-indexed
 * sorting.
 */
package com.xiaofeng.phoneContracts;

import java.io.Serializable;

/**
 * 手机联系人信息类
 *
 */
public class SortContact extends ContactInfo implements Serializable {

	public SortToken sortToken = new SortToken();
	public String sortLetters;

	public SortContact(String name, String phone, String sortKey) {
		super(name, phone, sortKey);
	}

}
