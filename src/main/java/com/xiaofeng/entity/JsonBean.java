/*
 * Models a two-level name tree for a picker view: each JsonBean has a name and a list of CityBean
 * entries, and each CityBean has a name and a list of area strings. Only the top level implements
 * IPickerViewData.
 */
package com.xiaofeng.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class JsonBean implements IPickerViewData {

    private String name;
    /**
     * The field is named city while its accessors say CityList, so code that maps by field name
     * sees city and code that maps by accessor sees cityList.
     */
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> cityList) {
        this.city = cityList;
    }

    // 这个用来显示在PickerView上面的字符串，
    // PickerView会通过getPickerViewText方法获取字符串显示出来。
    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

    }
}
