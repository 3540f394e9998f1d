package app.json;

import com.google.gson.Gson;

/**
 * Reads a JSON reply into a bean with Gson.
 */
public class JsonParser {

    private final Gson gson = new Gson();

    public <T> T parse(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
