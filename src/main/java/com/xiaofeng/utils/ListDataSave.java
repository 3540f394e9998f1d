package com.xiaofeng.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one list of beans as JSON in the preferences.
 */
public class ListDataSave {

    private static final String PREFS = "ListDataSave";
    private static final String KEY = "dataList";

    public static <T> void putObject(Context context, List<T> list) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        preferences.edit().putString(KEY, new Gson().toJson(list)).apply();
    }

    /** The stored list read as beans of the class, or null when nothing is stored. */
    public static <T> List<T> getObject(Context context, Class<T> clazz) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (json == null) {
            return null;
        }
        Gson gson = new Gson();
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        List<T> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
