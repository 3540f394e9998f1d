package com.hyphenate.chat;

/** Stand-in for the Hyphenate chat SDK 3.x (not served): a contact's user name and nickname. */
public class EMContact {

    protected String username;
    protected String nick;

    protected EMContact() {
    }

    public EMContact(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNickname() {
        return nick;
    }

    public void setNickname(String nickname) {
        this.nick = nickname;
    }
}
