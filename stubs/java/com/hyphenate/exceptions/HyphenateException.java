package com.hyphenate.exceptions;

/** Stand-in for the Hyphenate chat SDK 3.x (not served): a failed synchronous chat call. */
public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
