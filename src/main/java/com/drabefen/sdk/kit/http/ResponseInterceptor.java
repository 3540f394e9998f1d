/*
 * An OkHttp interceptor that lets each request through and, when the response is 403, tries once
 * to refresh the OAuth access token and repeat the request with it. Refreshes are limited by
 * static state shared across instances. isRefreshing skips a refresh while one is running, and
 * lastRefreshTime allows at most one start per 15-second interval on the elapsed-realtime clock. A
 * refresh posts the stored refresh token to the token endpoint with Basic client credentials and
 * stores the new LoginInfo in PlatformConfig. It copies the token into the ConfDataContainer cache
 * and retries with a Bearer header. If refreshing is not possible or fails, the original 403 comes
 * back unchanged.
 */
package com.drabefen.sdk.kit.http;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.ixrodor.meeting.PlatformConfig2;
import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.Platform;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.JsonUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.codec.binary.Base64;

public class ResponseInterceptor implements Interceptor {
    private static volatile boolean isRefreshing = false;
    private static volatile long lastRefreshTime = 0L;
    /**
     * 15,000 ms. A 403 that arrives less than this after the last refresh start is returned
     * without refreshing.
     */
    private static final long INTERVAL = 15 * 1000L;

    /**
     * Maps the default locale to one of three values. zh with country CN gives "zh-cn", any other
     * zh country (for example TW or HK) gives "zh-tw", and every other language gives "en-us". The
     * country is lower-cased with a fixed locale so the comparison does not depend on the device's
     * own locale rules.
     */
    private synchronized String getAcceptLanguageForHttpHeader() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase(Locale.CHINA);

        String acceptLanguageString = "en-us";
        if(language.equals("zh")) {
            if(country.equals("cn")) {
                acceptLanguageString = "zh-cn";
            } else {
                acceptLanguageString = "zh-tw";
            }
        }

        return acceptLanguageString;
    }

    /**
     * "id:value" from ServerManager is Base64-encoded and prefixed with "Basic ", the HTTP Basic
     * scheme for the client credentials. getBytes uses the platform default charset.
     */
    private synchronized String getAuthorization() {
        String oauthId = ServerManager.getInstance().getOauthId();
        String oauthValue = ServerManager.getInstance().getOauthValue();
        String token = oauthId.concat(":").concat(oauthValue);
        byte[] encodedToken = Base64.encodeBase64(token.getBytes());
        String authorization = "Basic ".concat(new String(encodedToken));
        return authorization;
    }

    /**
     * Performs the refresh synchronously on the shared OkHttpClient. It returns null for a non-200
     * status, a missing body or any exception, so callers need only a null check.
     */
    private synchronized LoginInfo getNewToken(String userName, String password) {
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            String grantType = "refresh_token";

            // 非Android平台时，grantType 使用 terminal
            if (!PlatformConfig2.isPlatform(Platform.ANDROID)) {
                grantType = "terminal";
            }
            formBuilder.add("grant_type", grantType);
            formBuilder.add("refresh_token", PlatformConfig.getInstance().getLoginInfo().getRefreshToken());
            FormBody formBody = formBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.headers(Headers.of(createHeaders()));
            requestBuilder.url(ServerManager.getInstance().getAddress("OAUTH_GET_TOKEN"));
            requestBuilder.post(formBody);
            // This call goes through the same client and therefore through this interceptor again.
            // Because isRefreshing was set true before this method ran, a 403 here is returned as
            // is instead of starting a nested refresh.
            Response response = RetrofitRxApiClient.getInstance().getOkHttpClient().newCall(requestBuilder.build()).execute();
            // The rejected response is closed to release its connection. On the 200 path,
            // body.string() reads and closes the body.
            if (response.code() != 200) {
                response.close();
                return null;
            }
            ResponseBody body = response.body();
            if (body != null) {
                String string = body.string();
                return JsonUtils.parseJson(string, LoginInfo.class);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requires a logged-in state with LoginInfo present; otherwise the 403 is returned untouched
     * and isRefreshing is never set. On success the old response is closed and the request is sent
     * once more. isRefreshing is reset in the finally block, even if that retry throws.
     */
    private Response retryWhenTokenRefreshed(Interceptor.Chain chain, Request request, Response response) throws IOException {
        PlatformConfig platformConfig = PlatformConfig.getInstance();
        if (!platformConfig.isLoginStatus() || platformConfig.getLoginInfo() == null) {
            return response;
        }

        setIsRefreshing(true);
        LoginInfo loginInfo = getNewToken(platformConfig.getUserName(), platformConfig.getPassword());
        // A null LoginInfo or an empty token both count as failure. The flag is cleared and the
        // original 403 is passed back.
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getToken())) {
            Logger.info(RetrofitRxApiClient.TAG, "token刷新失败!");
            setIsRefreshing(false);
            return response;
        }

        platformConfig.setLoginInfo(loginInfo);
        Logger.info(RetrofitRxApiClient.TAG, "token已成功刷新，准备开始重新请求！");

        // 同步token
        LoginParam loginInfoFromCache = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginInfoFromCache.token = loginInfo.getToken();
        ConfDataContainer.getInstance().setLoginInfoToCache(loginInfoFromCache);
        ConfDataContainer.getInstance().saveLoginParamFromCache();

        // 重新构造新的请求request
        Headers headers = request.headers();
        Request.Builder builder = chain.request().newBuilder();
        builder.headers(headers);
        builder.header("Authorization", "Bearer ".concat(loginInfo.getToken()));
        Request newRequest = builder.build();
        // The 403 response is closed before proceeding again so its connection is freed. The
        // caller only ever sees the retried response.
        response.close();
        try {
            response = chain.proceed(newRequest);
        } finally {
            setIsRefreshing(false);
        }
        return response;
    }

    /**
     * Static synchronized methods lock ResponseInterceptor.class, the same monitor used by the
     * interval check in intercept.
     */
    private static synchronized void setIsRefreshing(boolean isRefreshing) {
        ResponseInterceptor.isRefreshing = isRefreshing;
    }

    private static synchronized void setLastRefreshTime(long lastRefreshTime) {
        ResponseInterceptor.lastRefreshTime = lastRefreshTime;
    }

    /**
     * Headers for the token request only: the client id from PlatformConfig, the Basic
     * authorization, keep-alive and the locale-based Accept-Language.
     */
    protected synchronized Map<String, String> createHeaders() {
        Map<String, String> commonHeader = new ArrayMap<>();
        // 认证
        String authorization = getAuthorization();
        commonHeader.put("Client-Id", PlatformConfig.getInstance().getOauthId());
        commonHeader.put("Authorization", authorization);
        commonHeader.put("Connection", "keep-alive");
        commonHeader.put("Accept-Language", getAcceptLanguageForHttpHeader());
        return commonHeader;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // Only status 403 starts a refresh. Any other code, 401 included, is returned as received.
        boolean unauthorized = response.code() == 403;

        // isRefreshing is read without the lock as a quick filter, and the interval check under
        // the class lock decides which caller refreshes. Example: a 403 at elapsed 100,000 ms with
        // lastRefreshTime 0 differs by at least 15,000, so it records 100,000 and refreshes. A 403
        // at 110,000 ms differs by 10,000 and returns the 403.
        if (unauthorized && !isRefreshing) {
            {  // 两次刷新token之间至少间隔INTERVAL时间
                Logger.info(RetrofitRxApiClient.TAG, "服务器返回403，准备开始刷新token！");
                long currentTimeMillis = SystemClock.elapsedRealtime();
                synchronized (ResponseInterceptor.class) {
                    if (currentTimeMillis - lastRefreshTime >= INTERVAL) {
                        // The start time is recorded before the refresh runs, so a failed refresh
                        // also blocks new attempts for the full interval.
                        setLastRefreshTime(currentTimeMillis);
                    } else {
                        return response;
                    }
                }
            }

            response = retryWhenTokenRefreshed(chain, request, response);
        }

        return response;
    }
}
