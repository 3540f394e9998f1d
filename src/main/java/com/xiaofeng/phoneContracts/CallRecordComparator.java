/*
 * Orders CallRecord2 items by sortLetters, with "@" first and "#" last. Records in the same letter
 * group are then ordered by ascending date.
 */
package com.xiaofeng.phoneContracts;

import java.util.Comparator;

public class CallRecordComparator implements Comparator<CallRecord2> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(CallRecord2 o1, CallRecord2 o2) {

		// The inequality guard sends two "@" or two "#" records to the date tie-break instead of
		// returning -1 or 1.
		if (!o1.sortLetters.equals(o2.sortLetters) && (o1.sortLetters.equals("@") || o2.sortLetters.equals("#"))) {
			return -1;
		} else if (!o1.sortLetters.equals(o2.sortLetters) && (o1.sortLetters.equals("#") || o2.sortLetters.equals("@"))) {
			return 1;
		} else {
			int result = o1.sortLetters.compareTo(o2.sortLetters);

			if (result == 0) {

				// Only the sign of the difference is kept, so a date of 5 against 3 returns 1.
				long r = o1.date - o2.date;// 更新时间
				if (r > 0) {
					return 1;// 返回一个正数
				} else if (r == 0) {
					return 0;
				} else {
					return -1;
				}
			} else {
				return result;
			}

		}

	}

}
