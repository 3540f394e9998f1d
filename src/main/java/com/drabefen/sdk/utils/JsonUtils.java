package com.drabefen.sdk.utils;

import i.g.a.f_2;
import i.g.a.g_2;

import java.lang.reflect.Type;

/**
 * 解析json字符串为bean对象
 */
public class JsonUtils {

    private static final f_2 sGson;

    static {
        g_2 builder = new g_2();
        builder.a("yyyy-MM-dd HH:mm:ss");
        sGson = builder.a();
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
        return sGson.a(o);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return sGson.a(json, clazz);
    }

    public static <T> T parseJson(String json, Type clazz) {
        return sGson.a(json, clazz);
    }

}
