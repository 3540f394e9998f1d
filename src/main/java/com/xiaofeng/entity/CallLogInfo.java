/*
 * Plain holder for one call record with a number, a name, a date kept both as text and as a long,
 * and int type and time values. Every field is set through an unchecked setter.
 */
package com.xiaofeng.entity;

public class CallLogInfo {
    private String number; //电话号码
    private String date; //时间
    /**
     * dateNumber and date are stored separately and nothing here keeps them consistent, so a
     * caller that sets one must also set the other.
     */
    private long dateNumber; //时间
    private String name; //名字
    private int type; //打入/打出 1  2
    private int time; //通话时间

    public String getDate() {
        return date;
    }

    public long getDateNumber() {
        return dateNumber;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateNumber(long dateNumber) {
        this.dateNumber = dateNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lists every field except dateNumber and puts string values in single quotes. A null name
     * prints as 'null', e.g. CallLogInfo{number='123', date='x', name='null', type=1, time=30}.
     */
    @Override
    public String toString() {
        return "CallLogInfo{" +
                "number='" + number + '\'' +
                ", date='" + date + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", time=" + time +
                '}';
    }
}
