/*
 * Sorts AutoCallPhoneBean items by sortKey. "@" keys come first and "#" keys come last. All other
 * keys use natural String order.
 */
package com.xiaofeng.phoneContracts;

import com.xiaofeng.entity.AutoCallPhoneBean;

import java.util.Comparator;

public class AutoCallPhoneComparator implements Comparator<AutoCallPhoneBean> {

	@Override
	public int compare(AutoCallPhoneBean lhs, AutoCallPhoneBean rhs) {

		if (lhs.sortKey.equals(rhs.sortKey)) {
			return 0;
		} else if (lhs.sortKey.equals("@") || rhs.sortKey.equals("#")) {
			return -1;
		} else if (lhs.sortKey.equals("#") || rhs.sortKey.equals("@")) {
			return 1;
		} else {
			return lhs.sortKey.compareTo(rhs.sortKey);
		}
		
	}
	

}
