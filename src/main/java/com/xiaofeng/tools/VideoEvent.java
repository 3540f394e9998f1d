/*
 * Carries a message and optional extras between the meeting and video screens over EventBus. The
 * message is fixed at construction; the other fields are set afterwards and read by the receiver.
 */
package com.xiaofeng.tools;

/**
 * EventBus event of the meeting/video screens: a message, an action tap, data and a number.
 */
public class VideoEvent {

    private final String message;
    private String data;
    private String data1;
    private String tap;
    /**
     * 0 until set, as the string fields stay null until set.
     */
    private int num;

    public VideoEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getTap() {
        return tap;
    }

    public void setTap(String tap) {
        this.tap = tap;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
