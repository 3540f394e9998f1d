package com.drabefen.sdk.open.pojo;

/**
 * Answers a room's password request.
 */
public interface InputPassword {
    /**
     * @param cancel   true when the user gave up entering a password
     * @param password the password entered
     */
    void inputPassword(boolean cancel, String password);
}
