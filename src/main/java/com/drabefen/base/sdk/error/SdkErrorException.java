package com.drabefen.base.sdk.error;

/**
 * An SDK call was made wrongly; carries the SDK error code.
 */
public class SdkErrorException extends RuntimeException {

    private final int code;

    public SdkErrorException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
