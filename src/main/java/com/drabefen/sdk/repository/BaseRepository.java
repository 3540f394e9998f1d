/*
 * Base for repositories that talk to the server through the shared Retrofit client, building the
 * header maps that NetApi methods take via @HeaderMap and resolving addresses and the company id
 * through the ServerManager singleton. The three createHeaders overloads all set Connection and
 * Accept-Language and differ only in how Authorization is made. It can be a bearer token the
 * caller passes, Basic credentials from a given client id and secret, or values read from
 * PlatformConfig. In the PlatformConfig case, isHttp chooses the stored login token over the
 * configured OAuth credentials.
 */
package com.drabefen.sdk.repository;

import android.util.ArrayMap;

import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.kit.http.RetrofitRxApiClient;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.server.ServerManager;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class BaseRepository {

    protected RetrofitRxApiClient rxApiClient;

    public BaseRepository() {
        rxApiClient = RetrofitRxApiClient.getInstance();
    }


    protected Map<String, String> createHeaders(String token) {
        Map<String, String> header = new ArrayMap<>();
        header.put("Authorization", getAccessToken(token));
        header.put("Connection", "keep-alive");
        header.put("Accept-Language", getAcceptLanguageForHttpHeader());
        return header;
    }

    protected Map<String, String> createHeaders(String clientId, String clientSecret) {
        Map<String, String> header = new ArrayMap<>();
        header.put("Authorization", getAuthorization(clientId, clientSecret));
        header.put("Connection", "keep-alive");
        header.put("Accept-Language", getAcceptLanguageForHttpHeader());
        return header;
    }

    /**
     * Only this overload adds a Client-Id header, read from the configured OAuth id.
     */
    protected Map<String, String> createHeaders(boolean isHttp) {
        Map<String, String> header = new ArrayMap<>();

        // When isHttp is true and no login token is stored, Authorization is put as an empty
        // string rather than left out.
        String authorization = isHttp ? getAccessToken() : getAuthorization();

        header.put("Client-Id", PlatformConfig.getInstance().getOauthId());
        header.put("Authorization", authorization);
        header.put("Connection", "keep-alive");
        header.put("Accept-Language", getAcceptLanguageForHttpHeader());
        return header;
    }


    protected String getAcceptLanguageForHttpHeader() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        Locale chinaLocale = Locale.CHINA;
        // Lower-cases the country with a fixed locale so the match does not depend on the device's
        // case rules. For example zh_CN gives zh-cn, zh_TW or zh_HK gives zh-tw, and zh with no
        // country also falls to zh-tw. Any other language gives en-us.
        String country = locale.getCountry().toLowerCase(chinaLocale);
        String acceptLanguage = null;
        if (language.equals("zh")) {
            if (country.equals("cn")) {
                acceptLanguage = "zh-cn";
            } else {
                acceptLanguage = "zh-tw";
            }
        } else {
            acceptLanguage = "en-us";
        }
        return acceptLanguage;
    }


    /**
     * Returns an empty string, not null, when there is no login info or it has no token, so
     * callers can always put the result into a header map.
     */
    protected String getAccessToken() {
        String accessToken = "";
        LoginInfo loginInfo = PlatformConfig.getInstance().getLoginInfo();
        if (loginInfo != null && loginInfo.getToken() != null) {
            accessToken = "Bearer " + loginInfo.getToken();
        }
        return accessToken;
    }

    /**
     * Prefixes the given token with the Bearer scheme without checking it.
     */
    protected String getAccessToken(String accessToken) {
        accessToken = "Bearer " + accessToken;
        return accessToken;

    }

    protected String getApiAddress(String path) {
        return ServerManager.getInstance().getAddress(path);
    }



    protected String getAuthorization() {
        String clientId = PlatformConfig.getInstance().getOauthId();
        String secret = PlatformConfig.getInstance().getOauthValue();
        String clientIdSecret = clientId + ":" + secret;
        // Builds an HTTP Basic value from id and secret joined by a colon; for example id a and
        // secret b give "a:b", which encodes to Basic YTpi. The bytes come from the platform
        // default charset.
        String clientIdSecretBase64 = "Basic "
                + new String(Base64.encodeBase64(clientIdSecret.getBytes()));
        return clientIdSecretBase64;
    }

    /**
     * Same encoding as the no-argument form, but with credentials supplied by the caller instead
     * of read from PlatformConfig.
     */
    protected String getAuthorization(String clientId, String clientSecret) {

        String clientIdSecret = clientId + ":" + clientSecret;
        String clientIdSecretBase64 = "Basic " + new String(Base64.encodeBase64(clientIdSecret.getBytes()));
        return clientIdSecretBase64;
    }

    protected int getCompanyId() {
        return ServerManager.getInstance().getCompanyId();
    }


    protected String getPrivateAddress(String path) {
        return ServerManager.getInstance().getPrivateAddress(path);
    }
}
