package com.easemob.chatuidemo.domain;

/** A contact found through the friend search or a friend request, named by user name and nick. */
public class RobotUser extends User {
}
