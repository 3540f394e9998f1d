package com.easemob.exceptions;

/** Stand-in for the EaseMob chat SDK 2.x (not served): a failed synchronous chat call. */
public class EaseMobException extends Exception {

    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
