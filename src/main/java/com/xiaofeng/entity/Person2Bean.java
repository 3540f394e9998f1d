/*
 * Plain holder of an int and a name. The fields are public, so direct access and the accessors
 * touch the same storage.
 */
package com.xiaofeng.entity;

public class Person2Bean {

    public int anInt;
    public String name;

    public int getAnInt() {
        return anInt;
    }

    public void setAnInt(int anInt) {
        this.anInt = anInt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
