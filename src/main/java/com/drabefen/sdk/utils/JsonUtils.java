package com.drabefen.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * 解析json字符串为bean对象
 */
public class JsonUtils {

    private static final Gson sGson;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        sGson = builder.create();
    }

    /**
     * 禁止实例化
     */
    private JsonUtils() {
    }

    /**
     * 将 bean 对象转为 Json 字符串
     *
     * @param o bean 对象
     * @param <T> 对象泛型
     * @return 对应的 Json 字符串
     */
    public static <T> String parseJson(T o) {
        return sGson.toJson(o);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    public static <T> T parseJson(String json, Type clazz) {
        return sGson.fromJson(json, clazz);
    }

}
