/*
 * Wraps one Gson instance, built once when the class loads, for turning JSON into typed objects
 * and back; the Type overload handles generic types such as lists.
 */
package com.ixrodor.meeting.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtils {
    private static final Gson sGson;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Date fields are read and written with this pattern.
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        sGson = builder.create();
    }

    private JsonUtils() {
    }

    public static <T> T parseJson(String data, Class<T> clazz) {
        return sGson.fromJson(data, clazz);
    }

    public static <T> T parseJson(String data, Type type) {
        return sGson.fromJson(data, type);
    }

    public static <T> String parseJson(T json) {
        return sGson.toJson(json);
    }
}
