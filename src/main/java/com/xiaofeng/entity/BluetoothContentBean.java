/*
 * Holds one line of print content in four String fields with plain accessors. money is not
 * computed from price and shuliang here, so callers must set every value themselves, and any unset
 * value reads as null.
 */
package com.xiaofeng.entity;

/**
 * Description :蓝牙打印内容
 */
public class BluetoothContentBean {
    private String goodsname;
    private String price;
    private String shuliang;
    private String money;
    public String getGoodsname() {
        return goodsname;
    }

    public String getMoney() {
        return money;
    }

    public String getPrice() {
        return price;
    }

    public String getShuliang() {
        return shuliang;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShuliang(String shuliang) {
        this.shuliang = shuliang;
    }
}
