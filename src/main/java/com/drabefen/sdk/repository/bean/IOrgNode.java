/*
 * Org tree node: an id, a CONTACT or DEPARTMENT type, and an update hook.
 */
package com.drabefen.sdk.repository.bean;

public interface IOrgNode {

    int CONTACT = 0;
    int DEPARTMENT = 1;

    long getId();

    int getType();

    void updateNode(IOrgNode target);
}
