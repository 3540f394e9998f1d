/*
 * Plain holder of a login's token reply: access and refresh token, scope, token type and expiry.
 * Each value has a getter and a setter, and no value is checked.
 */
package com.drabefen.sdk.repository.bean;

/**
 * OAuth token of a login, in the form handed on to the SDK user.
 */
public class ResLoginInfo {
    private String accessToken;
    private String refreshToken;
    private String scope;
    private String tokenType;
    /**
     * An int that stays 0 until it is set.
     */
    private int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }
}
