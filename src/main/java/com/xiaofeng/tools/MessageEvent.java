/*
 * Event object posted on EventBus: MyReceiver posts one with the message "refresh" after saving a
 * notification to history. The constructor sets only message; data, data1 and tap stay null until
 * their setters are called.
 */
package com.xiaofeng.tools;

public class MessageEvent {

    private String message;
    private String data;
    private String data1;
    private String tap;

    public String getData() {
        return data;
    }

    public String getData1() {
        return data1;
    }

    public String getMessage() {
        return message;
    }

    public String getTap() {
        return tap;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTap(String tap) {
        this.tap = tap;
    }

    public MessageEvent(String message) {
        this.message = message;
    }
}
