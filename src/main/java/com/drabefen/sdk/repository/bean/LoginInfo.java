/*
 * Receives a token response whose snake_case JSON keys are bound by Gson, and converts it to a
 * ResLoginInfo.
 */
package com.drabefen.sdk.repository.bean;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {

    @SerializedName("expires_in")
    private long expires;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Has no annotation, so Gson matches the key scope by the field name.
     */
    private String scope;

    @SerializedName("access_token")
    private String token;

    @SerializedName("token_type")
    private String tokenType;

    public long getExpires() {
        return this.expires;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getScope() {
        return this.scope;
    }

    public String getToken() {
        return this.token;
    }

    public String getTokenType() {
        return this.tokenType;
    }

    public ResLoginInfo toResLoginInfo() {
        ResLoginInfo info = new ResLoginInfo();
        info.setAccessToken(getToken());
        // expires is a long but ResLoginInfo takes an int, so any value of Integer.MAX_VALUE or
        // more becomes 86000 instead of overflowing the cast; 7200 passes through as 7200.
        if (getExpires() >= Integer.MAX_VALUE) {
            info.setExpiresIn(86000);
        } else {
            info.setExpiresIn((int) getExpires());
        }
        info.setRefreshToken(getRefreshToken());
        info.setScope(getScope());
        info.setTokenType(getTokenType());
        return info;
    }
}
