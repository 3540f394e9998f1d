package com.easemob.chatuidemo.domain;

import com.hyphenate.chat.EMContact;

/** A chat contact: user name and nickname (from EMContact), avatar URL and the list's sort header. */
public class User extends EMContact {

    private String header;
    private String avatar;

    public User() {
    }

    public User(String username) {
        super(username);
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
