/*
 * Pairs a resultValue string with an array of ShopBean entries; the array reference is stored and
 * returned as is, so the setter's caller and every getter caller share one array.
 */
package com.dorvotro.bean;

public class ShopListBean {
    private String resultValue;
    private ShopBean[] shop;

    public String getResultValue() {
        return this.resultValue;
    }

    public ShopBean[] getShop() {
        return this.shop;
    }

    public void setResultValue(String resultValue) {
        this.resultValue = resultValue;
    }

    public void setShop(ShopBean[] shop) {
        this.shop = shop;
    }
}
