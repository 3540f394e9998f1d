package com.baidu.ocr.sdk.model;

/** Stand-in for the Baidu OCR SDK's AccessToken (not served): the token a successful sign-in gives. */
public class AccessToken {

    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
