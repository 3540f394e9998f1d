package com.xiaofeng.entity;

/** A shortcut application: its icon resource, name and a second line (age). */
public class YingYongBean {

    private int img;
    private String name;
    private String age;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
