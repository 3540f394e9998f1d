/*
 * Holds one lazily created Retrofit instance and its OkHttpClient for the SDK. The client sets
 * read, write and connect timeouts, logs each call at BASIC level through Logger, and then adds
 * ResponseInterceptor so a 403 triggers a token refresh. Retrofit parses bodies with Gson and uses
 * the RxJava 2 adapter so service methods return observables. serviceOf creates service
 * interfaces, and getOkHttpClient exposes the same client for direct calls such as the token
 * refresh.
 */
package com.drabefen.sdk.kit.http;

import com.drabefen.log.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit封装类，单例
 */
public class RetrofitRxApiClient {

    public static final String TAG = RetrofitRxApiClient.class.getSimpleName();
    /**
     * All three timeouts are in seconds, as applied with TimeUnit.SECONDS: read 15, write 20 and
     * connect 90.
     */
    public static final int READ_TIMEOUT = 15;
    public static final int WRITE_TIMEOUT = 20;
    public static final int CONNECT_TIMEOUT = 90;

    private static RetrofitRxApiClient instance;

    private Retrofit retrofit;

    private OkHttpClient okhttpClient;

    /**
     * Synchronized so that concurrent first calls create only one shared instance.
     */
    public static synchronized RetrofitRxApiClient getInstance() {
        if (null == instance) {
            instance = new RetrofitRxApiClient();
        }
        return instance;
    }

    /**
     * The OkHttpClient is built first because the Retrofit builder takes it. Relative paths in
     * service interfaces resolve against the fixed base URL.
     */
    public RetrofitRxApiClient() {
        okhttpClient = client();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.vendor.example")
                .addConverterFactory(GsonConverterFactory.create())// 解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())// 适配RxJava
                .client(okhttpClient)
                .build();
    }

    private OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // HTTP 超时.
        builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
               .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
               .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);

        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor(message -> {
                    Logger.info(TAG, message);
                });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Added before ResponseInterceptor, so it wraps it. It logs the original request and
        // whatever final response that interceptor returns, but not the retried request sent
        // inside it.
        builder.addInterceptor(loggingInterceptor);

        // 403时刷新token并重试.
        builder.addInterceptor(new ResponseInterceptor());

        return builder.build();
    }

    public OkHttpClient getOkHttpClient() {
        return okhttpClient;
    }

    /**
     * Each call asks Retrofit for a new implementation of the interface, backed by the shared
     * client and converters.
     */
    public <T> T serviceOf(Class<T> clazz) {
        return retrofit.create(clazz);
    }
}
