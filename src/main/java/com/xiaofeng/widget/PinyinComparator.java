/*
 * Comparator for sorting PoiBean cities. A null index title counts as "#", and "#" groups sort
 * after all others. Other titles compare in String order. Within the same title, cities compare by
 * their names' pinyin from the shared PinyinHelper instance.
 */
package com.xiaofeng.widget;

import com.xiaofeng.entity.PoiBean;
import com.xiaofeng.phoneContracts.PinyinHelper;

import java.util.Comparator;

/** Orders cities by index letter ("#" last), then by the pinyin of the name. */
public class PinyinComparator implements Comparator<PoiBean> {

    @Override
    public int compare(PoiBean a, PoiBean b) {
        String ta = a.getTitleName() == null ? "#" : a.getTitleName();
        String tb = b.getTitleName() == null ? "#" : b.getTitleName();
        if (!ta.equals(tb)) {
            if (ta.equals("#")) {
                return 1;
            }
            if (tb.equals("#")) {
                return -1;
            }
            return ta.compareTo(tb);
        }
        PinyinHelper helper = PinyinHelper.getInstance();
        return helper.toPinyin(a.getCityName()).compareTo(helper.toPinyin(b.getCityName()));
    }
}
