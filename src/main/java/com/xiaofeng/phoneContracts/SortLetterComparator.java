/*
 * Orders SortContact items by sortLetters. "@" groups come first and "#" groups come last. Other
 * groups use natural String order.
 */
package com.xiaofeng.phoneContracts;

import java.util.Comparator;

public class SortLetterComparator implements Comparator<SortContact> {

    @Override
    public int compare(SortContact o1, SortContact o2) {
        // This check comes first, so identical special labels return 0 rather than -1.
        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        } else if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
            return -1;
        } else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
            return 1;
        } else {
            return o1.sortLetters.compareTo(o2.sortLetters);
        }

    }

}
