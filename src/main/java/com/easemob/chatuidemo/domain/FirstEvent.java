package com.easemob.chatuidemo.domain;

/** EventBus event carrying a place picked to send in a chat. */
public class FirstEvent {

    private final WeiZhiBean bean;

    public FirstEvent(WeiZhiBean bean) {
        this.bean = bean;
    }

    public WeiZhiBean getBean() {
        return bean;
    }
}
